/*
 * Reads and writes SnsJoinRequest as a JSON object of nine keys. String values go to Moshi's
 * String adapter, and the cert and terms sub-objects go to the adapters Moshi supplies for
 * CertRequestData and JoinTermsData. fromJson accepts the keys in any order, keeps each value in a
 * nullable local, and builds the request only after the object closes. Six fields must be present
 * and non-null, while email, authorizeToken and authorizeCode may be null or absent. toJson writes
 * all nine keys in declaration order, using delegates that are looked up once when the adapter is
 * built.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SnsJoinRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SnsJoinRequest>() {
    /**
     * The position in this list is the index selectName returns, so 0 is clientId and 8 is terms;
     * the when branches below depend on this order.
     */
    val options: JsonReader.Options = JsonReader.Options.of("clientId",
                "email", "snsType", "authorizeToken", "authorizeCode", "name", "phone", "cert",
                "terms")

    /**
     * One instance serves clientId, snsType, name and phone.
     */
    val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet<Annotation>(),
                "clientId")

    /**
     * This adapter is shared by email, authorizeToken and authorizeCode, the three fields where a
     * null is kept rather than rejected.
     */
    val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
                emptySet<Annotation>(), "email")

    val certAdapter: JsonAdapter<CertRequestData> =
                moshi.adapter(CertRequestData::class.java, emptySet<Annotation>(), "cert")

    val termsAdapter: JsonAdapter<JoinTermsData> =
                moshi.adapter(JoinTermsData::class.java, emptySet<Annotation>(), "terms")

    override fun fromJson(reader: JsonReader): SnsJoinRequest {
        reader.beginObject()
        var clientId: String? = null
        var email: String? = null
        var snsType: String? = null
        var authorizeToken: String? = null
        var authorizeCode: String? = null
        var name: String? = null
        var phone: String? = null
        var cert: CertRequestData? = null
        var terms: JoinTermsData? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Keys outside the table give -1 and are skipped along with their value.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    clientId = stringAdapter.fromJson(reader)
                    // A key that is present with a null value fails at once with unexpectedNull;
                    // the same check is repeated for each required field below.
                    if (clientId == null) {
                        throw Util.unexpectedNull("clientId", "clientId",
                                    reader)
                    }
                }
                // If a key appears twice, the later value overwrites the earlier one; here that
                // includes overwriting with null.
                1 -> email = nullableStringAdapter.fromJson(reader)
                2 -> {
                    snsType = stringAdapter.fromJson(reader)
                    if (snsType == null) {
                        throw Util.unexpectedNull("snsType", "snsType",
                                    reader)
                    }
                }
                3 -> authorizeToken = nullableStringAdapter.fromJson(reader)
                4 -> authorizeCode = nullableStringAdapter.fromJson(reader)
                5 -> {
                    name = stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name",
                                    reader)
                    }
                }
                6 -> {
                    phone = stringAdapter.fromJson(reader)
                    if (phone == null) {
                        throw Util.unexpectedNull("phone", "phone",
                                    reader)
                    }
                }
                7 -> {
                    // The whole nested object is read by the CertRequestData adapter, which leaves
                    // the reader at the next key of this object.
                    cert = certAdapter.fromJson(reader)
                    if (cert == null) {
                        throw Util.unexpectedNull("cert", "cert",
                                    reader)
                    }
                }
                8 -> {
                    terms = termsAdapter.fromJson(reader)
                    if (terms == null) {
                        throw Util.unexpectedNull("terms", "terms",
                                    reader)
                    }
                }
            }
        }
        reader.endObject()
        // Absence is known only after every key has been read, and the first missing field in this
        // order is the one reported; for example, JSON lacking both name and terms reports name.
        if (clientId == null) {
            throw Util.missingProperty("clientId", "clientId", reader)
        }
        if (snsType == null) {
            throw Util.missingProperty("snsType", "snsType", reader)
        }
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        if (phone == null) {
            throw Util.missingProperty("phone", "phone", reader)
        }
        if (cert == null) {
            throw Util.missingProperty("cert", "cert", reader)
        }
        if (terms == null) {
            throw Util.missingProperty("terms", "terms", reader)
        }
        return SnsJoinRequest(
            clientId = clientId,
                    email = email,
                    snsType = snsType,
                    authorizeToken = authorizeToken,
                    authorizeCode = authorizeCode,
                    name = name,
                    phone = phone,
                    cert = cert,
                    terms = terms
                )
        }

    override fun toJson(writer: JsonWriter, value_: SnsJoinRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // The optional fields are written as well; a null one appears or is dropped depending on
        // the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("clientId")
        stringAdapter.toJson(writer, value_.clientId)
        writer.name("email")
        nullableStringAdapter.toJson(writer, value_.email)
        writer.name("snsType")
        stringAdapter.toJson(writer, value_.snsType)
        writer.name("authorizeToken")
        nullableStringAdapter.toJson(writer, value_.authorizeToken)
        writer.name("authorizeCode")
        nullableStringAdapter.toJson(writer, value_.authorizeCode)
        writer.name("name")
        stringAdapter.toJson(writer, value_.name)
        writer.name("phone")
        stringAdapter.toJson(writer, value_.phone)
        writer.name("cert")
        certAdapter.toJson(writer, value_.cert)
        writer.name("terms")
        termsAdapter.toJson(writer, value_.terms)
        writer.endObject()
    }

    /**
     * The capacity is 36: 21 for the prefix, 14 for the class name and 1 for the closing
     * parenthesis.
     */
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("SnsJoinRequest")
        append(')')
    }
}
