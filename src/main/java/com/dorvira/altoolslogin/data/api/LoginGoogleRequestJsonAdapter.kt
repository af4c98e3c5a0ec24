/*
 * Converts LoginGoogleRequest to and from a JSON object with the keys grant_type, client_id,
 * client_secret and code. Reading walks the object once. It matches each key against a fixed
 * option list and stores its string in a local. The request is built only after the object closes,
 * so every key must have appeared by then. Writing emits the same four keys in a fixed order.
 */
package com.dorvira.altoolslogin.data.api

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LoginGoogleRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LoginGoogleRequest>() {
  /**
   * The when branches in fromJson use each key's position in this list, so reordering it means
   * renumbering them.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("grant_type",
      "client_id", "client_secret", "code")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "grant_type")

  override fun toString(): String = "GeneratedJsonAdapter(" + "LoginGoogleRequest" + ")"

  override fun fromJson(reader: JsonReader): LoginGoogleRequest {
    var grant_type: String? = null
    var client_id: String? = null
    var client_secret: String? = null
    var code: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null for any field throws at once, before the check for missing keys is reached.
        0 -> grant_type = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("grant_type", "grant_type", reader)
        1 -> client_id = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("client_id", "client_id", reader)
        2 -> client_secret = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("client_secret", "client_secret", reader)
        3 -> code = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("code", "code", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, which throws here; a repeated key keeps its
    // last value.
    return LoginGoogleRequest(
        grant_type = grant_type ?: throw Util.missingProperty("grant_type", "grant_type", reader),
        client_id = client_id ?: throw Util.missingProperty("client_id", "client_id", reader),
        client_secret = client_secret ?: throw Util.missingProperty("client_secret", "client_secret",
            reader),
        code = code ?: throw Util.missingProperty("code", "code", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: LoginGoogleRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("grant_type")
    stringAdapter.toJson(writer, value_.grant_type)
    writer.name("client_id")
    stringAdapter.toJson(writer, value_.client_id)
    writer.name("client_secret")
    stringAdapter.toJson(writer, value_.client_secret)
    writer.name("code")
    stringAdapter.toJson(writer, value_.code)
    writer.endObject()
  }
}
