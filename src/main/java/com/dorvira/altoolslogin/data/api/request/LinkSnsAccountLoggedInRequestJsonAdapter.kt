/*
 * Converts LinkSnsAccountLoggedInRequest to and from a JSON object with five string keys. fromJson
 * collects values into local variables by their position in options and skips unknown keys. Only
 * snsType must be present and non-null; the other four accept null or absence. toJson always
 * writes all five names in a fixed order and passes nulls on to the writer.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class LinkSnsAccountLoggedInRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<LinkSnsAccountLoggedInRequest>() {
    /**
     * Indexes 0 to 4 here match the when branches in fromJson, so reordering the names needs
     * matching changes there.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clientId", "ci", "snsType",
        "authorizeToken", "authorizeCode")

    /**
     * Shared by clientId, ci, authorizeToken and authorizeCode, so a JSON null for any of them is
     * kept as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
        emptySet(), "clientId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "snsType")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): LinkSnsAccountLoggedInRequest {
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
                // Unlike the other keys, an explicit null for snsType throws right away.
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
        // Keys that never appeared stay null, except snsType, whose absence throws missingProperty
        // once the object has been fully read.
        return LinkSnsAccountLoggedInRequest(
            clientId = clientId,
            ci = ci,
            snsType = snsType ?: throw Util.missingProperty("snsType", "snsType", reader),
            authorizeToken = authorizeToken,
            authorizeCode = authorizeCode
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: LinkSnsAccountLoggedInRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientId")
        // A null field is handed to the writer as a null value. Whether its name then appears
        // depends on the writer's serializeNulls setting.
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
     * 51 is the exact length of the resulting text: 21 for the prefix, 29 for the type name and 1
     * for the parenthesis.
     */
    override fun toString(): String = buildString(51) {
        append("GeneratedJsonAdapter(").append("LinkSnsAccountLoggedInRequest").append(')')
    }
}
