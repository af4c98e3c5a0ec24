/*
 * Reads and writes GetAppleLoginUrlData as a JSON object with the keys authorizeUrl and
 * redirectUrl. fromJson matches each key by its position in options, accepts the keys in any
 * order, and builds the data class only after endObject, so both values must have appeared. toJson
 * writes the two keys back in a fixed order. One String adapter from the given Moshi serves both
 * fields.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GetAppleLoginUrlDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetAppleLoginUrlData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("authorizeUrl", "redirectUrl")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "authorizeUrl")

  override fun fromJson(reader: JsonReader): GetAppleLoginUrlData {
    reader.beginObject()
    var authorizeUrl: String? = null
    var redirectUrl: String? = null
    while (reader.hasNext()) {
      // selectName gives 0 for authorizeUrl and 1 for redirectUrl, following the order in options.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null throws here; a repeated key simply overwrites the earlier value.
          authorizeUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("authorizeUrl",
              "authorizeUrl", reader)
        }
        1 -> {
          redirectUrl = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("redirectUrl",
              "redirectUrl", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null, which throws a missing-property error
    // instead of building a partial object.
    return GetAppleLoginUrlData(
        authorizeUrl = authorizeUrl ?: throw Util.missingProperty("authorizeUrl", "authorizeUrl",
            reader),
        redirectUrl = redirectUrl ?: throw Util.missingProperty("redirectUrl", "redirectUrl",
            reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetAppleLoginUrlData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("authorizeUrl")
    stringAdapter.toJson(writer, value_.authorizeUrl)
    writer.name("redirectUrl")
    stringAdapter.toJson(writer, value_.redirectUrl)
    writer.endObject()
  }

  /**
   * Capacity 42 is the exact length: 21 for the prefix, 20 for the class name and 1 for the
   * parenthesis.
   */
  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("GetAppleLoginUrlData").append(')') }
}
