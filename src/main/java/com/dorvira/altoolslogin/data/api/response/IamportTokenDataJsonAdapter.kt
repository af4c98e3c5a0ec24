/*
 * Converts IamportTokenData to and from a JSON object keyed access_token, expired_at and now.
 * fromJson streams the object once into nullable locals and builds the data class only after
 * endObject, so every key must be present and non-null. toJson writes the three keys in fixed
 * order through the same child adapters, which the constructor builds once and both directions
 * share.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IamportTokenDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<IamportTokenData>() {

    /**
     * Positions here are the numbers the when branches in fromJson match on: 0 access_token, 1
     * expired_at, 2 now.
     */
    private val options: JsonReader.Options =
            JsonReader.Options.of("access_token", "expired_at", "now")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "accessToken")
    /**
     * One Int adapter serves both expired_at and now; the !! cannot fail because Int always has a
     * primitive class.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType!!,
            emptySet(), "expiredAt")

    override fun fromJson(reader: JsonReader): IamportTokenData {
        var accessToken: String? = null
        var expiredAt: Int? = null
        var now: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A repeated key overwrites the earlier value, and an explicit JSON null throws at
            // once.
            when (reader.selectName(options)) {
                0 -> accessToken = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "accessToken", "access_token", reader)

                1 -> expiredAt = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "expiredAt", "expired_at", reader)

                2 -> now = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("now", "now",
                            reader)

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName leaves an unmatched name unread, hence skipName before skipValue.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A local still null here means its key never appeared, which throws.
        return IamportTokenData(
                accessToken = accessToken ?: throw Util.missingProperty("accessToken",
                        "access_token", reader),
                expiredAt = expiredAt ?: throw Util.missingProperty("expiredAt", "expired_at",
                        reader),
                now = now ?: throw Util.missingProperty("now", "now", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: IamportTokenData?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("access_token")
        stringAdapter.toJson(writer, value_.accessToken)
        writer.name("expired_at")
        intAdapter.toJson(writer, value_.expiredAt)
        writer.name("now")
        intAdapter.toJson(writer, value_.now)
        writer.endObject()
    }

    /**
     * 38 is the exact length: 21 for the prefix, 16 for the type name, 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("IamportTokenData").append(')')
    }
}
