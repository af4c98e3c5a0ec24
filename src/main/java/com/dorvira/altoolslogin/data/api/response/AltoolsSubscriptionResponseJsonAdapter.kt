/*
 * Reads and writes an AltoolsSubscriptionResponse as a JSON object. fromJson walks the keys once
 * and uses selectName to route each one to one of eleven local slots. It hands each value to a
 * Moshi adapter for its type, including the adapters for SubscriptionPlanData and
 * AltoolsSubscriptionStatus. Required fields are checked twice: an explicit null fails during the
 * walk, and an absent key fails when the object is built. toJson writes all eleven keys in the
 * same fixed order.
 */
package com.dorvira.altoolslogin.data.api.response

import com.dorvira.altoolslogin.domain.entity.AltoolsSubscriptionStatus
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class AltoolsSubscriptionResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<AltoolsSubscriptionResponse>() {
  /**
   * Positions 0 to 10 are the branch numbers in fromJson, so reordering or inserting a name
   * without renumbering the branches sends values into the wrong fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "memberId",
      "subscriptionPlan", "startDate", "endDate", "nextPayDate", "payDay", "status",
      "statusChangeDate", "isFirstJoin", "isCancelablePayment")

  /**
   * id and memberId share this adapter, and the last argument names only the first property that
   * uses it.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")

  private val subscriptionPlanAdapter: JsonAdapter<SubscriptionPlanData> =
      moshi.adapter(SubscriptionPlanData::class.java, emptySet(), "subscriptionPlan")

  /**
   * startDate and endDate share this adapter and stay raw strings, with no date parsing here.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "startDate")

  /**
   * statusChangeDate also uses this adapter, and a JSON null passes through it as null.
   */
  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "nextPayDate")

  /**
   * javaObjectType picks the boxed Integer, so payDay can hold null.
   */
  private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "payDay")

  private val statusAdapter: JsonAdapter<AltoolsSubscriptionStatus> =
      moshi.adapter(AltoolsSubscriptionStatus::class.java, emptySet(), "status")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "isFirstJoin")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "isCancelablePayment")

  /**
   * The capacity of 49 is the label length: 21 characters of prefix, 27 of the class name and 1
   * for the closing parenthesis.
   */
  public override fun toString(): String = buildString(49) {
      append("GeneratedJsonAdapter(").append("AltoolsSubscriptionResponse").append(')') }

  public override fun fromJson(reader: JsonReader): AltoolsSubscriptionResponse {
    // Every slot starts null, so after the loop null means the key never appeared or, for optional
    // fields, was null.
    var id: Long? = null
    var memberId: Long? = null
    var subscriptionPlan: SubscriptionPlanData? = null
    var startDate: String? = null
    var endDate: String? = null
    var nextPayDate: String? = null
    var payDay: Int? = null
    var status: AltoolsSubscriptionStatus? = null
    var statusChangeDate: String? = null
    var isFirstJoin: Boolean? = null
    var isCancelablePayment: Boolean? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // For example, {"id": null} fails here, while a body with no "id" key gets through the
        // loop and fails at the build step below.
        0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        1 -> memberId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memberId",
            "memberId", reader)
        2 -> subscriptionPlan = subscriptionPlanAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("subscriptionPlan", "subscriptionPlan", reader)
        3 -> startDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startDate",
            "startDate", reader)
        4 -> endDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endDate",
            "endDate", reader)
        5 -> nextPayDate = nullableStringAdapter.fromJson(reader)
        6 -> payDay = integerAdapter.fromJson(reader)
        7 -> status = statusAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
            "status", reader)
        8 -> statusChangeDate = nullableStringAdapter.fromJson(reader)
        9 -> isFirstJoin = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
            "isFirstJoin", "isFirstJoin", reader)
        // The four optional fields treat absent and null alike, and both end as null in the
        // result.
        10 -> isCancelablePayment = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    // Required fields are checked only after the closing brace is consumed.
    reader.endObject()
    return AltoolsSubscriptionResponse(
        id = id ?: throw Util.missingProperty("id", "id", reader),
        memberId = memberId ?: throw Util.missingProperty("memberId", "memberId", reader),
        subscriptionPlan = subscriptionPlan ?: throw Util.missingProperty("subscriptionPlan",
            "subscriptionPlan", reader),
        startDate = startDate ?: throw Util.missingProperty("startDate", "startDate", reader),
        endDate = endDate ?: throw Util.missingProperty("endDate", "endDate", reader),
        nextPayDate = nextPayDate,
        payDay = payDay,
        status = status ?: throw Util.missingProperty("status", "status", reader),
        statusChangeDate = statusChangeDate,
        isFirstJoin = isFirstJoin ?: throw Util.missingProperty("isFirstJoin", "isFirstJoin",
            reader),
        isCancelablePayment = isCancelablePayment,
    )
  }

  /**
   * Every key is written even when its value is null, and whether a null entry is kept depends on
   * the writer's serializeNulls setting.
   */
  public override fun toJson(writer: JsonWriter, value_: AltoolsSubscriptionResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("memberId")
    longAdapter.toJson(writer, value_.memberId)
    writer.name("subscriptionPlan")
    subscriptionPlanAdapter.toJson(writer, value_.subscriptionPlan)
    writer.name("startDate")
    stringAdapter.toJson(writer, value_.startDate)
    writer.name("endDate")
    stringAdapter.toJson(writer, value_.endDate)
    writer.name("nextPayDate")
    nullableStringAdapter.toJson(writer, value_.nextPayDate)
    writer.name("payDay")
    integerAdapter.toJson(writer, value_.payDay)
    writer.name("status")
    statusAdapter.toJson(writer, value_.status)
    writer.name("statusChangeDate")
    nullableStringAdapter.toJson(writer, value_.statusChangeDate)
    writer.name("isFirstJoin")
    booleanAdapter.toJson(writer, value_.isFirstJoin)
    writer.name("isCancelablePayment")
    nullableBooleanAdapter.toJson(writer, value_.isCancelablePayment)
    writer.endObject()
  }
}
