/*
 * Converts ChangePasswordRequest to and from JSON with the keys password, newPassword,
 * confirmPassword and refreshToken. The three password keys must be present and non-null.
 * refreshToken goes through a nullable adapter, so it may be null or left out entirely. Reading
 * collects values into locals and builds the request after the object closes; writing emits all
 * four keys in a fixed order.
 */
package com.dorvira.altoolslogin.data.api.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class ChangePasswordRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ChangePasswordRequest>() {
  private val options: JsonReader.Options = JsonReader.Options.of("password", "newPassword",
      "confirmPassword", "refreshToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "password")

  /**
   * Kept apart from stringAdapter so that a JSON null for refreshToken is accepted instead of
   * throwing.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "refreshToken")

  override fun toString(): String = "GeneratedJsonAdapter(" + "ChangePasswordRequest" + ")"

  override fun fromJson(reader: JsonReader): ChangePasswordRequest {
    var password: String? = null
    var newPassword: String? = null
    var confirmPassword: String? = null
    var refreshToken: String? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> password = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("password",
            "password", reader)
        1 -> newPassword = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newPassword",
            "newPassword", reader)
        2 -> confirmPassword = stringAdapter.fromJson(reader) ?: throw
            Util.unexpectedNull("confirmPassword", "confirmPassword", reader)
        // There is no null check here or at construction, so an absent refreshToken and an
        // explicit null both yield null.
        3 -> refreshToken = nullableStringAdapter.fromJson(reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ChangePasswordRequest(
        password = password ?: throw Util.missingProperty("password", "password", reader),
        newPassword = newPassword ?: throw Util.missingProperty("newPassword", "newPassword",
            reader),
        confirmPassword = confirmPassword ?: throw Util.missingProperty("confirmPassword",
            "confirmPassword", reader),
        refreshToken = refreshToken
    )
  }

  override fun toJson(writer: JsonWriter, value_: ChangePasswordRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("password")
    stringAdapter.toJson(writer, value_.password)
    writer.name("newPassword")
    stringAdapter.toJson(writer, value_.newPassword)
    writer.name("confirmPassword")
    stringAdapter.toJson(writer, value_.confirmPassword)
    // With a null refreshToken the key is still named; whether it appears in the output depends on
    // the writer's serializeNulls setting.
    writer.name("refreshToken")
    nullableStringAdapter.toJson(writer, value_.refreshToken)
    writer.endObject()
  }
}
