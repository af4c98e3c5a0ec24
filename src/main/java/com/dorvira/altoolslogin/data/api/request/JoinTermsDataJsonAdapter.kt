/*
 * Converts JoinTermsData to and from a JSON object with four required boolean keys: age, document,
 * collect and marketing. fromJson matches each key by its position in options and reads it through
 * one shared boolean adapter. It builds the object only after the closing brace, so any key left
 * unset fails the whole read. toJson writes all four keys in the same fixed order.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.io.IOException

class JoinTermsDataJsonAdapter(
    moshi: Moshi
) : JsonAdapter<JoinTermsData>() {
    /**
     * The position of each name here is the index selectName returns, so the when branches in
     * fromJson must keep this order.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("age", "document",
        "collect", "marketing")

    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java,
        emptySet(), "age")

    @Throws(IOException::class)
    override fun fromJson(reader: JsonReader): JoinTermsData {
        reader.beginObject()
        var age_: Boolean? = null
        var document_: Boolean? = null
        var collect_: Boolean? = null
        var marketing_: Boolean? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A JSON null is rejected at once. If a key appears twice, the later value
                // overwrites the earlier one.
                0 -> age_ = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("age", "age", reader)
                1 -> document_ = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("document", "document", reader)
                2 -> collect_ = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("collect", "collect", reader)
                3 -> marketing_ = booleanAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("marketing", "marketing", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key absent from the input throws here. For example, an object holding only age,
        // document and collect fails on marketing.
        return JoinTermsData(
            age = age_ ?: throw Util.missingProperty("age", "age", reader),
            document = document_ ?: throw Util.missingProperty("document", "document", reader),
            collect = collect_ ?: throw Util.missingProperty("collect", "collect", reader),
            marketing = marketing_ ?: throw Util.missingProperty("marketing", "marketing", reader)
        )
    }

    @Throws(IOException::class)
    override fun toJson(writer: JsonWriter, value_: JoinTermsData?) {
        // A null value throws instead of being written as JSON null; a nullSafe() wrapper is
        // needed for that.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("age")
        booleanAdapter.toJson(writer, value_.age)
        writer.name("document")
        booleanAdapter.toJson(writer, value_.document)
        writer.name("collect")
        booleanAdapter.toJson(writer, value_.collect)
        writer.name("marketing")
        booleanAdapter.toJson(writer, value_.marketing)
        writer.endObject()
    }

    /**
     * 35 is the exact length of the result: 21 for the prefix, 13 for the type name and 1 for the
     * closing parenthesis.
     */
    override fun toString(): String = buildString(35) {
        append("GeneratedJsonAdapter(").append("JoinTermsData").append(')')
    }
}
