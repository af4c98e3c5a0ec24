/*
 * Converts IssueTokenRequest to and from a JSON object whose four keys, clientId, loginId,
 * password and device, are all required. fromJson collects the values in any key order into
 * nullable locals and checks them once the object ends. toJson writes them back in one fixed
 * order. One String adapter serves all three text fields, and device uses a DeviceInfoData adapter
 * from the same Moshi instance.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class IssueTokenRequestJsonAdapter(moshi: Moshi) : JsonAdapter<IssueTokenRequest>() {
    /**
     * Positions in this list are the indexes 0 to 3 handled in fromJson, so this list and the when
     * branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clientId", "loginId",
        "password", "device")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "clientId")

    private val deviceInfoDataAdapter: JsonAdapter<DeviceInfoData> =
        moshi.adapter(DeviceInfoData::class.java, emptySet(), "device")

    public override fun fromJson(reader: JsonReader): IssueTokenRequest {
        var clientId: String? = null
        var loginId: String? = null
        var password: String? = null
        var device: DeviceInfoData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // A JSON null for any known key throws immediately. If a key appears twice, the last
            // value wins.
            when (reader.selectName(options)) {
                0 -> clientId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("clientId", "clientId", reader)
                1 -> loginId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("loginId", "loginId", reader)
                2 -> password = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("password", "password", reader)
                3 -> device = deviceInfoDataAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("device", "device", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // selectName returned -1 without consuming the name, so the unknown name and
                    // its value are both skipped, whatever their contents.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // A key that never appeared is reported here, only after the whole object has been read,
        // as a missing-property error.
        return IssueTokenRequest(
            clientId = clientId ?: throw Util.missingProperty("clientId", "clientId", reader),
            loginId = loginId ?: throw Util.missingProperty("loginId", "loginId", reader),
            password = password ?: throw Util.missingProperty("password", "password", reader),
            device = device ?: throw Util.missingProperty("device", "device", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: IssueTokenRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)
        writer.name("loginId")
        stringAdapter.toJson(writer, value.loginId)
        writer.name("password")
        stringAdapter.toJson(writer, value.password)
        writer.name("device")
        deviceInfoDataAdapter.toJson(writer, value.device)
        writer.endObject()
    }

    /**
     * The capacity 39 equals the result's length: 21 for "GeneratedJsonAdapter(", 17 for
     * "IssueTokenRequest" and 1 for ")".
     */
    public override fun toString(): String = buildString(39) {
            append("GeneratedJsonAdapter(").append("IssueTokenRequest").append(')') }
}
