/*
 * Serializes FindAccountByCertRequest as a JSON object whose only member is the string "ci".
 * fromJson collects that member into a local while skipping any others. It then requires the
 * member to be present once the object closes. toJson writes it back under the same name.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class FindAccountByCertRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<FindAccountByCertRequest>() {
    /**
     * Capacity 46 is 21 for "GeneratedJsonAdapter(" plus 24 for "FindAccountByCertRequest" plus 1
     * for ")".
     */
    public override fun toString(): String = buildString(46) {
        append("GeneratedJsonAdapter(").append("FindAccountByCertRequest").append(')')
    }
    private val options: JsonReader.Options = JsonReader.Options.of("ci")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "ci")

    public override fun fromJson(reader: JsonReader): FindAccountByCertRequest? {
        var ci: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Index 0 is "ci" and -1 is anything else. Because each "ci" assigns to the local, a
            // duplicate key keeps the last value.
            when (reader.selectName(options)) {
                // A null "ci" value throws a data error naming the field, instead of passing null
                // into the non-null constructor parameter.
                0 -> ci = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ci", "ci",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Unknown members are dropped together with their values, so extra server or
                    // client fields do not break parsing.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return FindAccountByCertRequest(
                ci ?: throw Util.missingProperty("ci", "ci", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: FindAccountByCertRequest?) {
        // A null request cannot be written. Only a nullSafe() wrapper would turn it into JSON
        // null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ci")
        stringAdapter.toJson(writer, value.ci)
        writer.endObject()
    }
}
