/*
 * Converts ServerOptionDataResponse to and from JSON with Moshi, using one delegate adapter per
 * value type for every field of that type. fromJson reads the object key by key, matching names
 * against the options table and storing each value in a local, then builds the data class once the
 * object closes. toJson writes all fifteen keys in a fixed order. Because every property is
 * nullable, missing keys and JSON nulls both end up as null fields rather than errors.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

/**
 * Moshi finds this adapter for the annotated class by its name and builds it through the
 * constructor that takes a Moshi, so renaming the class or changing that constructor stops the
 * lookup.
 */
class ServerOptionDataResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<ServerOptionDataResponse>() {

    /**
     * selectName returns a key's position in this list, so the order here must match the numbered
     * branches in fromJson; moving a key without moving its branch fills the wrong field. Matching
     * is exact and case-sensitive: "myMusicRecommendSong" would not match index 13 and would be
     * skipped as unknown.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "ad_AllBottom",
        "ad_HowManyTimesDisplayRelatedAmongRanking",
        "ad_NoticeBar",
        "ad_NoticeBarFrequencyPerDay",
        "ad_PlayViewRelatedRanking",
        "ad_RankingRelatedViewItem",
        "ad_RankingRelatedViewStartPosition",
        "ad_RankingViewBottom",
        "buskingRecommendMessage",
        "isEnableFiletossVideoAd",
        "isEnableMyMusicRecommendSong",
        "isEnableRecommendBusking",
        "videoViewMaxIndex",
        "MyMusicRecommendSong",
        "RecommendBusking"
    )

    /**
     * This single Boolean adapter serves all eight Boolean fields; the trailing name only labels
     * the lookup.
     */
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(
        Boolean::class.javaObjectType,
        emptySet(),
        "adAllBottom"
    )

