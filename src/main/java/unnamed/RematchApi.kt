/*
 * Declares Retrofit suspend endpoints for logging plays, MD5 rematches, new lyrics and
 * lyric-change requests. playLog takes a prebuilt RequestBody.
 */
package unnamed

import com.dorvira.alsong.api.alsongstats.RematchEvvirenMd5LogRequest
import okhttp3.RequestBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

interface RematchApi {
    @POST("v1/play-log")
    suspend fun playLog(
        @Body jsonBody: RequestBody
    ): Response<Unit>

    /**
     * Without a Response wrapper, Retrofit throws on a non-2xx reply instead of exposing the
     * status.
     */
    @POST("v1/rematch-evviren-md5-log")
    suspend fun rematchEvvirenMd5Log(
        @Body rematchEvvirenMd5LogRequest: RematchEvvirenMd5LogRequest
    )

    @GET("v1/new-lyric-log")
    suspend fun newLyricLog(): Response<Unit>

    @GET("v1/request-modifing-lyric-log")
    suspend fun requestModifyingLyricLog(): Response<Unit>
}
