/*
 * Reads and writes the IamportCertInfoResponse envelope with Moshi, handing the nested response
 * object to the IamportCertInfoData adapter obtained from Moshi at construction. Decoding follows
 * the same pattern as the data adapter: keys are matched by position in the options table, unknown
 * keys are skipped, and code and response must both be present and non-null.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util.missingProperty
import com.squareup.moshi.internal.Util.unexpectedNull

internal class IamportCertInfoResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<IamportCertInfoResponse>() {
  /**
   * 45 is the exact length of the result, GeneratedJsonAdapter( at 21 characters plus
   * IamportCertInfoResponse at 23 plus the closing parenthesis.
   */
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("IamportCertInfoResponse").append(')')
    }

  private val options: JsonReader.Options = JsonReader.Options.of("code", "message", "response")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "code")

  private val nullableStringAdapter: JsonAdapter<String?> =
      moshi.adapter(String::class.java, emptySet(), "message")

  /**
   * Because Moshi resolves this delegate, any failure inside the nested record, such as a missing
   * unique_key, surfaces as an error from this envelope's fromJson.
   */
  private val responseAdapter: JsonAdapter<IamportCertInfoData> =
      moshi.adapter(IamportCertInfoData::class.java, emptySet(), "response")

  public override fun fromJson(reader: JsonReader): IamportCertInfoResponse {
    var code: Int? = null
    var message: String? = null
    var response: IamportCertInfoData? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> code = intAdapter.fromJson(reader) ?: throw unexpectedNull("code", "code", reader)
        1 -> message = nullableStringAdapter.fromJson(reader)
        // A null response value fails at once, and an absent one fails after the loop, so the
        // envelope is never built without its record.
        2 -> response = responseAdapter.fromJson(reader) ?: throw unexpectedNull("response",
            "response", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return IamportCertInfoResponse(
        code = code ?: throw missingProperty("code", "code", reader),
        message = message,
        response = response ?: throw missingProperty("response", "response", reader)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: IamportCertInfoResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("code")
    intAdapter.toJson(writer, value_.code)
    writer.name("message")
    nullableStringAdapter.toJson(writer, value_.message)
    writer.name("response")
    responseAdapter.toJson(writer, value_.response)
    writer.endObject()
  }
}
