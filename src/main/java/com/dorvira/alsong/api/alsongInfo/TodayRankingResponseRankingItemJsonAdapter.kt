/*
 * Reads and writes one ranking entry object with keys evvirenID, md5 and rank, passing each value
 * to an adapter fetched once from Moshi at construction. fromJson assigns each recognised key to a
 * nullable local by its position in options and skips other keys. After endObject it requires all
 * three, so an entry lacking any key fails instead of defaulting. toJson emits the same three keys
 * in the same order.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class TodayRankingResponseRankingItemJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TodayRankingResponseRankingItem>() {
  /**
   * The positions here are the 0, 1 and 2 matched in fromJson; reordering one side without the
   * other sends values to the wrong property.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("evvirenID", "md5", "rank")

  /**
   * evvirenID is read as a Long here, so values beyond the Int range are accepted.
   */
  private val evvirenIdAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "evvirenId")

  private val md5Adapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "md5")

  private val rankAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
      emptySet(), "rank")

  @Suppress("DEPRECATED_SINCE_KOTLIN", "UNUSED_ANONYMOUS_PARAMETER")
  override fun fromJson(reader: JsonReader): TodayRankingResponseRankingItem {
    var evvirenId: Long? = null
    var md5: String? = null
    var rank: Int? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> evvirenId = evvirenIdAdapter.fromJson(reader) ?: throw Util.unexpectedNull("evvirenId",
            "evvirenID", reader)
        1 -> md5 = md5Adapter.fromJson(reader) ?: throw Util.unexpectedNull("md5", "md5", reader)
        2 -> rank = rankAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rank", "rank",
            reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Example: {"rank":3,"md5":"a"} finishes the loop, then fails with missingProperty for
    // evvirenId, the first unset local checked.
    return TodayRankingResponseRankingItem(
        evvirenId = evvirenId ?: throw Util.missingProperty("evvirenId", "evvirenID", reader),
        md5 = md5 ?: throw Util.missingProperty("md5", "md5", reader),
        rank = rank ?: throw Util.missingProperty("rank", "rank", reader)
    )
  }

  @Suppress("DEPRECATED_SINCE_KOTLIN", "UNUSED_ANONYMOUS_PARAMETER")
  override fun toJson(writer: JsonWriter, value: TodayRankingResponseRankingItem?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("evvirenID")
    evvirenIdAdapter.toJson(writer, value.evvirenId)
    writer.name("md5")
    md5Adapter.toJson(writer, value.md5)
    writer.name("rank")
    rankAdapter.toJson(writer, value.rank)
    writer.endObject()
  }

  /**
   * Capacity 53 is the exact length of the result: 21 characters of prefix, 31 of type name and 1
   * closing parenthesis.
   */
  override fun toString(): String = buildString(53) {
      append("GeneratedJsonAdapter(").append("TodayRankingResponseRankingItem").append(')') }
}
