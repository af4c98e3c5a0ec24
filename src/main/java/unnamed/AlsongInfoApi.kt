/*
 * Declares a Retrofit service for server options, daily rankings and evviren records. Each call
 * suspends and returns the raw Response, so callers must check the HTTP status themselves.
 */
package unnamed

import com.dorvira.alsong.api.alsongInfo.AddEvvirenInfoRequest
import com.dorvira.alsong.api.alsongInfo.DailyRankingListResponse
import com.dorvira.alsong.api.alsongInfo.ServerOptionDataResponse
import com.dorvira.alsong.api.alsongInfo.TodayRankingRequest
import com.dorvira.alsong.api.alsongInfo.TodayRankingResponse
import com.dorvira.alsong.api.alsongInfo.TodayRankingWithEvvirenIdResponseRankingItem
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.Field
import retrofit2.http.FormUrlEncoded
import retrofit2.http.GET
import retrofit2.http.POST

interface AlsongInfoApi {


    /**
     * Both values go as form fields, and Retrofit leaves a null md5 out of the form.
     */
    @FormUrlEncoded
    @POST("rematchMurekaMD5")
    suspend fun rematchEvvirenMd5(
        @Field("evvirenID") evvirenId: String,
        @Field("md5") md5: String?
    ): Response<Unit>

    /**
     * Fetches a static JSON options file and takes no parameters.
     */
    @GET("notice/option_2.json")
    suspend fun getServerOptions(): Response<ServerOptionDataResponse>

    @POST("ranking/daily/v2")
    suspend fun getTodayRanking(
        @Body getTodayRankingRequest: TodayRankingRequest
    ): Response<TodayRankingResponse>

    /**
     * The ids are sent as a JSON array body, and a list of ranking items comes back.
     */
    @POST("ranking/daily/withEvvirenID")
    suspend fun postDailyRankingWithEvvirenIds(
        @Body evvirenIds: List<Int>
    ): Response<List<TodayRankingWithEvvirenIdResponseRankingItem>>


    /**
     * Unlike getTodayRanking, the rank range is sent as form fields rather than a JSON body.
     */
    @FormUrlEncoded
    @POST("ranking/daily/list")
    suspend fun getDailyRankingList(
        @Field("startRank") startRank: Int,
        @Field("endRank") endRank: Int,
    ): Response<DailyRankingListResponse>

    @POST("addEvvirenInfo")
    suspend fun addEvvirenInfo(@Body body: AddEvvirenInfoRequest): Response<Unit>

}
