package unnamed

import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob

/**
 * Cancel current request coroutines on any error.
 */
class RequestLifecycle private constructor() {

    companion object Plugin : HttpClientPlugin<Any, RequestLifecycle> {
        override val key: AttributeKey<RequestLifecycle> = AttributeKey("RequestLifecycle")

        override fun install(plugin: RequestLifecycle, scope: HttpClient) {
            scope.requestPipeline.intercept(HttpRequestPipeline.Before) {
                // The request job is a supervisor child of the request's current job and is tied to the client job
                val requestJob = SupervisorJob(subject.scope)
                // Throws a NullPointerException if the client's coroutine context carries no Job.
                val clientJob = scope.coroutineContext[Job]!!
                attachToClientJob(requestJob, clientJob)

                try {
                    // Later pipeline stages run with requestJob as the request scope, so one error
                    // can cancel them together.
                    subject.scope = requestJob
                    proceed()
                } catch (cause: Throwable) {
                    requestJob.completeExceptionally(cause)
                    throw cause
                } finally {
                    // After completeExceptionally this call has no effect; on success it lets
                    // requestJob finish once its children do.
                    requestJob.complete()
                }
            }
        }

        /**
         * The configuration block is ignored because the plugin has no settings.
         */
        override fun create(block: Any.() -> Unit): RequestLifecycle {
            return RequestLifecycle()
        }
    }
}
