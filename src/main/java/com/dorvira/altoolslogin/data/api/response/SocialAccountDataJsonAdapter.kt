/*
 * Converts SocialAccountData to and from a JSON object with the keys type and email. fromJson
 * reads keys in any order, keeps the last value when a key repeats, and builds the data only after
 * the closing brace, so a missing type is reported once the whole object is read. type is required
 * and must be non-null, email may be absent or null, and other keys are skipped.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SocialAccountDataJsonAdapter(moshi: Moshi) : JsonAdapter<SocialAccountData>() {
        private val options: JsonReader.Options = JsonReader.Options.of("type", "email")
        private val typeAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "type")
        private val emailAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "email")

        override fun toString() = "GeneratedJsonAdapter(SocialAccountData)"

        override fun fromJson(reader: JsonReader): SocialAccountData {
            reader.beginObject()
            var type: String? = null
            var email: String? = null
            while (reader.hasNext()) {
                when (reader.selectName(options)) {
                    // An explicit null type throws here, so {"type":null} fails even though email
                    // is optional.
                    0 -> type = typeAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("type", "type", reader)
                    1 -> email = emailAdapter.fromJson(reader)
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        // skipValue consumes the unknown key's whole value, nested objects or
                        // arrays included, which keeps the reader aligned for the next key.
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            return SocialAccountData(
                    type = type ?: throw Util.missingProperty("type", "type", reader),
                    email = email
                    )
        }

        override fun toJson(writer: JsonWriter, value_: SocialAccountData?) {
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("type")
            typeAdapter.toJson(writer, value_.type)
            writer.name("email")
            emailAdapter.toJson(writer, value_.email)
            writer.endObject()
        }
    }
