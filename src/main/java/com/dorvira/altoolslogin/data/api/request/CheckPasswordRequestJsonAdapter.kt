/*
 * Reads and writes CheckPasswordRequest as a JSON object with a single "password" string. fromJson
 * walks the object name by name and keeps the matched value in a local. It builds the request only
 * after endObject. toJson writes the one member through the String adapter.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckPasswordRequestJsonAdapter(moshi: Moshi) : JsonAdapter<CheckPasswordRequest>() {
    /**
     * Capacity 42 equals 21 for "GeneratedJsonAdapter(" plus 20 for "CheckPasswordRequest" plus 1
     * for ")".
     */
    public override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("CheckPasswordRequest").append(')')
    }
    private val options: JsonReader.Options = JsonReader.Options.of("password")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "password")

    public override fun fromJson(reader: JsonReader): CheckPasswordRequest? {
        var password: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // The when needs no else branch, because a single-entry options table yields only 0 or
            // -1.
            when (reader.selectName(options)) {
                0 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
                        "password", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Both the unknown name and its value must be consumed, or the next loop pass
                    // would start on the leftover value.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If "password" never appeared, missingProperty reports it by both its property name and
        // its JSON name.
        return CheckPasswordRequest(
                password ?: throw Util.missingProperty("password", "password", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: CheckPasswordRequest?) {
        // A null request throws here, so nullable call sites need the nullSafe() wrapper.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.endObject()
    }
}
