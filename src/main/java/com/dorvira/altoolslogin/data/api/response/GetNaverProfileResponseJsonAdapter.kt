/*
 * Converts GetNaverProfileResponse to and from JSON and hands the nested response object to the
 * GetNaverProfileData adapter obtained from Moshi. resultcode and message are required, so a null
 * or absent value for either throws. response is optional, so the result still builds when the
 * payload is missing, as long as both strings arrived.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GetNaverProfileResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetNaverProfileResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("resultcode", "message",
      "response")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "resultcode")

  /**
   * Moshi resolves this adapter from the nested class, so inner keys are not parsed here.
   */
  private val profileDataAdapter: JsonAdapter<GetNaverProfileData?> =
      moshi.adapter(GetNaverProfileData::class.java, emptySet(), "response")

  public override fun fromJson(reader: JsonReader): GetNaverProfileResponse {
    reader.beginObject()
    var resultcode: String? = null
    var message: String? = null
    var response: GetNaverProfileData? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          resultcode = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("resultcode",
              "resultcode", reader)
        }
        1 -> {
          message = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("message", "message",
              reader)
        }
        2 -> {
          // There is no null check here, so a JSON null and a missing key both leave response
          // null.
          response = profileDataAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // For example, {"resultcode":"00","message":"ok"} builds a result with response = null, while
    // dropping message throws.
    return GetNaverProfileResponse(
        resultcode = resultcode ?: throw Util.missingProperty("resultcode", "resultcode", reader),
        message = message ?: throw Util.missingProperty("message", "message", reader),
        response = response
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GetNaverProfileResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("resultcode")
    stringAdapter.toJson(writer, value_.resultcode)
    writer.name("message")
    stringAdapter.toJson(writer, value_.message)
    writer.name("response")
    // A null response is still passed to the nested adapter, which decides how to write it.
    profileDataAdapter.toJson(writer, value_.response)
    writer.endObject()
  }

  /**
   * 45 = 21 for the prefix + 23 for the class name + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("GetNaverProfileResponse").append(')') }
}
