/*
 * Moshi adapter that reads and writes MembershipInfoResponse field by field. fromJson matches each
 * key against a prebuilt name table and stores the value in a nullable local, then builds the
 * response, throwing when a required field is JSON null or absent. toJson writes the same ten
 * names in a fixed order, using one shared delegate adapter per value type.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("RedundantVisibilityModifierKotlin")
public class MembershipInfoResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<MembershipInfoResponse>() {
    /**
     * The selectName index follows this order, from 0 for id to 9 for statusChangeDate, so
     * reordering the names requires changing the when branches in fromJson too.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "memberId",
            "subscription", "startDate", "endDate", "nextPayDate", "payDay", "payMethod",
            "status", "statusChangeDate")

    /**
     * id and memberId share this adapter; the name passed here is just the first field that uses
     * it.
     */
    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
            emptySet(), "id")

    private val subscriptionInfoDataAdapter: JsonAdapter<SubscriptionInfoData> =
            moshi.adapter(SubscriptionInfoData::class.java, emptySet(), "subscription")

    /**
     * startDate, endDate and status share this adapter, and each call site turns a null result
     * into an error.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "startDate")

    /**
     * This is built from the same String type as stringAdapter and serves the four optional
     * fields, whose null results are kept.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "nextPayDate")

    /**
     * The capacity 44 is the exact length of the result: 21 characters for
     * "GeneratedJsonAdapter(", 22 for the type name and 1 for ')'.
     */
    public override fun toString(): String = buildString(44) {
            append("GeneratedJsonAdapter(").append("MembershipInfoResponse").append(')') }

    public override fun fromJson(reader: JsonReader): MembershipInfoResponse {
        // A null local means the key has not been seen yet; if a key repeats, the later value
        // overwrites the earlier one.
        var id: Long? = null
        var memberId: Long? = null
        var subscription: SubscriptionInfoData? = null
        var startDate: String? = null
        var endDate: String? = null
        var nextPayDate: String? = null
        var payDay: String? = null
        var payMethod: String? = null
        var status: String? = null
        var statusChangeDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit JSON null for a required field throws right here, which is a
                // different error from a key that is absent entirely.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> memberId = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("memberId",
                    "memberId", reader)
                2 -> subscription = subscriptionInfoDataAdapter.fromJson(reader) ?: throw
                    Util.unexpectedNull("subscription", "subscription", reader)
                3 -> startDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("startDate",
                    "startDate", reader)
                4 -> endDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("endDate",
                    "endDate", reader)
                // For optional fields, an absent key and an explicit null both end as null.
                5 -> nextPayDate = nullableStringAdapter.fromJson(reader)
                6 -> payDay = nullableStringAdapter.fromJson(reader)
                7 -> payMethod = nullableStringAdapter.fromJson(reader)
                8 -> status = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("status",
                    "status", reader)
                9 -> statusChangeDate = nullableStringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName discards the key and skipValue discards the whole value, including
                    // nested objects or arrays, so the loop resumes at the next key.
                    reader.skipValue()
                }
            }
        }
        // Consuming the closing brace leaves the reader positioned after this object for the
        // caller.
        reader.endObject()
        // Arguments are checked in declaration order, so for input {"id":1} the first error raised
        // is the missing memberId.
        return MembershipInfoResponse(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            memberId = memberId ?: throw Util.missingProperty("memberId", "memberId", reader),
            subscription = subscription ?: throw Util.missingProperty("subscription",
                    "subscription", reader),
            startDate = startDate ?: throw Util.missingProperty("startDate", "startDate", reader),
            endDate = endDate ?: throw Util.missingProperty("endDate", "endDate", reader),
            nextPayDate = nextPayDate,
            payDay = payDay,
            payMethod = payMethod,
            status = status ?: throw Util.missingProperty("status", "status", reader),
            statusChangeDate = statusChangeDate
        )
    }

    public override fun toJson(writer: JsonWriter, value: MembershipInfoResponse?) {
        // Only non-null values are accepted here; a null has to go through a nullSafe wrapper
        // instead.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are always written in this fixed order, whatever order they had when read.
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("memberId")
        longAdapter.toJson(writer, value.memberId)
        writer.name("subscription")
        subscriptionInfoDataAdapter.toJson(writer, value.subscription)
        writer.name("startDate")
        stringAdapter.toJson(writer, value.startDate)
        writer.name("endDate")
        stringAdapter.toJson(writer, value.endDate)
        writer.name("nextPayDate")
        nullableStringAdapter.toJson(writer, value.nextPayDate)
        writer.name("payDay")
        nullableStringAdapter.toJson(writer, value.payDay)
        writer.name("payMethod")
        nullableStringAdapter.toJson(writer, value.payMethod)
        writer.name("status")
        stringAdapter.toJson(writer, value.status)
        writer.name("statusChangeDate")
        nullableStringAdapter.toJson(writer, value.statusChangeDate)
        writer.endObject()
    }
}
