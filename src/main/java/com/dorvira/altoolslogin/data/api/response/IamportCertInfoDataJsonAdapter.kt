/*
 * Reads and writes IamportCertInfoData as a JSON object with Moshi's streaming API. fromJson
 * collects every known key into a nullable local, chosen by its position in the options table, and
 * builds the data class only once the object ends; toJson writes all seventeen keys in a fixed
 * order. The per-type delegate adapters are looked up once from the Moshi instance at construction
 * and shared by every call. Required fields are checked twice: a JSON null fails as soon as it is
 * read, and an absent key fails only after the whole object is consumed.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class IamportCertInfoDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IamportCertInfoData>() {
  /**
   * The capacity 41 is the exact length of the result, since GeneratedJsonAdapter( is 21
   * characters, IamportCertInfoData is 19 and the closing parenthesis is 1.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("IamportCertInfoData").append(')')
    }

  /**
   * The order of these names fixes the indices that selectName returns in fromJson, so 0 is
   * imp_uid and 16 is foreigner_v2; inserting or reordering a name shifts every branch after it.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("imp_uid", "merchant_uid",
      "pg_tid", "pg_provider", "name", "gender", "birth", "birthday", "foreigner", "phone",
      "carrier", "certified", "certified_at", "unique_key", "unique_in_site", "origin",
      "foreigner_v2")

  /**
   * This one adapter is reused for all eight nullable string fields, while stringAdapter below
   * serves the four required ones.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "impUid")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  /**
   * Int::class.java is the primitive int type, whereas nullableIntAdapter below asks for the boxed
   * Integer through javaObjectType, as the nullable Boolean adapter does.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "birth")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
      moshi.adapter(Boolean::class.javaObjectType, emptySet(), "foreigner")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "certifiedAt")

  public override fun fromJson(reader: JsonReader): IamportCertInfoData {
    var impUid: String? = null
    var merchantUid: String? = null
    var pgTid: String? = null
    var pgProvider: String? = null
    var name: String? = null
    var gender: String? = null
    // birth starts as null so that an absent key can be told apart from a value of 0.
    var birth: Int? = null
    var birthday: String? = null
    var foreigner: Boolean? = null
    var phone: String? = null
    var carrier: String? = null
    var certified: Boolean? = null
    var certifiedAt: Int? = null
    var uniqueKey: String? = null
    var uniqueInSite: String? = null
    var origin: String? = null
    var foreignerV2: Boolean? = null
    reader.beginObject()
    // Keys may arrive in any order, and a repeated key overwrites the earlier value because each
    // branch simply reassigns its local.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> impUid = nullableStringAdapter.fromJson(reader)
        1 -> merchantUid = nullableStringAdapter.fromJson(reader)
        2 -> pgTid = nullableStringAdapter.fromJson(reader)
        3 -> pgProvider = nullableStringAdapter.fromJson(reader)
        // A required field that is present but null throws unexpectedNull at once, naming both the
        // Kotlin property and the JSON key.
        4 -> name = stringAdapter.fromJson(reader) ?: throw unexpectedNull("name", "name", reader)
        5 -> gender = stringAdapter.fromJson(reader) ?: throw unexpectedNull("gender", "gender",
            reader)
        6 -> birth = intAdapter.fromJson(reader) ?: throw unexpectedNull("birth", "birth", reader)
        7 -> birthday = nullableStringAdapter.fromJson(reader)
        8 -> foreigner = nullableBooleanAdapter.fromJson(reader)
        9 -> phone = nullableStringAdapter.fromJson(reader)
        10 -> carrier = nullableStringAdapter.fromJson(reader)
        11 -> certified = nullableBooleanAdapter.fromJson(reader)
        12 -> certifiedAt = nullableIntAdapter.fromJson(reader)
        13 -> uniqueKey = stringAdapter.fromJson(reader) ?: throw unexpectedNull("uniqueKey",
            "unique_key", reader)
        14 -> uniqueInSite = stringAdapter.fromJson(reader) ?: throw unexpectedNull("uniqueInSite",
            "unique_in_site", reader)
        15 -> origin = nullableStringAdapter.fromJson(reader)
        16 -> foreignerV2 = nullableBooleanAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipName and skipValue together discard the unmatched key and its whole value, nested
          // objects or arrays included, so the loop resumes at the next key.
          reader.skipValue()
        }
      }
    }
    // The required-field checks below run only after endObject, so an absent key is reported once
    // the whole object has been read.
    reader.endObject()
    // Optional fields pass through as null when their key was absent; each required one throws
    // missingProperty if its key never appeared, so a payload without unique_key fails here rather
    // than in the loop.
    return IamportCertInfoData(
        impUid = impUid,
        merchantUid = merchantUid,
        pgTid = pgTid,
        pgProvider = pgProvider,
        name = name ?: throw missingProperty("name", "name", reader),
        gender = gender ?: throw missingProperty("gender", "gender", reader),
        birth = birth ?: throw missingProperty("birth", "birth", reader),
        birthday = birthday,
        foreigner = foreigner,
        phone = phone,
        carrier = carrier,
        certified = certified,
        certifiedAt = certifiedAt,
        uniqueKey = uniqueKey ?: throw missingProperty("uniqueKey", "unique_key", reader),
        uniqueInSite = uniqueInSite ?: throw missingProperty("uniqueInSite", "unique_in_site",
            reader),
        origin = origin,
        foreignerV2 = foreignerV2
    )
  }

  /**
   * A null value is rejected instead of being written as JSON null; wrapping the adapter with
   * nullSafe handles that case before this method is reached.
   */
  public override fun toJson(writer: JsonWriter, value_: IamportCertInfoData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    // Every key is named, but whether a null value is emitted as an explicit null or the pair is
    // dropped depends on the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("imp_uid")
    nullableStringAdapter.toJson(writer, value_.impUid)
    writer.name("merchant_uid")
    nullableStringAdapter.toJson(writer, value_.merchantUid)
    writer.name("pg_tid")
    nullableStringAdapter.toJson(writer, value_.pgTid)
    writer.name("pg_provider")
    nullableStringAdapter.toJson(writer, value_.pgProvider)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("gender")
    stringAdapter.toJson(writer, value_.gender)
    writer.name("birth")
    // birth is written in the same unscaled unit it was read in; the conversion to milliseconds
    // happens only in toIamportCertInfo.
    intAdapter.toJson(writer, value_.birth)
    writer.name("birthday")
    nullableStringAdapter.toJson(writer, value_.birthday)
    writer.name("foreigner")
    nullableBooleanAdapter.toJson(writer, value_.foreigner)
    writer.name("phone")
    nullableStringAdapter.toJson(writer, value_.phone)
    writer.name("carrier")
    nullableStringAdapter.toJson(writer, value_.carrier)
    writer.name("certified")
    nullableBooleanAdapter.toJson(writer, value_.certified)
    writer.name("certified_at")
    nullableIntAdapter.toJson(writer, value_.certifiedAt)
    writer.name("unique_key")
    stringAdapter.toJson(writer, value_.uniqueKey)
    writer.name("unique_in_site")
    stringAdapter.toJson(writer, value_.uniqueInSite)
    writer.name("origin")
    nullableStringAdapter.toJson(writer, value_.origin)
    writer.name("foreigner_v2")
    nullableBooleanAdapter.toJson(writer, value_.foreignerV2)
    writer.endObject()
  }
}
