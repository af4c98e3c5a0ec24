package unnamed

import com.squareup.moshi.Moshi

/**
 * Parses JSON text with the module's Moshi (error bodies of the altools API).
 */
class JsonParser(private val moshi: Moshi) {
    fun <T> fromJson(type: Class<T>, json: String): T =
        moshi.adapter(type).fromJson(json) ?: throw IllegalArgumentException("empty json")
}
