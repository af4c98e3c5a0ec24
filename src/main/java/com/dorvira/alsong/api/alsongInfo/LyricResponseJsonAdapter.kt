/*
 * Reads and writes LyricResponse<T> for one concrete T, supplied through types when Moshi builds
 * the adapter. status and message use a String adapter, while result uses an adapter looked up for
 * types[0]. That lets the same class handle different result shapes. All three fields are required
 * and non-null.
 */
package com.dorvira.alsong.api.alsongInfo

import java.lang.reflect.Type
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LyricResponseJsonAdapter<T>(
    moshi: Moshi,
    types: Array<out Type>
) : JsonAdapter<LyricResponse<T>>() {
    init {
        // Each instance handles exactly one type argument; any other count fails here, before the
        // adapters below are created.
        require(types.size == 1) {
            "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
        }
    }

    private val options: JsonReader.Options = JsonReader.Options.of("status", "message", "result")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "status")

    /**
     * Resolved once per adapter instance from the single type argument, so how result is parsed
     * depends entirely on the adapter Moshi returns for T.
     */
    private val resultAdapter: JsonAdapter<T> = moshi.adapter<T>(types[0], emptySet(), "result")

    override fun toString(): String = "GeneratedJsonAdapter(LyricResponse)"


    override fun fromJson(reader: JsonReader): LyricResponse<T> {
        var status: String? = null
        var message: String? = null
        var result: T? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                    "status", reader)
                1 -> message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message",
                    "message", reader)
                // A JSON null result throws even if T is itself a nullable type, because the local
                // uses null to mean "not seen".
                2 -> result = resultAdapter.fromJson(reader) ?: throw Util.unexpectedNull("result",
                    "result", reader)
            }
        }
        reader.endObject()
        // No parameter has a default, so the constructor is called directly with no mask or
        // reflection.
        return LyricResponse(status ?: throw Util.missingProperty("status", "status", reader),
            message ?: throw Util.missingProperty("message", "message", reader), result ?:
            throw Util.missingProperty("result", "result", reader))
    }

    override fun toJson(writer: JsonWriter, value_: LyricResponse<T>?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("status")
        stringAdapter.toJson(writer, value_.status)
        writer.name("message")
        stringAdapter.toJson(writer, value_.message)
        writer.name("result")
        resultAdapter.toJson(writer, value_.result)
        writer.endObject()
    }
}
