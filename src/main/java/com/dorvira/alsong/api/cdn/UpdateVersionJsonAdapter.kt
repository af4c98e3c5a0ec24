/*
 * Reads and writes UpdateVersion as a JSON object with two string fields, recommend and forced,
 * using one String adapter taken from the supplied Moshi for both. fromJson matches each key by
 * its index in the options list, skips keys it does not know, and throws if either field is null
 * or absent. toJson always writes both keys, recommend first.
 */
package com.dorvira.alsong.api.cdn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class UpdateVersionJsonAdapter(moshi: Moshi) : JsonAdapter<UpdateVersion>() {
    /**
     * The order here sets the when branches below: index 0 is recommend and index 1 is forced, and
     * selectName gives -1 for any other key.
     */
    private val options = JsonReader.Options.of("recommend", "forced")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "recommend")

    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("UpdateVersion").append(')')
    }

    override fun fromJson(reader: JsonReader): UpdateVersion {
        var recommend: String? = null
        var forced: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null fails at once, and a repeated key overwrites the earlier value.
                0 -> recommend = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("recommend", "recommend", reader)
                1 -> forced = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("forced", "forced", reader)
                -1 -> {
                    // Unknown keys are consumed, name and then value, so the reader stays on the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing key is reported only after the whole object has been read.
        return UpdateVersion(
            recommend = recommend ?: throw Util.missingProperty("recommend", "recommend", reader),
            forced = forced ?: throw Util.missingProperty("forced", "forced", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: UpdateVersion?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("recommend")
        stringAdapter.toJson(writer, value_.recommend)
        writer.name("forced")
        stringAdapter.toJson(writer, value_.forced)
        writer.endObject()
    }
}
