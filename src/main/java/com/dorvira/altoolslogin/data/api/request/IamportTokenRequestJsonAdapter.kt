/*
 * Maps IamportTokenRequest to and from a JSON object with two string members, "imp_key" and
 * "imp_secret". Both fields go through one String adapter taken from Moshi. fromJson fills two
 * locals in whatever order the members arrive. It then requires both once the object has closed.
 * toJson writes them in a fixed order, key first and then secret.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class IamportTokenRequestJsonAdapter(moshi: Moshi) : JsonAdapter<IamportTokenRequest>() {
    public override fun toString(): String = buildString(41) {
        append("GeneratedJsonAdapter(").append("IamportTokenRequest").append(')')
    }
    /**
     * The order of this table sets the indexes: "imp_key" is 0 and "imp_secret" is 1. Reordering
     * it would swap which local each value lands in.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("imp_key", "imp_secret")

    /**
     * A single adapter serves both fields because both are plain non-null Strings with no
     * qualifier annotations.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "impKey")

    public override fun fromJson(reader: JsonReader): IamportTokenRequest? {
        var impKey: String? = null
        var impSecret: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Error helpers take the Kotlin property name first and the JSON name second. An
                // explicit null for either member throws.
                0 -> impKey = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("impKey",
                        "imp_key", reader)
                1 -> impSecret = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("impSecret",
                        "imp_secret", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Presence is checked in argument order, so when both members are absent the error reports
        // impKey.
        return IamportTokenRequest(
                impKey = impKey ?: throw Util.missingProperty("impKey", "imp_key", reader),
                impSecret = impSecret ?: throw Util.missingProperty("impSecret", "imp_secret", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: IamportTokenRequest?) {
        // A null request throws instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // The members are written in this order, "imp_key" then "imp_secret", whatever order they
        // were read in.
        writer.name("imp_key")
        stringAdapter.toJson(writer, value.impKey)
        writer.name("imp_secret")
        stringAdapter.toJson(writer, value.impSecret)
        writer.endObject()
    }
}
