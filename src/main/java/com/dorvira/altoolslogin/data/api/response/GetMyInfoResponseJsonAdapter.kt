/*
 * Converts GetMyInfoResponse to and from a JSON object with six keys. fromJson keeps one nullable
 * local per property and fills it as keys arrive in any order. After endObject it constructs the
 * response and throws if any key was absent. Three adapters from the given Moshi cover the field
 * types: one String adapter shared by the four text fields, plus a Boolean adapter and a Long
 * adapter. toJson writes all six keys in declaration order.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class GetMyInfoResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<GetMyInfoResponse>() {
  /**
   * Indices 0 to 5 follow this list, so isExpiredPassword is 3 and id is 4, which matches the when
   * branches below.
   */
  private val options: JsonReader.Options =
      JsonReader.Options.of("loginId", "name", "grade", "isExpiredPassword", "id", "ci")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "loginId")

  /**
   * Primitive boolean and long classes are looked up, matching the non-null Boolean and Long
   * properties.
   */
  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isExpiredPassword")

  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  override fun fromJson(reader: JsonReader): GetMyInfoResponse {
    reader.beginObject()
    var loginId: String? = null
    var name: String? = null
    var grade: String? = null
    // Boxed nullable locals let null mean "not yet seen", which a primitive default of false or 0
    // could not express.
    var isExpiredPassword: Boolean? = null
    var id: Long? = null
    var ci: String? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          loginId = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("loginId", "loginId",
              reader)
        }
        1 -> {
          name = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name", reader)
        }
        2 -> {
          grade = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("grade", "grade",
              reader)
        }
        3 -> {
          // A JSON null for the flag throws rather than defaulting to false.
          isExpiredPassword = booleanAdapter.fromJson(reader) ?:
              throw Util.unexpectedNull("isExpiredPassword", "isExpiredPassword", reader)
        }
        4 -> {
          // A JSON null for id throws here, like every other field in this adapter.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
        }
        5 -> {
          ci = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("ci", "ci", reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // Any key not in options is consumed together with its value and ignored.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Each missing key throws a missing-property error with its name, so a body that lacks only ci
    // still fails as a whole.
    return GetMyInfoResponse(
        loginId = loginId ?: throw Util.missingProperty("loginId", "loginId", reader),
        name = name ?: throw Util.missingProperty("name", "name", reader),
        grade = grade ?: throw Util.missingProperty("grade", "grade", reader),
        isExpiredPassword = isExpiredPassword ?: throw Util.missingProperty("isExpiredPassword",
            "isExpiredPassword", reader),
        id = id ?: throw Util.missingProperty("id", "id", reader),
        ci = ci ?: throw Util.missingProperty("ci", "ci", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: GetMyInfoResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("loginId")
    stringAdapter.toJson(writer, value_.loginId)
    writer.name("name")
    stringAdapter.toJson(writer, value_.name)
    writer.name("grade")
    stringAdapter.toJson(writer, value_.grade)
    writer.name("isExpiredPassword")
    booleanAdapter.toJson(writer, value_.isExpiredPassword)
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("ci")
    stringAdapter.toJson(writer, value_.ci)
    writer.endObject()
  }

  /**
   * 39 = 21 for the prefix + 17 for the class name + 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(39) {
      append("GeneratedJsonAdapter(").append("GetMyInfoResponse").append(')') }
}
