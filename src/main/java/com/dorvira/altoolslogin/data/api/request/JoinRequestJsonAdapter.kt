/*
 * Converts JoinRequest to and from a JSON object with eight keys. Every key except password must
 * be present and non-null. fromJson fills nullable locals in any key order, then checks them after
 * the object is closed. toJson writes all eight keys in a fixed order. The five required strings
 * share one String adapter. The nested cert and terms objects use adapters for their own types,
 * and password has its own nullable String adapter, all taken from the same Moshi instance.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

internal class JoinRequestJsonAdapter(moshi: Moshi) : JsonAdapter<JoinRequest>() {
    /**
     * The index of each key here (clientId 0 through terms 7) is what the when in fromJson
     * matches, so the two must stay aligned.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("clientId", "loginId", "email",
        "name", "phone", "cert", "password", "terms")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
        "clientId")

    private val certRequestDataAdapter: JsonAdapter<CertRequestData> =
        moshi.adapter(CertRequestData::class.java, emptySet(), "cert")

    /**
     * This is the same String lookup as stringAdapter, but it is typed String? so that password
     * may hold null without a check.
     */
    private val passwordAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "password")

    private val joinTermsDataAdapter: JsonAdapter<JoinTermsData> =
        moshi.adapter(JoinTermsData::class.java, emptySet(), "terms")

    public override fun fromJson(reader: JsonReader): JoinRequest {
        var clientId: String? = null
        var loginId: String? = null
        var email: String? = null
        var name: String? = null
        var phone: String? = null
        var cert: CertRequestData? = null
        var password: String? = null
        var terms: JoinTermsData? = null
        reader.beginObject()
        while (reader.hasNext()) {
            // Required keys throw as soon as their value is an explicit null. A repeated key
            // overwrites the earlier value.
            when (reader.selectName(options)) {
                0 -> clientId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("clientId", "clientId", reader)
                1 -> loginId = stringAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("loginId", "loginId", reader)
                2 -> email = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("email",
                        "email", reader)
                3 -> name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name",
                        "name", reader)
                4 -> phone = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("phone",
                        "phone", reader)
                5 -> cert = certRequestDataAdapter.fromJson(reader) ?: throw
                        Util.unexpectedNull("cert", "cert", reader)
                // This branch has no null check: both "password": null and a missing password key
                // leave the local as null.
                6 -> password = passwordAdapter.fromJson(reader)
                7 -> terms = joinTermsDataAdapter.fromJson(reader) ?: throw Util.unexpectedNull("terms",
                        "terms", reader)
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    // An unknown key's name was not consumed by selectName, so the name and then
                    // its value are skipped.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Runs after endObject. Any required key that never appeared throws a missing-property
        // error here, while password is passed through even when it is null.
        return JoinRequest(
            clientId = clientId ?: throw Util.missingProperty("clientId", "clientId", reader),
            loginId = loginId ?: throw Util.missingProperty("loginId", "loginId", reader),
            email = email ?: throw Util.missingProperty("email", "email", reader),
            name = name ?: throw Util.missingProperty("name", "name", reader),
            phone = phone ?: throw Util.missingProperty("phone", "phone", reader),
            cert = cert ?: throw Util.missingProperty("cert", "cert", reader),
            password = password,
            terms = terms ?: throw Util.missingProperty("terms", "terms", reader)
        )
    }

    public override fun toJson(writer: JsonWriter, value: JoinRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("clientId")
        stringAdapter.toJson(writer, value.clientId)
        writer.name("loginId")
        stringAdapter.toJson(writer, value.loginId)
        writer.name("email")
        stringAdapter.toJson(writer, value.email)
        writer.name("name")
        stringAdapter.toJson(writer, value.name)
        writer.name("phone")
        stringAdapter.toJson(writer, value.phone)
        writer.name("cert")
        certRequestDataAdapter.toJson(writer, value.cert)
        writer.name("password")
        // A null password is handed to passwordAdapter like any other value, so how it is written
        // depends on that adapter and on the writer's null settings.
        passwordAdapter.toJson(writer, value.password)
        writer.name("terms")
        joinTermsDataAdapter.toJson(writer, value.terms)
        writer.endObject()
    }

    /**
     * The capacity 33 equals the result's length: 21 for "GeneratedJsonAdapter(", 11 for
     * "JoinRequest" and 1 for ")".
     */
    public override fun toString(): String = buildString(33) {
            append("GeneratedJsonAdapter(").append("JoinRequest").append(')') }
}
