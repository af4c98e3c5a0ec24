/*
 * Models ad lifecycle events as a sealed set of data classes, each pairing a caller-supplied event
 * name with a params map rebuilt from its own fields on every read.
 */
package unnamed

sealed interface AdEvent {
    val eventName: String
    val params: Map<String, Any?>

    data class AdLoadFail(
        override val eventName: String,
        val errorCode: Int
    ) : AdEvent {
        override val params: Map<String, Any?> get() = mapOf(
            "error_code" to errorCode
        )
    }

    data class AdLoadSuccess(
        override val eventName: String,
        val adapter: String,
        val latency: Long? = null
    ) : AdEvent {
        override val params: Map<String, Any?> get() = mutableMapOf("adapter" to adapter).apply {
            // The latency key is left out when latency is null, and latency is stored as text
            // while error codes stay Int.
            latency?.let { put("latency", it.toString()) }
        }
    }

    data class AdShowFail(
        override val eventName: String,
        val adapter: String,
        val errorCode: Int
    ) : AdEvent {
        override val params: Map<String, Any?>
            get() = mapOf(
                "adapter" to adapter, "error_code" to errorCode
            )
    }

    data class AdShowSuccess(
        override val eventName: String,
        val adapter: String
    ) : AdEvent {
        override val params: Map<String, Any?>
            get() = mapOf(
                "adapter" to adapter
            )
    }
}
