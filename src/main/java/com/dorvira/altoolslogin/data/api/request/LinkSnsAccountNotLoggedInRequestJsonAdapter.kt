/*
 * Converts LinkSnsAccountNotLoggedInRequest to and from a JSON object whose five keys match the
 * logged-in link request. fromJson walks the object once, dispatching on each key's index in
 * options and discarding unknown keys. It then requires snsType and leaves the other fields null
 * when absent. toJson emits every key in declaration order, with nullable fields passed through as
 * nulls.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class LinkSnsAccountNotLoggedInRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LinkSnsAccountNotLoggedInRequest>() {
    /**
     * The order here fixes the indexes that the when branches in fromJson depend on.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clientId", "ci", "snsType",
        "authorizeToken", "authorizeCode")

    /**
     * Handles the four optional keys, so a JSON null for clientId, ci, authorizeToken or
     * authorizeCode is stored as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "clientId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "snsType")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): LinkSnsAccountNotLoggedInRequest {
        reader.beginObject()
        var clientId: String? = null
        var ci: String? = null
        var snsType: String? = null
        var authorizeToken: String? = null
        var authorizeCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> clientId = nullableStringAdapter.fromJson(reader)
                1 -> ci = nullableStringAdapter.fromJson(reader)
                // snsType goes through the non-null adapter, and an explicit null fails here.
                2 -> snsType = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("snsType", "snsType", reader)
                3 -> authorizeToken = nullableStringAdapter.fromJson(reader)
                4 -> authorizeCode = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The check for an absent snsType happens only after endObject. For example, an object
        // holding just clientId and ci reads fully and then throws on snsType.
        return LinkSnsAccountNotLoggedInRequest(
            clientId = clientId,
            ci = ci,
            snsType = snsType ?: throw Util.missingProperty("snsType", "snsType", reader),
            authorizeToken = authorizeToken,
            authorizeCode = authorizeCode
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: LinkSnsAccountNotLoggedInRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientId")
        // A null field is written as a null value. The writer's serializeNulls setting decides
        // whether its name is kept in the output.
        nullableStringAdapter.toJson(writer, value_.clientId)
        writer.name("ci")
        nullableStringAdapter.toJson(writer, value_.ci)
        writer.name("snsType")
        stringAdapter.toJson(writer, value_.snsType)
        writer.name("authorizeToken")
        nullableStringAdapter.toJson(writer, value_.authorizeToken)
        writer.name("authorizeCode")
        nullableStringAdapter.toJson(writer, value_.authorizeCode)
        writer.endObject()
    }

    /**
     * 54 is the exact text length: 21 for the prefix, 32 for the type name and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(54) {
        append("GeneratedJsonAdapter(").append("LinkSnsAccountNotLoggedInRequest").append(')')
    }
}
