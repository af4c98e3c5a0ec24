/*
 * Converts ApiErrorResponse to and from JSON with Moshi. It matches the keys code and message by
 * their position in one options table. Each value is handed to an Int adapter or a nullable String
 * adapter, and both adapters are obtained once from the Moshi instance passed in.
 */
package com.dorvira.altoolslogin.data.error

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class ApiErrorResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<ApiErrorResponse>() {
  /**
   * Order matters here: selectName returns 0 for code and 1 for message, and the when branches in
   * fromJson depend on those indexes.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("code", "message")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
      emptySet(), "code")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
      emptySet(), "message")

  public override fun fromJson(reader: JsonReader): ApiErrorResponse {
    var code: Int? = null
    var message: String? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // Any other key, as in {"code":4,"extra":1}, has both its name and its value skipped, so
      // extra fields never make parsing fail.
      when (reader.selectName(options)) {
        // A JSON null for code fails at once, while a code that is missing fails only after the
        // whole object has been read.
        0 -> code = intAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("code", "code", reader)
        1 -> message = stringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ApiErrorResponse(
        code = code ?: throw Util.missingProperty("code", "code", reader),
        message = message
    )
  }

  /**
   * Writes both keys in a fixed order and rejects a null value instead of writing it.
   */
  public override fun toJson(writer: JsonWriter, value: ApiErrorResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value.code)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.endObject()
  }

  public override fun toString(): String = buildString(38) {
      append("GeneratedJsonAdapter(").append("ApiErrorResponse").append(')') }
}
