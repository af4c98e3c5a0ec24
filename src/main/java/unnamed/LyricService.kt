package unnamed

import com.dorvira.alsong.api.alsongInfo.GetLyricsByLyricIdResponse
import com.dorvira.alsong.api.alsongInfo.GetLyricsByMd5Response
import com.dorvira.alsong.api.alsongInfo.LinkLyricsRequest
import com.dorvira.alsong.api.alsongInfo.LyricResponse
import com.dorvira.alsong.api.alsongInfo.ModifyLyricsRequest
import com.dorvira.alsong.api.alsongInfo.RegisterLyricsRequest
import com.dorvira.alsong.api.alsongInfo.SearchedLyric
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path
import retrofit2.http.Query

/**
 * Calls of the lyric server. Each returns Response, so callers check the code themselves.
 */
interface LyricService {

    /** Lyric linked to a file, by the file's MD5. */
    @GET("lyric/md5/{md5}")
    suspend fun requestLyric(@Path("md5") md5: String): Response<LyricResponse<GetLyricsByMd5Response>>

    /** Lyric by its id. */
    @GET("lyric/id/{lyricId}")
    suspend fun requestLyricChecked(@Path("lyricId") lyricId: String): Response<LyricResponse<GetLyricsByLyricIdResponse>>

    /** Number of lyrics matching title and artist. */
    @GET("lyric/search/count")
    suspend fun fetchLyric(
        @Query("title") title: String,
        @Query("artist") artist: String,
        @Query("playtime") playtime: String
    ): Response<LyricResponse<Int>>

    /** One page of the lyrics matching title and artist. */
    @GET("lyric/search")
    suspend fun fetchLyricWithType(
        @Query("title") title: String,
        @Query("artist") artist: String,
        @Query("playtime") playtime: String,
        @Query("page") page: Int
    ): Response<LyricResponse<List<SearchedLyric>>>

    @POST("lyric/register")
    suspend fun registerLyric(@Body request: RegisterLyricsRequest): Response<LyricResponse<String>>

    @POST("lyric/modify")
    suspend fun modifyLyric(@Body request: ModifyLyricsRequest): Response<LyricResponse<String>>

    @POST("lyric/link")
    suspend fun linkLyrics(@Body request: LinkLyricsRequest): Response<LyricResponse<String>>
}
