/*
 * Maps a JSON object with keys evvirenID, rank, title and artist to a
 * TodayRankingWithEvvirenIdResponseRankingItem and back. It keeps just two delegates, an Int
 * adapter and a String adapter, each fetched once from Moshi and each serving two properties.
 * fromJson fills four nullable locals while scanning keys and validates them only after the object
 * closes. toJson writes all four keys in a fixed order.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TodayRankingWithEvvirenIdResponseRankingItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TodayRankingWithEvvirenIdResponseRankingItem>() {
  /**
   * The when in fromJson matches these positions: 0 is evvirenID, 1 is rank, 2 is title and 3 is
   * artist.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("evvirenID", "rank", "title",
      "artist")

  /**
   * One Int adapter serves both evvirenId and rank. The "evvirenId" label applies only to the
   * lookup.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "evvirenId")

  /**
   * Shared by title and artist, so any change to how strings decode affects both.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "title")

  @Suppress("DEPRECATED_SINCE_KOTLIN", "UNUSED_ANONYMOUS_PARAMETER")
  override fun fromJson(reader: JsonReader): TodayRankingWithEvvirenIdResponseRankingItem {
    var evvirenId: Int? = null
    var rank: Int? = null
    var title: String? = null
    var artist: String? = null
    reader.beginObject()
    // Keys may arrive in any order, and a repeated key overwrites its earlier value.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // evvirenID must fit in an Int. A larger number makes the reader throw rather than wrap
        // around.
        0 -> evvirenId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("evvirenId",
            "evvirenID", reader)
        1 -> rank = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank",
            reader)
        2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title",
            reader)
        3 -> artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist",
            "artist", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          // skipValue consumes the whole value, nested arrays and objects included, so the loop
          // resumes at the next key.
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Missing keys are checked in declaration order, so evvirenID is reported first when several
    // are absent.
    return TodayRankingWithEvvirenIdResponseRankingItem(
        evvirenId = evvirenId ?: throw Util.missingProperty("evvirenId", "evvirenID", reader),
        rank = rank ?: throw Util.missingProperty("rank", "rank", reader),
        title = title ?: throw Util.missingProperty("title", "title", reader),
        artist = artist ?: throw Util.missingProperty("artist", "artist", reader)
    )
  }

  @Suppress("DEPRECATED_SINCE_KOTLIN", "UNUSED_ANONYMOUS_PARAMETER")
  override fun toJson(writer: JsonWriter, value: TodayRankingWithEvvirenIdResponseRankingItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("evvirenID")
    // evvirenID and rank both pass through intAdapter here, mirroring fromJson, so both are
    // written as JSON numbers.
    intAdapter.toJson(writer, value.evvirenId)
    writer.name("rank")
    intAdapter.toJson(writer, value.rank)
    writer.name("title")
    stringAdapter.toJson(writer, value.title)
    writer.name("artist")
    stringAdapter.toJson(writer, value.artist)
    writer.endObject()
  }

  override fun toString(): String = buildString(65) {
      append("GeneratedJsonAdapter(").append("TodayRankingWithEvvirenIdResponseRankingItem")
      append(')') }
}
