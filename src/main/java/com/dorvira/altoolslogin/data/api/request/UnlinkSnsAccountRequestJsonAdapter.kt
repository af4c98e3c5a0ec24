/*
 * Moshi adapter for the single required snsType key of UnlinkSnsAccountRequest. fromJson skips
 * unknown keys, and it rejects an explicit null at once and a missing key after the object closes.
 * toJson writes that one key.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UnlinkSnsAccountRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UnlinkSnsAccountRequest>() {
    val options: JsonReader.Options = JsonReader.Options.of("snsType")
    val stringAdapter: JsonAdapter<String> =
                moshi.adapter(String::class.java, emptySet<Annotation>(), "snsType")

    override fun fromJson(reader: JsonReader): UnlinkSnsAccountRequest {
        reader.beginObject()
        var snsType: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    // If snsType appears twice, the later value replaces the earlier one.
                    snsType = stringAdapter.fromJson(reader)
                    if (snsType == null) {
                        throw Util.unexpectedNull("snsType", "snsType",
                                    reader)
                    }
                }
            }
        }
        reader.endObject()
        if (snsType == null) {
            throw Util.missingProperty("snsType", "snsType", reader)
        }
        return UnlinkSnsAccountRequest(
            snsType = snsType
        )
    }

    /**
     * A null request throws here instead of being written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: UnlinkSnsAccountRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("snsType")
        stringAdapter.toJson(writer, value_.snsType)
        writer.endObject()
    }

    /**
     * The capacity of 45 is the exact length: 21 for the prefix, 23 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("UnlinkSnsAccountRequest")
        append(')')
    }
}
