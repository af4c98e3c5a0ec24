/*
 * Reads and writes an AltoolsSubscriptionBenefitResponse as a JSON object. Reading stores each
 * matched key in a local nullable slot. It builds the object only once the closing brace is
 * consumed. The subscription value is handed to Moshi's adapter for AltoolsSubscriptionResponse.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AltoolsSubscriptionBenefitResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AltoolsSubscriptionBenefitResponse>() {
  /**
   * The position of each name is the index selectName returns, so this order must match the when
   * branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("isBenefitProvided",
      "subscription")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isBenefitProvided")

  private val subscriptionAdapter: JsonAdapter<AltoolsSubscriptionResponse?> =
      moshi.adapter(AltoolsSubscriptionResponse::class.java, emptySet(), "subscription")

  public override fun toString(): String = buildString(56) {
      append("GeneratedJsonAdapter(").append("AltoolsSubscriptionBenefitResponse").append(')') }

  public override fun fromJson(reader: JsonReader): AltoolsSubscriptionBenefitResponse {
    var isBenefitProvided: Boolean? = null
    var subscription: AltoolsSubscriptionResponse? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A repeated key overwrites the earlier value, and an explicit null fails the read.
        0 -> isBenefitProvided = booleanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("isBenefitProvided", "isBenefitProvided", reader)
        // An absent key and an explicit null both leave subscription null.
        1 -> subscription = subscriptionAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared is still null here and fails as a missing property.
    return AltoolsSubscriptionBenefitResponse(
        isBenefitProvided = isBenefitProvided ?:
            throw Util.missingProperty("isBenefitProvided", "isBenefitProvided", reader),
        subscription = subscription,
    )
  }

  public override fun toJson(writer: JsonWriter, value_: AltoolsSubscriptionBenefitResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("isBenefitProvided")
    booleanAdapter.toJson(writer, value_.isBenefitProvided)
    writer.name("subscription")
    subscriptionAdapter.toJson(writer, value_.subscription)
    writer.endObject()
  }
}
