/*
 * Converts IamportTokenResponse to and from a JSON object keyed code, message and response.
 * fromJson reads the keys in any order into nullable locals, then requires code and response while
 * letting message be absent or null. The nested response object is handed to a child
 * IamportTokenData adapter obtained from the same Moshi instance, so that adapter's rules apply
 * inside it.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IamportTokenResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IamportTokenResponse>() {

    private val options: JsonReader.Options =
            JsonReader.Options.of("code", "message", "response")
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
            emptySet(), "code")
    /**
     * Nullable String adapter, so an explicit JSON null for message is accepted rather than
     * thrown.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "message")
    private val tokenDataAdapter: JsonAdapter<IamportTokenData> =
            moshi.adapter(IamportTokenData::class.java, emptySet(), "response")

    override fun fromJson(reader: JsonReader): IamportTokenResponse {
        var code: Int? = null
        var message: String? = null
        var response: IamportTokenData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A key repeated in the input keeps its last value; unknown keys give -1.
            when (reader.selectName(options)) {
                0 -> code = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("code", "code",
                            reader)

                // No null check: a null message and a missing one both leave the property null.
                1 -> message = nullableStringAdapter.fromJson(reader)
                2 -> response = tokenDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "response", "response", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Only code and response are checked for absence; message passes through as read.
        return IamportTokenResponse(
                code = code ?: throw Util.missingProperty("code", "code", reader),
                message = message,
                response = response ?: throw Util.missingProperty("response", "response", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: IamportTokenResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("code")
        intAdapter.toJson(writer, value_.code)
        writer.name("message")
        nullableStringAdapter.toJson(writer, value_.message)
        writer.name("response")
        tokenDataAdapter.toJson(writer, value_.response)
        writer.endObject()
    }

    /**
     * 42 is 21 characters of prefix, 20 of type name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("IamportTokenResponse").append(')')
    }
}
