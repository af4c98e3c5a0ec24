/*
 * Converts GetAppleLoginUrlRequest to and from a JSON object holding one "clientId" string.
 * fromJson scans every member and keeps only the matching one. It checks that the member was found
 * after endObject. toJson writes "clientId" through the String adapter from the Moshi instance.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetAppleLoginUrlRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetAppleLoginUrlRequest>() {
    /**
     * Capacity 45 is 21 for "GeneratedJsonAdapter(" plus 23 for "GetAppleLoginUrlRequest" plus 1
     * for ")".
     */
    public override fun toString(): String = buildString(45) {
        append("GeneratedJsonAdapter(").append("GetAppleLoginUrlRequest").append(')')
    }
    private val options: JsonReader.Options = JsonReader.Options.of("clientId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "clientId")

    public override fun fromJson(reader: JsonReader): GetAppleLoginUrlRequest? {
        var clientId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Only "clientId" maps to 0, and any other name maps to -1. A repeated "clientId"
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                // A JSON null here throws, because clientId is non-nullable.
                0 -> clientId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("clientId",
                        "clientId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // The name and the value are both skipped so the loop resumes at the next
                    // member.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // For {} the loop never runs, clientId stays null, and missingProperty throws.
        return GetAppleLoginUrlRequest(
                clientId ?: throw Util.missingProperty("clientId", "clientId", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: GetAppleLoginUrlRequest?) {
        // Null input throws instead of producing JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)
        writer.endObject()
    }
}
