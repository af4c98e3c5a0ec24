/*
 * Converts ProductAcknowledgeResponse to and from a JSON object holding status and message strings
 * and a nested result object. Both strings share one String adapter. The result value is delegated
 * to the SubscriptionResultResponse adapter from the same Moshi instance, so nested parsing and
 * its errors come from there. All three keys are required and non-null, and unknown keys are
 * skipped.
 */
package com.dorvira.alsong.api.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ProductAcknowledgeResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductAcknowledgeResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("status", "message", "result")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "status")

  /**
   * Looked up once at construction and reused for every result value, both reading and writing.
   */
  private val subscriptionResultResponseAdapter: JsonAdapter<SubscriptionResultResponse> =
      moshi.adapter(SubscriptionResultResponse::class.java, emptySet(), "result")

  override fun fromJson(reader: JsonReader): ProductAcknowledgeResponse {
    reader.beginObject()
    var status: String? = null
    var message: String? = null
    var result: SubscriptionResultResponse? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> status = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("status", "status", reader)
        1 -> message = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("message", "message", reader)
        // The nested adapter consumes the entire result object before the loop reads the next key.
        2 -> result = subscriptionResultResponseAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("result", "result", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each field is checked in declaration order, so if several keys are absent the error names
    // status first.
    return ProductAcknowledgeResponse(
        status = status ?: throw Util.missingProperty("status", "status", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        result = result ?: throw Util.missingProperty("result", "result", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: ProductAcknowledgeResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("status")
    stringAdapter.toJson(writer, value.status)
    writer.name("message")
    stringAdapter.toJson(writer, value.message)
    writer.name("result")
    subscriptionResultResponseAdapter.toJson(writer, value.result)
    writer.endObject()
  }

  /**
   * Capacity 48 equals 21 prefix characters, 26 for the class name and one closing parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("ProductAcknowledgeResponse").append(')')
    }
}
