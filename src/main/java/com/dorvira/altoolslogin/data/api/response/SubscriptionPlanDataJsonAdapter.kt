/*
 * Converts SubscriptionPlanData to and from a JSON object with the keys id, code, name, price and
 * intervalMonth. fromJson stores each value in a nullable local as its key appears, in any order,
 * then checks all five after the object closes, so every field must be present and non-null.
 * Fields of the same type share one delegate: code and name both go through stringAdapter, and
 * price and intervalMonth both go through intAdapter. toJson writes the five keys in that fixed
 * order.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SubscriptionPlanDataJsonAdapter(moshi: Moshi) : JsonAdapter<SubscriptionPlanData>() {
        /**
         * Indices 0 to 4 of these names match the branches in fromJson, so reordering or adding a
         * name means moving the branches with it.
         */
        private val options: JsonReader.Options = JsonReader.Options.of("id", "code", "name", "price", "intervalMonth")
        private val idAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.java, emptySet(), "id")
        private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "code")
        private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "price")

        override fun toString() = "GeneratedJsonAdapter(SubscriptionPlanData)"

        override fun fromJson(reader: JsonReader): SubscriptionPlanData {
            reader.beginObject()
            var id: Long? = null
            var code: String? = null
            var name: String? = null
            var price: Int? = null
            var intervalMonth: Int? = null
            while (reader.hasNext()) {
                // A repeated key overwrites the earlier value; for example, two price keys with
                // 100 and then 200 leave price at 200.
                when (reader.selectName(options)) {
                    0 -> id = idAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("id", "id", reader)
                    1 -> code = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("code", "code", reader)
                    2 -> name = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("name", "name", reader)
                    3 -> price = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("price", "price", reader)
                    4 -> intervalMonth = intAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("intervalMonth", "intervalMonth", reader)
                    -1 -> {
                        // Unknown name, skip it.
                        reader.skipName()
                        reader.skipValue()
                    }
                }
            }
            reader.endObject()
            // Missing fields are checked in declaration order, so an object lacking both id and
            // price reports id.
            return SubscriptionPlanData(
                    id = id ?: throw Util.missingProperty("id", "id", reader),
                    code = code ?: throw Util.missingProperty("code", "code", reader),
                    name = name ?: throw Util.missingProperty("name", "name", reader),
                    price = price ?: throw Util.missingProperty("price", "price", reader),
                    intervalMonth = intervalMonth ?: throw Util.missingProperty("intervalMonth", "intervalMonth", reader)
                    )
        }

        override fun toJson(writer: JsonWriter, value_: SubscriptionPlanData?) {
            // A null value throws instead of being written as a JSON null.
            if (value_ == null) {
                throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
            }
            writer.beginObject()
            writer.name("id")
            idAdapter.toJson(writer, value_.id)
            writer.name("code")
            stringAdapter.toJson(writer, value_.code)
            writer.name("name")
            stringAdapter.toJson(writer, value_.name)
            writer.name("price")
            intAdapter.toJson(writer, value_.price)
            writer.name("intervalMonth")
            intAdapter.toJson(writer, value_.intervalMonth)
            writer.endObject()
        }
    }
