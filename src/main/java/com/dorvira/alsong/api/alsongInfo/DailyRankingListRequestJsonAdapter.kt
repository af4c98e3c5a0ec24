/*
 * Converts DailyRankingListRequest to and from a JSON object with the integer keys startRank and
 * endRank. fromJson reads the keys in any order into nullable locals and skips unknown keys. It
 * builds the request only when both keys were present. toJson always writes both keys in a fixed
 * order.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class DailyRankingListRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DailyRankingListRequest>() {
  public override fun toString(): String = buildString(45) {
      append("GeneratedJsonAdapter(").append("DailyRankingListRequest").append(')') }

  /**
   * The option order matters: selectName returns 0 for startRank and 1 for endRank, which match
   * the when branches below.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("startRank", "endRank")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "startRank")

  public override fun fromJson(reader: JsonReader): DailyRankingListRequest = with(reader) {
    var startRank: Int? = null
    var endRank: Int? = null

    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        // A JSON null fails here at once, while a repeated key just overwrites the earlier value.
        0 -> startRank = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("startRank",
            "startRank", this)
        1 -> endRank = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("endRank", "endRank",
            this)
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    // Missing keys are caught only after the whole object is read, so {"startRank":1} fails and
    // names endRank.
    DailyRankingListRequest(
        startRank = startRank ?: throw Util.missingProperty("startRank", "startRank", this),
        endRank = endRank ?: throw Util.missingProperty("endRank", "endRank", this)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DailyRankingListRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("startRank")
    intAdapter.toJson(writer, value_.startRank)
    writer.name("endRank")
    intAdapter.toJson(writer, value_.endRank)
    writer.endObject()
  }
}
