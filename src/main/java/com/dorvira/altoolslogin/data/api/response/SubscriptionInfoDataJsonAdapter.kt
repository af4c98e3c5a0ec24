package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.Moshi
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.internal.Util
import com.squareup.moshi.JsonWriter
import unnamed.vr3

public class SubscriptionInfoDataJsonAdapter(moshi: Moshi) :
    JsonAdapter<SubscriptionInfoData>() {
    /**
     * The index of each name is the branch number in the when below, so the order must match those
     * branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.a("id",
        "name", "channel", "price", "type", "description", "introUrl")

    private val longAdapter: JsonAdapter<Long> = moshi.f(Long::class.javaPrimitiveType, vr3.d(), "id")

    private val stringAdapter: JsonAdapter<String> = moshi.f(String::class.java, vr3.d(), "name")

    private val intAdapter: JsonAdapter<Int> = moshi.f(Int::class.javaPrimitiveType, vr3.d(), "price")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.f(String::class.java, vr3.d(),
        "introUrl")

    public override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(").
            append("SubscriptionInfoData").append(')') }

    public override fun b(reader: JsonReader): SubscriptionInfoData {
        // Null here means the field has not been seen yet. If a key repeats, the later value wins.
        var id: Long? = null
        var name: String? = null
        var channel: String? = null
        var price: Int? = null
        var type: String? = null
        var description: String? = null
        var introUrl: String? = null
        reader.h()
        while (reader.n()) {
            when (reader.T(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.k0()
                    reader.q0()
                }
                // An explicit JSON null for a required field fails at once. A missing field fails
                // after the loop.
                0 -> id = longAdapter.b(reader) ?: throw Util.v("id", "id", reader)
                1 -> name = stringAdapter.b(reader) ?: throw Util.v("name", "name", reader)
                2 -> channel = stringAdapter.b(reader) ?: throw Util.v("channel", "channel",
                    reader)
                3 -> price = intAdapter.b(reader) ?: throw Util.v("price", "price", reader)
                4 -> type = stringAdapter.b(reader) ?: throw Util.v("type", "type", reader)
                5 -> description = stringAdapter.b(reader) ?: throw Util.v("description",
                    "description", reader)
                // introUrl may be null or absent; either way it stays null.
                6 -> introUrl = nullableStringAdapter.b(reader)
            }
        }
        reader.l()
        return SubscriptionInfoData(
            id = id ?: throw Util.n("id", "id", reader),
            name = name ?: throw Util.n("name", "name", reader),
            channel = channel ?: throw Util.n("channel", "channel", reader),
            price = price ?: throw Util.n("price", "price", reader),
            type = type ?: throw Util.n("type", "type", reader),
            description = description ?: throw Util.n("description", "description", reader),
            introUrl = introUrl
        )
    }

    public override fun h(writer: JsonWriter, `value`: SubscriptionInfoData?) {
        if (value == null) {
            // A null value is rejected rather than written as JSON null.
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.h()
        writer.p("id")
        longAdapter.h(writer, value.id)
        writer.p("name")
        stringAdapter.h(writer, value.name)
        writer.p("channel")
        stringAdapter.h(writer, value.channel)
        writer.p("price")
        intAdapter.h(writer, value.price)
        writer.p("type")
        stringAdapter.h(writer, value.type)
        writer.p("description")
        stringAdapter.h(writer, value.description)
        writer.p("introUrl")
        nullableStringAdapter.h(writer, value.introUrl)
        writer.m()
    }
}
