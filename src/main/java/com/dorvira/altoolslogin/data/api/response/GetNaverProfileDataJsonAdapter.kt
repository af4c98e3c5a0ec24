/*
 * Reads and writes GetNaverProfileData as a JSON object with the keys id and email. Both
 * properties are nullable, so this adapter has no null or missing-property checks. Absent keys and
 * explicit nulls both end up as null.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

public class GetNaverProfileDataJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetNaverProfileData>() {
  private val options: JsonReader.Options = JsonReader.Options.of("id", "email")

  /**
   * Declared as String? so its nullable result can be stored directly in the nullable fields.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "id")

  public override fun fromJson(reader: JsonReader): GetNaverProfileData {
    reader.beginObject()
    var id: String? = null
    var email: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          id = stringAdapter.fromJson(reader)
        }
        1 -> {
          email = stringAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // An empty object {} yields GetNaverProfileData(id = null, email = null).
    return GetNaverProfileData(
        id = id,
        email = email
    )
  }

  public override fun toJson(writer: JsonWriter, value_: GetNaverProfileData?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("email")
    stringAdapter.toJson(writer, value_.email)
    writer.endObject()
  }

  /**
   * 41 = 21 for the prefix + 19 for the class name + 1 for the parenthesis.
   */
  public override fun toString(): String = buildString(41) {
      append("GeneratedJsonAdapter(").append("GetNaverProfileData").append(')') }
}
