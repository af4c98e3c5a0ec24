/*
 * Reads and writes the JSON envelope of a response. The envelope is an object with a message
 * string and a result of the type T that the single entry of types supplies. The constructor
 * builds one delegate adapter per field, and fromJson walks the object's keys once, sending each
 * key to the matching delegate by its index in options. message may be absent or null, while
 * result must be present and non-null or parsing throws, and any other keys are skipped.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Type

class ResponseJsonAdapter<T>(moshi: Moshi, types: Array<Type>) : JsonAdapter<Response<T>>() {
        // Checked before the adapters below are created.
        init {
            // Exactly one type argument is accepted, because types[0] alone feeds the result
            // adapter below.
            require(types.size == 1) {
                "TypeVariable mismatch: Expecting 1 type for generic type variables [T], but received ${types.size}"
            }
        }

        private val options: JsonReader.Options = JsonReader.Options.of("message", "result")
        private val messageAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "message")
        private val resultAdapter: JsonAdapter<T?> = moshi.adapter(types[0], emptySet(), "result")

        override fun toString() = "GeneratedJsonAdapter(Response)"

        override fun fromJson(reader: JsonReader): Response<T> {
            reader.beginObject()
            var message: String? = null
            var result: T? = null
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    0 -> message = messageAdapter.fromJson(reader)
                    1 -> {
                        // An explicit JSON null for result throws here, while a result key that
                        // never appears is caught after the loop instead.
                        result = resultAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("result", "result", reader)
                    }
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            return Response(message, result ?: throw Util.missingProperty("result", "result", reader))
        }

        override fun toJson(writer: JsonWriter, value_: Response<T>?) {
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("message")
            messageAdapter.toJson(writer, value_.message)
            writer.name("result")
            resultAdapter.toJson(writer, value_.result)
            writer.endObject()
        }
    }