    /**
     * Shared by the four Int fields, just as the string adapter below serves the one String field.
     */
    private val integerAdapter: JsonAdapter<Int?> = moshi.adapter(
        Int::class.javaObjectType,
        emptySet(),
        "adHowManyTimesDisplayRelatedAmongRanking"
    )

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java,
        emptySet(),
        "buskingRecommendMessage"
    )

    /**
     * The two nested objects use whatever adapters Moshi resolves for their own types.
     */
    private val myMusicRecommendSongAdapter: JsonAdapter<MyMusicRecommendSong?> = moshi.adapter(
        MyMusicRecommendSong::class.java,
        emptySet(),
        "myMusicRecommendSong"
    )

    private val recommendBuskingAdapter: JsonAdapter<RecommendBusking?> = moshi.adapter(
        RecommendBusking::class.java,
        emptySet(),
        "recommendBusking"
    )

    override fun fromJson(reader: JsonReader): ServerOptionDataResponse {
        reader.beginObject()

        // Each local starts as null, so a key the server leaves out stays null in the result.
        var adAllBottom: Boolean? = null
        var adHowManyTimesDisplayRelatedAmongRanking: Int? = null
        var adNoticeBar: Boolean? = null
        var adNoticeBarFrequencyPerDay: Int? = null
        var adPlayViewRelatedRanking: Boolean? = null
        var adRankingRelatedViewItem: Boolean? = null
        var adRankingRelatedViewStartPosition: Int? = null
        var adRankingViewBottom: Boolean? = null
        var buskingRecommendMessage: String? = null
        var isEnableFiletossVideoAd: Boolean? = null
        var isEnableMyMusicRecommendSong: Boolean? = null
        var isEnableRecommendBusking: Boolean? = null
        var videoViewMaxIndex: Int? = null
        var myMusicRecommendSong: MyMusicRecommendSong? = null
        var recommendBusking: RecommendBusking? = null

        // Keys may arrive in any order; if a key repeats, its later value overwrites the earlier
        // one.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // No null check follows any branch, so an explicit JSON null is stored as null,
                // unlike TodayRankingRequestJsonAdapter, which throws.
                0 -> adAllBottom = booleanAdapter.fromJson(reader)
                1 -> adHowManyTimesDisplayRelatedAmongRanking = integerAdapter.fromJson(reader)
                2 -> adNoticeBar = booleanAdapter.fromJson(reader)
                3 -> adNoticeBarFrequencyPerDay = integerAdapter.fromJson(reader)
                4 -> adPlayViewRelatedRanking = booleanAdapter.fromJson(reader)
                5 -> adRankingRelatedViewItem = booleanAdapter.fromJson(reader)
                6 -> adRankingRelatedViewStartPosition = integerAdapter.fromJson(reader)
                7 -> adRankingViewBottom = booleanAdapter.fromJson(reader)
                8 -> buskingRecommendMessage = stringAdapter.fromJson(reader)
                9 -> isEnableFiletossVideoAd = booleanAdapter.fromJson(reader)
                10 -> isEnableMyMusicRecommendSong = booleanAdapter.fromJson(reader)
                11 -> isEnableRecommendBusking = booleanAdapter.fromJson(reader)
                12 -> videoViewMaxIndex = integerAdapter.fromJson(reader)
                13 -> myMusicRecommendSong = myMusicRecommendSongAdapter.fromJson(reader)
                14 -> recommendBusking = recommendBuskingAdapter.fromJson(reader)
                -1 -> {
                    // -1 means the name is not in options; skipping both the name and its whole
                    // value, nested objects included, lets unknown keys pass without failing the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        // Runs only after the loop has consumed every member, and moves the reader past the
        // closing brace so the caller can read whatever follows.
        reader.endObject()

        return ServerOptionDataResponse(
            adAllBottom = adAllBottom,
            adHowManyTimesDisplayRelatedAmongRanking = adHowManyTimesDisplayRelatedAmongRanking,
            adNoticeBar = adNoticeBar,
            adNoticeBarFrequencyPerDay = adNoticeBarFrequencyPerDay,
            adPlayViewRelatedRanking = adPlayViewRelatedRanking,
            adRankingRelatedViewItem = adRankingRelatedViewItem,
            adRankingRelatedViewStartPosition = adRankingRelatedViewStartPosition,
            adRankingViewBottom = adRankingViewBottom,
            buskingRecommendMessage = buskingRecommendMessage,
            isEnableFiletossVideoAd = isEnableFiletossVideoAd,
            isEnableMyMusicRecommendSong = isEnableMyMusicRecommendSong,
            isEnableRecommendBusking = isEnableRecommendBusking,
            videoViewMaxIndex = videoViewMaxIndex,
            myMusicRecommendSong = myMusicRecommendSong,
            recommendBusking = recommendBusking
        )
    }

    /**
     * Always writes all fifteen names, each just before its value; whether null values appear in
     * the output depends on the writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: ServerOptionDataResponse?) {
        // A null top-level value is refused; wrapping the adapter with nullSafe() is how a null is
        // written.
        if (value == null) throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        writer.beginObject()

        writer.name("ad_AllBottom")
        booleanAdapter.toJson(writer, value.adAllBottom)

        writer.name("ad_HowManyTimesDisplayRelatedAmongRanking")
        integerAdapter.toJson(writer, value.adHowManyTimesDisplayRelatedAmongRanking)

        writer.name("ad_NoticeBar")
        booleanAdapter.toJson(writer, value.adNoticeBar)

        writer.name("ad_NoticeBarFrequencyPerDay")
        integerAdapter.toJson(writer, value.adNoticeBarFrequencyPerDay)

        writer.name("ad_PlayViewRelatedRanking")
        booleanAdapter.toJson(writer, value.adPlayViewRelatedRanking)

        writer.name("ad_RankingRelatedViewItem")
        booleanAdapter.toJson(writer, value.adRankingRelatedViewItem)

        writer.name("ad_RankingRelatedViewStartPosition")
        integerAdapter.toJson(writer, value.adRankingRelatedViewStartPosition)

        writer.name("ad_RankingViewBottom")
        booleanAdapter.toJson(writer, value.adRankingViewBottom)

        writer.name("buskingRecommendMessage")
        stringAdapter.toJson(writer, value.buskingRecommendMessage)

        writer.name("isEnableFiletossVideoAd")
        booleanAdapter.toJson(writer, value.isEnableFiletossVideoAd)

        writer.name("isEnableMyMusicRecommendSong")
        booleanAdapter.toJson(writer, value.isEnableMyMusicRecommendSong)

        writer.name("isEnableRecommendBusking")
        booleanAdapter.toJson(writer, value.isEnableRecommendBusking)

        writer.name("videoViewMaxIndex")
        integerAdapter.toJson(writer, value.videoViewMaxIndex)

        writer.name("MyMusicRecommendSong")
        myMusicRecommendSongAdapter.toJson(writer, value.myMusicRecommendSong)

        writer.name("RecommendBusking")
        recommendBuskingAdapter.toJson(writer, value.recommendBusking)

        writer.endObject()
    }

    override fun toString(): String {
        // 46 is the exact length of "GeneratedJsonAdapter(ServerOptionDataResponse)": 21 + 24 + 1.
        return buildString(46) {
            append("GeneratedJsonAdapter(")
            append("ServerOptionDataResponse")
            append(')')
        }
    }
}
