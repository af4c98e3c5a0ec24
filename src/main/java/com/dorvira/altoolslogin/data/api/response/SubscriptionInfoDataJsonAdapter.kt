/*
 * Reads and writes SubscriptionInfoData JSON objects with Moshi. Each value goes through an
 * adapter that is looked up once from the Moshi instance. fromJson collects the fields into
 * nullable locals while it walks the object, then builds the data class at the end, so key order
 * in the input does not matter. toJson writes the seven keys in a fixed order, using the same
 * per-type adapters.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter

public class SubscriptionInfoDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubscriptionInfoData>() {
    /**
     * The position of each name in this list is the branch number that selectName returns in
     * fromJson, so reordering the list means renumbering the when branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id",
        "name", "channel", "price", "type", "description", "introUrl")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "name")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(), "price")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
        "introUrl")

    /**
     * The 42 is only the builder's starting capacity. The resulting text is
     * GeneratedJsonAdapter(SubscriptionInfoData).
     */
    public override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(").
            append("SubscriptionInfoData").append(')') }

    public override fun fromJson(reader: JsonReader): SubscriptionInfoData {
        // Each local stays null until its key is seen. If a key appears twice, the later value
        // overwrites the earlier one.
        var id: Long? = null
        var name: String? = null
        var channel: String? = null
        var price: Int? = null
        var type: String? = null
        var description: String? = null
        var introUrl: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName returns the matching index in options, or -1 for any name that is not
            // listed.
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // An explicit JSON null for a required field fails at once through unexpectedNull,
                // which throws a JsonDataException that names the field and its path.
                0 -> id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
                1 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
                2 -> channel = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("channel", "channel",
                    reader)
                3 -> price = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("price", "price", reader)
                4 -> type = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("type", "type", reader)
                5 -> description = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("description",
                    "description", reader)
                // introUrl accepts JSON null, and it stays null if the key never appears.
                6 -> introUrl = nullableStringAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // A required field that was never seen throws missingProperty. For example, input {"id":1}
        // fails on name, because name is checked right after id.
        return SubscriptionInfoData(
            id = id ?: throw Util.missingProperty("id", "id", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            channel = channel ?: throw Util.missingProperty("channel", "channel", reader),
            price = price ?: throw Util.missingProperty("price", "price", reader),
            type = type ?: throw Util.missingProperty("type", "type", reader),
            description = description ?: throw Util.missingProperty("description", "description", reader),
            introUrl = introUrl
        )
    }

    /**
     * Has no null handling of its own, so a null value must be handled by the caller or by a
     * nullSafe() wrapper.
     */
    public override fun toJson(writer: JsonWriter, `value`: SubscriptionInfoData?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("id")
        longAdapter.toJson(writer, value.id)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("channel")
        stringAdapter.toJson(writer, value.channel)
        writer.name("price")
        intAdapter.toJson(writer, value.price)
        writer.name("type")
        stringAdapter.toJson(writer, value.type)
        writer.name("description")
        stringAdapter.toJson(writer, value.description)
        writer.name("introUrl")
        nullableStringAdapter.toJson(writer, value.introUrl)
        writer.endObject()
    }
}
