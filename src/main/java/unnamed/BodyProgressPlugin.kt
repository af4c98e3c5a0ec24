/*
 * Installs interceptors on an HttpClient that add progress reporting to bodies when the request
 * carries a listener attribute. For uploads, a new phase placed after the BEFORE stage wraps the
 * outgoing body in ProgressTrackingContent. For downloads, the Receive phase attaches the listener
 * to the response data. Requests without a listener pass through unchanged.
 */
package unnamed

/**
 * A client plugin that allows to observe upload/download events.
 */
internal class BodyProgressPlugin {
    private fun configure(client: HttpClient) {
        val phase = PipelinePhase("ObservableContent")

        client.requestPipeline.insertPhaseAfter(PipelineStage.BEFORE, phase)
        client.requestPipeline.intercept(phase) { content ->
            val context = context as RequestBuilder

            // A missing upload listener returns without proceedWith, so the body is left as it
            // was.
            val listener =
                context.attributes[ProgressListenerKeys.uploadProgressKey] as Function3<Number, Number, Boolean, Unit>?
                    ?: return@intercept

            proceedWith(ProgressTrackingContent(content as OutgoingBody, context.scope, listener))
        }

        client.responsePipeline.intercept(HttpResponsePipeline.Receive) { subject ->
            val responseData = subject as HttpResponseData
            val listener =
                responseData.call.request.attributes[ProgressListenerKeys.downloadProgressKey] as Function3<Long, Long, Boolean, Unit>?
                    ?: return@intercept
            proceedWith(responseData.attachProgressListener(listener))
        }
    }

    companion object : HttpClientPlugin<Unit, BodyProgressPlugin> {
        override val key: PluginKey = PluginKey("BodyProgress")

        override fun createPlugin(block: Unit.() -> Unit): BodyProgressPlugin = BodyProgressPlugin()

        override fun install(plugin: BodyProgressPlugin, scope: HttpClient) {
            plugin.configure(scope)
        }
    }
}
