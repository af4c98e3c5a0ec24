/*
 * Converts IssueSsoTokenRequest to and from a JSON object with the keys clientId, snsType,
 * authorizeToken and device, all of them required. fromJson reads the keys in any order into local
 * nullable slots and checks every slot only after the object is closed. toJson always writes the
 * four keys in that fixed order. The three string fields share one String adapter, and device goes
 * through a DeviceInfoData adapter taken from the same Moshi instance.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class IssueSsoTokenRequestJsonAdapter(moshi: Moshi) :
        JsonAdapter<IssueSsoTokenRequest>() {
    /**
     * The key order here sets the indexes 0 to 3 that fromJson matches, so reordering this list
     * without also changing the when branches would store values in the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clientId", "snsType",
        "authorizeToken", "device")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "clientId")

    private val deviceInfoDataAdapter: JsonAdapter<DeviceInfoData> =
        moshi.adapter(DeviceInfoData::class.java, emptySet(), "device")

    public override fun fromJson(reader: JsonReader): IssueSsoTokenRequest {
        var clientId: String? = null
        var snsType: String? = null
        var authorizeToken: String? = null
        var device: DeviceInfoData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Each known key's value is parsed and stored. An explicit JSON null throws at once,
            // and a repeated key overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> clientId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("clientId", "clientId", reader)
                1 -> snsType = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("snsType",
                        "snsType", reader)
                2 -> authorizeToken = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("authorizeToken", "authorizeToken", reader)
                3 -> device = deviceInfoDataAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("device", "device", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // A result of -1 means selectName did not consume the name, so both the name
                    // and its value are skipped to keep the reader in step.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // This runs only after endObject, so an absent key fails here with a missing-property
        // error, for example an object that has no "device".
        return IssueSsoTokenRequest(
            clientId = clientId ?: throw Util.missingProperty("clientId", "clientId", reader),
            snsType = snsType ?: throw Util.missingProperty("snsType", "snsType", reader),
            authorizeToken = authorizeToken ?: throw Util.missingProperty("authorizeToken",
                    "authorizeToken", reader),
            device = device ?: throw Util.missingProperty("device", "device", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: IssueSsoTokenRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)
        writer.name("snsType")
        stringAdapter.toJson(writer, value.snsType)
        writer.name("authorizeToken")
        stringAdapter.toJson(writer, value.authorizeToken)
        writer.name("device")
        deviceInfoDataAdapter.toJson(writer, value.device)
        writer.endObject()
    }

    /**
     * The capacity 42 matches the output length: 21 characters for "GeneratedJsonAdapter(", 20 for
     * the type name and 1 for ")".
     */
    public override fun toString(): String = buildString(42) {
            append("GeneratedJsonAdapter(").append("IssueSsoTokenRequest").append(')') }
}
