package unnamed

/**
 * Shows the default dialog for an error on the current screen; the callback chosen by the error's
 * kind runs when the user confirms it.
 */
interface DefaultErrorHandler {
    fun handle(
        throwable: Throwable,
        onRetry: (() -> Unit)?,
        onDismiss: (() -> Unit)?,
        onCancel: (() -> Unit)?
    )
}
