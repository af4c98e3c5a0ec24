/*
 * Converts ReplaceSnsAccountNotLoggedInRequest to and from a JSON object with five string keys.
 * Two of them, clientId and snsType, must be present and non-null, while ci, authorizeToken and
 * authorizeCode may be null or absent. fromJson dispatches each key by its index in options and
 * skips unknown names. It validates required keys only after the whole object is consumed. toJson
 * writes all five keys in a fixed order.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class ReplaceSnsAccountNotLoggedInRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ReplaceSnsAccountNotLoggedInRequest>() {
    /**
     * Indexes 0 to 4 follow this order and must stay in step with the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clientId", "ci", "snsType",
        "authorizeToken", "authorizeCode")

    /**
     * Used for both required keys, clientId and snsType, so a JSON null for either fails.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "clientId")

    /**
     * Used for ci, authorizeToken and authorizeCode, which keep a JSON null as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "ci")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): ReplaceSnsAccountNotLoggedInRequest {
        reader.beginObject()
        var clientId: String? = null
        var ci: String? = null
        var snsType: String? = null
        var authorizeToken: String? = null
        var authorizeCode: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Unlike the link requests, an explicit null clientId throws here.
                0 -> clientId = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("clientId", "clientId", reader)
                1 -> ci = nullableStringAdapter.fromJson(reader)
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
        // Either required key being absent throws after the object is read. For example, input
        // with only snsType and ci fails on clientId, while missing optional keys simply stay
        // null.
        return ReplaceSnsAccountNotLoggedInRequest(
            clientId = clientId ?: throw Util.missingProperty("clientId", "clientId", reader),
            ci = ci,
            snsType = snsType ?: throw Util.missingProperty("snsType", "snsType", reader),
            authorizeToken = authorizeToken,
            authorizeCode = authorizeCode
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: ReplaceSnsAccountNotLoggedInRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientId")
        // clientId is non-null in the model, so it always goes through the non-null adapter; the
        // optional fields are passed as nulls when unset.
        stringAdapter.toJson(writer, value_.clientId)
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
     * 57 is the exact length: 21 for the prefix, 35 for the type name and 1 for the parenthesis.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("ReplaceSnsAccountNotLoggedInRequest").append(')')
    }
}
