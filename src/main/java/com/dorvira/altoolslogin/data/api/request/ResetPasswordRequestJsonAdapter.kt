/*
 * Converts ResetPasswordRequest to and from a JSON object with the keys type, ci and password,
 * using Moshi's streaming reader and writer. fromJson matches each key against the options table
 * and holds the values in locals. It builds the request only after the object closes and both
 * required fields are found. toJson writes the three keys in a fixed order. The String adapters
 * are taken from the given Moshi once, at construction, and reused on every call.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ResetPasswordRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ResetPasswordRequest>() {
    /**
     * The position of each key here is the index selectName returns: 0 for type, 1 for ci and 2
     * for password, which the when branches below match on.
     */
    val options: JsonReader.Options = JsonReader.Options.of("type", "ci", "password")
    val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java, emptySet<Annotation>(),
        "type"
    )
    val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet<Annotation>(), "ci")

    override fun fromJson(reader: JsonReader): ResetPasswordRequest {
        reader.beginObject()
        var type: String? = null
        var ci: String? = null
        var password: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the table give -1, and both the name and its value are skipped,
                    // so extra fields in the input are ignored.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    type = stringAdapter.fromJson(reader)
                    // An explicit JSON null for type fails here at once; a key that is absent is
                    // caught only after endObject.
                    if (type == null) {
                        throw Util.unexpectedNull(
                            "type", "type",
                            reader
                        )
                    }
                }
                1 -> ci = nullableStringAdapter.fromJson(reader)
                2 -> {
                    password = stringAdapter.fromJson(reader)
                    if (password == null) {
                        throw Util.unexpectedNull(
                            "password", "password",
                            reader
                        )
                    }
                }
            }
        }
        reader.endObject()
        // These checks run once the whole object is read; if both keys are missing, type is
        // reported because it is checked first.
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        if (password == null) {
            throw Util.missingProperty("password", "password", reader)
        }
        return ResetPasswordRequest(
            type = type,
            ci = ci,
            password = password
        )
    }

    override fun toJson(writer: JsonWriter, value_: ResetPasswordRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("type")
        stringAdapter.toJson(writer, value_.type)
        // ci is written even when it is null; whether the pair then appears depends on the
        // writer's serializeNulls setting.
        writer.name("ci")
        nullableStringAdapter.toJson(writer, value_.ci)
        writer.name("password")
        stringAdapter.toJson(writer, value_.password)
        writer.endObject()
    }

    /**
     * The capacity of 42 is the exact length: 21 for the prefix, 20 for the class name and 1 for
     * the closing parenthesis.
     */
    override fun toString(): String = buildString(42) {
        append("GeneratedJsonAdapter(").append("ResetPasswordRequest")
        append(')')
    }
}
