/*
 * Converts FindAccountByCertResponse to and from JSON with Moshi. Reading fills two nullable slots
 * by key and skips unknown keys. After the closing brace it requires socialAccountList, while
 * loginId stays optional. The list is decoded by an adapter built for List<SocialAccountData>, so
 * each element goes through the SocialAccountData adapter.
 */
package com.dorvira.altoolslogin.data.api.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

public class FindAccountByCertResponseJsonAdapter(moshi: Moshi) :
    JsonAdapter<FindAccountByCertResponse>() {
  /**
   * Index 0 is loginId and index 1 is socialAccountList, matching the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("loginId", "socialAccountList")

  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "loginId")

  /**
   * newParameterizedType keeps the element type, so elements decode as SocialAccountData rather
   * than untyped maps.
   */
  private val socialAccountListAdapter: JsonAdapter<List<SocialAccountData>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, SocialAccountData::class.java),
          emptySet(), "socialAccountList")

  public override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("FindAccountByCertResponse").append(')') }

  public override fun fromJson(reader: JsonReader): FindAccountByCertResponse {
    var loginId: String? = null
    var socialAccountList: List<SocialAccountData>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> loginId = stringAdapter.fromJson(reader)
        // An explicit null list fails here, while an empty array is accepted and gives an empty
        // list.
        1 -> socialAccountList = socialAccountListAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("socialAccountList", "socialAccountList", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return FindAccountByCertResponse(
        loginId = loginId,
        socialAccountList = socialAccountList ?:
            throw Util.missingProperty("socialAccountList", "socialAccountList", reader),
    )
  }

  /**
   * The output order is fixed, with loginId first and then the list.
   */
  public override fun toJson(writer: JsonWriter, value_: FindAccountByCertResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("loginId")
    stringAdapter.toJson(writer, value_.loginId)
    writer.name("socialAccountList")
    socialAccountListAdapter.toJson(writer, value_.socialAccountList)
    writer.endObject()
  }
}
