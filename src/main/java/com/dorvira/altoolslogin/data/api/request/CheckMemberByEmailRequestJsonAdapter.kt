/*
 * Converts CheckMemberByEmailRequest to and from a JSON object whose only member is the string
 * "loginId". Reading matches each name against a prebuilt options table and hands the value to a
 * String adapter obtained from the Moshi instance. Writing emits that same single name.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CheckMemberByEmailRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<CheckMemberByEmailRequest>() {
    /**
     * The capacity of 47 is the exact output length: 21 characters for "GeneratedJsonAdapter(", 25
     * for the class name and 1 for the closing parenthesis.
     */
    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("CheckMemberByEmailRequest").append(')')
    }
    private val options: JsonReader.Options = JsonReader.Options.of("loginId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "loginId")

    public override fun fromJson(reader: JsonReader): CheckMemberByEmailRequest? {
        var loginId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName gives 0 for "loginId" and -1 for any other name. A repeated "loginId"
            // overwrites the earlier value, so the last one wins.
            when (reader.selectName(options)) {
                // A JSON null is rejected at once because the property is non-nullable.
                0 -> loginId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginId",
                        "loginId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A missing "loginId" is caught only here, after endObject has consumed the whole object.
        return CheckMemberByEmailRequest(
                loginId ?: throw Util.missingProperty("loginId", "loginId", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: CheckMemberByEmailRequest?) {
        // Null input is refused instead of being written as JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loginId")
        stringAdapter.toJson(writer, value.loginId)
        writer.endObject()
    }
}
