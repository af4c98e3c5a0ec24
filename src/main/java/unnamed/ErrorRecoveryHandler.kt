/*
 * Adapts an error event to a coroutine runner: execute unpacks the ErrorEvent's throwable and its
 * optional retry, dismiss and cancel callbacks and passes them unchanged to
 * DefaultErrorHandler.handle.
 */
package unnamed

class ErrorRecoveryHandler(
    private val defaultErrorHandler: DefaultErrorHandler,
) : CoroutineRunner<ErrorRecoveryHandler.ErrorEvent, Unit>() {

    override suspend fun execute(data: ErrorEvent) {
        defaultErrorHandler.handle(
            throwable = data.throwable,
            onRetry = data.onRetry,
            onDismiss = data.onDismiss,
            onCancel = data.onCancel
        )
    }

    class ErrorEvent(
        val throwable: Throwable,
        val onRetry: (() -> Unit)? = null,
        val onDismiss: (() -> Unit)? = null,
        val onCancel: (() -> Unit)? = null,
    )

}
