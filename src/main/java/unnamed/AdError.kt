package unnamed

/**
 * A MAX load or display error, kept as the engine's own type so that collectors never handle the
 * AppLovin one. The code is MaxError's code.
 */
sealed class AdError(code: Int, message: String) : CodedException(System.currentTimeMillis(), code, message) {
    class LoadFailed(code: Int, message: String) : AdError(code, message)

    class ShowFailed(code: Int, message: String) : AdError(code, message)
}
