/*
 * Converts SubscriptionResultResponse to and from a JSON object of three string fields:
 * subscriptionState, expiryTime and planId. All three share one String adapter, so expiryTime
 * stays raw text here with no date parsing. fromJson accepts keys in any order, ignores extra
 * keys, and throws on an explicit null or a missing key. toJson writes the keys in fixed order.
 */
package com.dorvira.alsong.api.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class SubscriptionResultResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<SubscriptionResultResponse>() {
  /**
   * selectName returns 0, 1 or 2 in this order, or -1 for a key not listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("subscriptionState",
      "expiryTime", "planId")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "subscriptionState")

  override fun fromJson(reader: JsonReader): SubscriptionResultResponse {
    reader.beginObject()
    var subscriptionState: String? = null
    var expiryTime: String? = null
    var planId: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A JSON null throws as soon as it is read, before the rest of the object is examined.
        0 -> subscriptionState = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("subscriptionState", "subscriptionState", reader)
        1 -> expiryTime = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("expiryTime", "expiryTime", reader)
        2 -> planId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("planId", "planId", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return SubscriptionResultResponse(
        subscriptionState = subscriptionState ?: throw Util.missingProperty("subscriptionState",
            "subscriptionState", reader),
        expiryTime = expiryTime ?: throw Util.missingProperty("expiryTime", "expiryTime", reader),
        planId = planId ?: throw Util.missingProperty("planId", "planId", reader)
    )
  }

  /**
   * A null value throws instead of becoming JSON null.
   */
  override fun toJson(writer: JsonWriter, value: SubscriptionResultResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("subscriptionState")
    stringAdapter.toJson(writer, value.subscriptionState)
    writer.name("expiryTime")
    stringAdapter.toJson(writer, value.expiryTime)
    writer.name("planId")
    stringAdapter.toJson(writer, value.planId)
    writer.endObject()
  }

  /**
   * 48 is the exact length: 21 for the prefix, 26 for the class name, 1 for the parenthesis.
   */
  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("SubscriptionResultResponse").append(')')
    }
}
