package com.dorvira.altoolslogin.data.api.response

import unnamed.ak2
import unnamed.ap1
import unnamed.kn1
import unnamed.qf4
import unnamed.vp1
import unnamed.vr3

public class SubscriptionInfoDataJsonAdapter(moshi: ak2) :
    kn1<SubscriptionInfoData>() {
    /**
     * The index of each name is the branch number in the when below, so the order must match those
     * branches.
     */
    private val options: ap1.a = ap1.a.a("id",
        "name", "channel", "price", "type", "description", "introUrl")

    private val longAdapter: kn1<Long> = moshi.f(Long::class.javaPrimitiveType, vr3.d(), "id")

    private val stringAdapter: kn1<String> = moshi.f(String::class.java, vr3.d(), "name")

    private val intAdapter: kn1<Int> = moshi.f(Int::class.javaPrimitiveType, vr3.d(), "price")

    private val nullableStringAdapter: kn1<String?> = moshi.f(String::class.java, vr3.d(),
        "introUrl")

    public override fun toString(): String = buildString(42) { append("GeneratedJsonAdapter(").
            append("SubscriptionInfoData").append(')') }

    public override fun b(reader: ap1): SubscriptionInfoData {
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
                0 -> id = longAdapter.b(reader) ?: throw qf4.v("id", "id", reader)
                1 -> name = stringAdapter.b(reader) ?: throw qf4.v("name", "name", reader)
                2 -> channel = stringAdapter.b(reader) ?: throw qf4.v("channel", "channel",
                    reader)
                3 -> price = intAdapter.b(reader) ?: throw qf4.v("price", "price", reader)
                4 -> type = stringAdapter.b(reader) ?: throw qf4.v("type", "type", reader)
                5 -> description = stringAdapter.b(reader) ?: throw qf4.v("description",
                    "description", reader)
                // introUrl may be null or absent; either way it stays null.
                6 -> introUrl = nullableStringAdapter.b(reader)
            }
        }
        reader.l()
        return SubscriptionInfoData(
            id = id ?: throw qf4.n("id", "id", reader),
            name = name ?: throw qf4.n("name", "name", reader),
            channel = channel ?: throw qf4.n("channel", "channel", reader),
            price = price ?: throw qf4.n("price", "price", reader),
            type = type ?: throw qf4.n("type", "type", reader),
            description = description ?: throw qf4.n("description", "description", reader),
            introUrl = introUrl
        )
    }

    public override fun h(writer: vp1, `value`: SubscriptionInfoData?) {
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
