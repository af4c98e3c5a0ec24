package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

/**
 * Maps DeviceInfoData to and from a JSON object with one "uuid" string member. The options table
 * and the String adapter are built once per adapter and reused on every call. Unknown members are
 * skipped on read, and only "uuid" is written.
 */
class DeviceInfoDataJsonAdapter(moshi: Moshi) : JsonAdapter<DeviceInfoData>() {
    /**
     * Capacity 36 is 21 for "GeneratedJsonAdapter(" plus 14 for "DeviceInfoData" plus 1 for ")".
     */
    public override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("DeviceInfoData").append(')')
    }
    private val options: JsonReader.Options = JsonReader.Options.of("uuid")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "uuid")

    public override fun fromJson(reader: JsonReader): DeviceInfoData? {
        var uuid: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // An explicit null fails here. An absent key instead leaves uuid null until the
                // check after endObject.
                0 -> uuid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("uuid", "uuid",
                        reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // Skipping the value as well as the name keeps the reader aligned on the next
                    // member.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Construction happens only once the object has closed, so a missing "uuid" throws at this
        // point.
        return DeviceInfoData(
                uuid ?: throw Util.missingProperty("uuid", "uuid", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: DeviceInfoData?) {
        // Writing null is refused instead of emitting JSON null.
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("uuid")
        stringAdapter.toJson(writer, value.uuid)
        writer.endObject()
    }
}
