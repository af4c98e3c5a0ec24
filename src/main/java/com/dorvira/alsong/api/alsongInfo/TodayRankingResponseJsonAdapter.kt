/*
 * Converts between a JSON object with keys rankingDate and ranking and a TodayRankingResponse,
 * decoding the ranking array through a list adapter from the same Moshi instance. fromJson stores
 * each matched key in a nullable local and skips unknown keys. It checks that both keys were seen
 * only after the closing brace. toJson writes both keys back in a fixed order under the same
 * names.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TodayRankingResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TodayRankingResponse>() {
  /**
   * selectName returns a position in this list, so 0 must stay rankingDate and 1 must stay ranking
   * to match the when branches in fromJson.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("rankingDate", "ranking")

  private val rankingDateAdapter: JsonAdapter<String> =
      moshi.adapter(String::class.java, emptySet(), "rankingDate")

  /**
   * The JSON key ranking maps to the property rankings; this parameterized List type makes Moshi
   * decode each array element with the item type's adapter.
   */
  private val rankingsAdapter: JsonAdapter<List<TodayRankingResponseRankingItem>> =
      moshi.adapter(Types.newParameterizedType(List::class.java,
          TodayRankingResponseRankingItem::class.java), emptySet(), "rankings")

  @Suppress("DEPRECATED_SINCE_KOTLIN", "UNUSED_ANONYMOUS_PARAMETER")
  override fun fromJson(reader: JsonReader): TodayRankingResponse {
    var rankingDate: String? = null
    var rankings: List<TodayRankingResponseRankingItem>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> rankingDate = rankingDateAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rankingDate", "rankingDate", reader)
        1 -> rankings = rankingsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("rankings",
            "ranking",reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A repeated key keeps its last value because each branch just reassigns. An absent key throws
    // missingProperty here, and rankingDate is checked first.
    return TodayRankingResponse(
        rankingDate = rankingDate ?: throw Util.missingProperty("rankingDate", "rankingDate",
            reader),
        rankings = rankings ?: throw Util.missingProperty("rankings", "ranking", reader)
    )
  }

  @Suppress("DEPRECATED_SINCE_KOTLIN", "UNUSED_ANONYMOUS_PARAMETER")
  override fun toJson(writer: JsonWriter, value: TodayRankingResponse?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rankingDate")
    rankingDateAdapter.toJson(writer, value.rankingDate)
    writer.name("ranking")
    rankingsAdapter.toJson(writer, value.rankings)
    writer.endObject()
  }

  override fun toString(): String = buildString(42) {
      append("GeneratedJsonAdapter(").append("TodayRankingResponse").append(')') }
}
