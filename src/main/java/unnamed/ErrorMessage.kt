package unnamed

/**
 * Failures the login screen shows in a dialog.
 */
sealed class ErrorMessage {
    class UnlockTimeEvent(val seconds: Int) : ErrorMessage()
    class Failure(val message: Int) : ErrorMessage()
    class SnsNotSupport(val message: Int) : ErrorMessage()
    object ServerError : ErrorMessage()
    object ServiceUnavailable : ErrorMessage()
}
