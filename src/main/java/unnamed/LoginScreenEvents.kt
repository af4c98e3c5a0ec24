package unnamed

/**
 * One-shot events the login module's view models hand to their screens.
 */

// A request started: the screen shows its progress.
object ShowErrorEvent

// The request finished: the screen hides its progress.
object CloseScreenEvent

// The password was reset.
object ResetSuccessEvent

// The user confirmed the reset: back to the login.
object ResetDoneNavigation

sealed class PasswordEffect {
    object CompleteAuth : PasswordEffect()
    class ShowErrorDialog(val throwable: Throwable) : PasswordEffect()
}
