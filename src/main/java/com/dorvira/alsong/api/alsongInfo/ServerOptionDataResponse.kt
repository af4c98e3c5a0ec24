/*
 * Holds server option settings parsed from JSON: ad placement switches and counts, busking and
 * recommended-song toggles, a message, and two nested objects. Every property is nullable, so a
 * key that is missing or null in the JSON becomes null here rather than causing an error. Each
 * @Json name must match the server key exactly, including the capitalised "MyMusicRecommendSong"
 * and "RecommendBusking".
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi looks for a class named ServerOptionDataResponseJsonAdapter
 * to convert this type.
 */
@JsonClass(generateAdapter = true)
data class ServerOptionDataResponse(

    @Json(name = "ad_AllBottom")
    val adAllBottom: Boolean?,

    @Json(name = "ad_HowManyTimesDisplayRelatedAmongRanking")
    val adHowManyTimesDisplayRelatedAmongRanking: Int?,

    @Json(name = "ad_NoticeBar")
    val adNoticeBar: Boolean?,

    @Json(name = "ad_NoticeBarFrequencyPerDay")
    val adNoticeBarFrequencyPerDay: Int?,

    @Json(name = "ad_PlayViewRelatedRanking")
    val adPlayViewRelatedRanking: Boolean?,

    @Json(name = "ad_RankingRelatedViewItem")
    val adRankingRelatedViewItem: Boolean?,

    @Json(name = "ad_RankingRelatedViewStartPosition")
    val adRankingRelatedViewStartPosition: Int?,

    @Json(name = "ad_RankingViewBottom")
    val adRankingViewBottom: Boolean?,

    @Json(name = "buskingRecommendMessage")
    val buskingRecommendMessage: String?,

    @Json(name = "isEnableFiletossVideoAd")
    val isEnableFiletossVideoAd: Boolean?,

    @Json(name = "isEnableMyMusicRecommendSong")
    val isEnableMyMusicRecommendSong: Boolean?,

    @Json(name = "isEnableRecommendBusking")
    val isEnableRecommendBusking: Boolean?,

    @Json(name = "videoViewMaxIndex")
    val videoViewMaxIndex: Int?,

    @Json(name = "MyMusicRecommendSong")
    val myMusicRecommendSong: MyMusicRecommendSong?,

    @Json(name = "RecommendBusking")
    val recommendBusking: RecommendBusking?
)
