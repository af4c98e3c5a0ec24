/*
 * Converts CertRequestData to and from a JSON object with seven required keys. fromJson reads keys
 * in any order into nullable locals. It uses one shared string adapter for the six text fields and
 * a boolean adapter for local, then constructs the object once the closing brace is consumed. Any
 * null value, or any key left unset, raises an error instead of yielding a partly filled object.
 * toJson writes all seven keys in the order of the options list.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class CertRequestDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<CertRequestData>() {
  /**
   * Indexes 0 to 6 here are the when branch numbers in fromJson, so adding or moving a key must
   * keep both in step.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("impUid", "birthDay", "gender",
      "vendor", "local", "di", "ci")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "impUid")

  /**
   * The local field needs its own adapter because it is the only property that is not a string.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(),
      "local")

  override fun toString(): String = "GeneratedJsonAdapter(" + "CertRequestData" + ")"

  override fun fromJson(reader: JsonReader): CertRequestData {
    var impUid: String? = null
    var birthDay: String? = null
    var gender: String? = null
    var vendor: String? = null
    var local: Boolean? = null
    var di: String? = null
    var ci: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // For input with the keys impUid then ci, selectName returns 0 then 6; any key outside the
      // list returns -1 and is skipped.
      when (reader.selectName(options)) {
        0 -> impUid = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("impUid",
            "impUid", reader)
        1 -> birthDay = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("birthDay",
            "birthDay", reader)
        2 -> gender = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("gender", "gender",
            reader)
        3 -> vendor = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vendor", "vendor",
            reader)
        4 -> local = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("local", "local",
            reader)
        5 -> di = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("di", "di", reader)
        6 -> ci = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ci", "ci", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Checks run in property order, so if both birthDay and gender are missing, the error names
    // birthDay.
    return CertRequestData(
        impUid = impUid ?: throw Util.missingProperty("impUid", "impUid", reader),
        birthDay = birthDay ?: throw Util.missingProperty("birthDay", "birthDay", reader),
        gender = gender ?: throw Util.missingProperty("gender", "gender", reader),
        vendor = vendor ?: throw Util.missingProperty("vendor", "vendor", reader),
        local = local ?: throw Util.missingProperty("local", "local", reader),
        di = di ?: throw Util.missingProperty("di", "di", reader),
        ci = ci ?: throw Util.missingProperty("ci", "ci", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: CertRequestData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("impUid")
    stringAdapter.toJson(writer, value_.impUid)
    writer.name("birthDay")
    stringAdapter.toJson(writer, value_.birthDay)
    writer.name("gender")
    stringAdapter.toJson(writer, value_.gender)
    writer.name("vendor")
    stringAdapter.toJson(writer, value_.vendor)
    writer.name("local")
    booleanAdapter.toJson(writer, value_.local)
    writer.name("di")
    stringAdapter.toJson(writer, value_.di)
    writer.name("ci")
    stringAdapter.toJson(writer, value_.ci)
    writer.endObject()
  }
}
