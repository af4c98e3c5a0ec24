/*
 * Reads and writes GetLoginUnLockTimeRequest as a JSON object with a single "loginId" string. The
 * reader matches names through the options table and stores the value in a local. It builds the
 * object after endObject. The writer mirrors that single member.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetLoginUnLockTimeRequestJsonAdapter(moshi: Moshi) :
    JsonAdapter<GetLoginUnLockTimeRequest>() {
    /**
     * Capacity 47 is 21 for "GeneratedJsonAdapter(" plus 25 for "GetLoginUnLockTimeRequest" plus 1
     * for ")".
     */
    public override fun toString(): String = buildString(47) {
        append("GeneratedJsonAdapter(").append("GetLoginUnLockTimeRequest").append(')')
    }
    private val options: JsonReader.Options = JsonReader.Options.of("loginId")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "loginId")

    public override fun fromJson(reader: JsonReader): GetLoginUnLockTimeRequest? {
        var loginId: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // selectName yields 0 for "loginId" and -1 otherwise. When a key is duplicated, the
            // last value wins.
            when (reader.selectName(options)) {
                // An explicit null throws immediately and names both the property and the JSON
                // key.
                0 -> loginId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginId",
                        "loginId", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the name and then the value keeps the reader positioned on the next
                    // member.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A request that lacks "loginId" throws here, after the whole object has been read.
        return GetLoginUnLockTimeRequest(
                loginId ?: throw Util.missingProperty("loginId", "loginId", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: GetLoginUnLockTimeRequest?) {
        // Null cannot be written. Nullable call sites need nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("loginId")
        stringAdapter.toJson(writer, value.loginId)
        writer.endObject()
    }
}
