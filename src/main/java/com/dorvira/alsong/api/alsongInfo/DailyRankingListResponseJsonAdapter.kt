/*
 * Reads and writes DailyRankingListResponse as a JSON object. fromJson walks the object once and
 * matches rankingDate and ranking through the options table. It hands the string to one adapter
 * and the list to an adapter for List<RankingEntry>, and it skips any other key. It throws if
 * either value is null or absent. toJson writes both values back under the same JSON names, in a
 * fixed order.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@Suppress(
  "DEPRECATION",
  "UNCHECKED_CAST",
  "ArrayInDataClass",
  "RedundantExplicitType",
  "LocalVariableName",
  "RedundantVisibilityModifier"
)
public class DailyRankingListResponseJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<DailyRankingListResponse>() {
  public override fun toString(): String = buildString(46) {
      append("GeneratedJsonAdapter(").append("DailyRankingListResponse").append(')') }

  private val options: JsonReader.Options = JsonReader.Options.of("rankingDate", "ranking")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "rankingDate")

  /**
   * The element type goes through Types.newParameterizedType because List::class.java alone erases
   * RankingEntry, and Moshi would then not know how to read each element.
   */
  private val rankingsAdapter: JsonAdapter<List<RankingEntry>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, RankingEntry::class.java),
      emptySet(), "rankings")

  public override fun fromJson(reader: JsonReader): DailyRankingListResponse = with(reader) {
    var rankingDate: String? = null
    var rankings: List<RankingEntry>? = null

    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        0 -> rankingDate = stringAdapter.fromJson(this) ?: throw Util.unexpectedNull("rankingDate",
            "rankingDate", this)
        // Errors name both the property rankings and the JSON key ranking, so a null list reports
        // the key the payload actually used.
        1 -> rankings = rankingsAdapter.fromJson(this) ?: throw Util.unexpectedNull("rankings",
            "ranking", this)
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    DailyRankingListResponse(
        rankingDate = rankingDate ?: throw Util.missingProperty("rankingDate", "rankingDate", this),
        rankings = rankings ?: throw Util.missingProperty("rankings", "ranking", this)
    )
  }

  public override fun toJson(writer: JsonWriter, value_: DailyRankingListResponse?): Unit {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("rankingDate")
    stringAdapter.toJson(writer, value_.rankingDate)
    writer.name("ranking")
    rankingsAdapter.toJson(writer, value_.rankings)
    writer.endObject()
  }
}
