/*
 * Converts RefreshTokenResponse to and from a JSON object with the keys grantType, accessToken,
 * refreshToken and expiresIn, following the same rules as IssueTokenResponseJsonAdapter. fromJson
 * collects values in any order, ignoring unknown keys, and fails if any of the four is null or
 * absent; toJson writes them back in declaration order. The options table and the two child
 * adapters are built once in the constructor and reused by every call.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RefreshTokenResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RefreshTokenResponse>() {

    /**
     * This order fixes the indices 0 to 3 that the when branches below rely on; reordering one
     * without the other would store values in the wrong fields.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("grantType", "accessToken", "refreshToken", "expiresIn")
    /**
     * Shared by all three string fields.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "grantType")
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType!!,
            emptySet(), "expiresIn")

    override fun fromJson(reader: JsonReader): RefreshTokenResponse {
        var grantType: String? = null
        var accessToken: String? = null
        var refreshToken: String? = null
        var expiresIn: Long? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // An unknown key such as "scope" gives -1 and is skipped; a repeated key keeps its
            // last value.
            when (reader.selectName(options)) {
                0 -> grantType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "grantType", "grantType", reader)

                1 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "accessToken", "accessToken", reader)

                2 -> refreshToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "refreshToken", "refreshToken", reader)

                3 -> expiresIn = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "expiresIn", "expiresIn", reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // The elvis checks run in argument order, so with several keys absent the error names
        // grantType first.
        return RefreshTokenResponse(
                grantType = grantType ?: throw Util.missingProperty("grantType", "grantType",
                        reader),
                accessToken = accessToken ?: throw Util.missingProperty("accessToken",
                        "accessToken", reader),
                refreshToken = refreshToken ?: throw Util.missingProperty("refreshToken",
                        "refreshToken", reader),
                expiresIn = expiresIn ?: throw Util.missingProperty("expiresIn", "expiresIn", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RefreshTokenResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("grantType")
        stringAdapter.toJson(writer, value_.grantType)
        writer.name("accessToken")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("refreshToken")
        stringAdapter.toJson(writer, value_.refreshToken)
        writer.name("expiresIn")
        longAdapter.toJson(writer, value_.expiresIn)
        writer.endObject()
    }

    /**
     * 42 is 21 characters of prefix, 20 of type name and 1 closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("RefreshTokenResponse").append(')')
    }
}
