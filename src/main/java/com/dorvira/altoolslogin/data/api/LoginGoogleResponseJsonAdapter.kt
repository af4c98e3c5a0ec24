/*
 * Reads and writes LoginGoogleResponse as a JSON object holding one access_token string. fromJson
 * skips every other key and fails if access_token is null or absent; toJson writes only that key.
 */
package com.dorvira.altoolslogin.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginGoogleResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginGoogleResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("access_token")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "access_token")

  override fun toString(): String = "GeneratedJsonAdapter(" + "LoginGoogleResponse" + ")"

  override fun fromJson(reader: JsonReader): LoginGoogleResponse {
    var access_token: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives 0 for access_token and -1 for any other key; for
      // {"access_token":"t","x":1}, x is skipped with its value and the result holds t.
      when (reader.selectName(options)) {
        0 -> access_token = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("access_token", "access_token", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LoginGoogleResponse(
        access_token = access_token ?: throw Util.missingProperty("access_token", "access_token",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LoginGoogleResponse?) {
    // Null input throws instead of writing JSON null; callers that need null go through
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("access_token")
    stringAdapter.toJson(writer, value_.access_token)
    writer.endObject()
  }
}
