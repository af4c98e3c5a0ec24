/*
 * Keeps local song rows in step with the ranking, tagging and stats servers, and loads server
 * options into its own fields and preferences. Each request method hands its work to a pool thread
 * or a new thread, then bridges the suspend service calls with runBlocking. Failures are printed
 * there and not rethrown. Tagging uses the evviren library on the file, and its results are
 * written to every row that shares the file's MD5 through LocalRealmRepository.forEachByMd5 and a
 * small callback class, followed by MediaLibrary.invalidate. Related ranked songs and busking
 * state reach the UI as EventBus posts. The option fields are written from a background thread and
 * hold server values only after refreshServerOptions has run.
 */
package unnamed

import com.dorvira.alsong.AlsongAndroid
import com.dorvira.alsong.api.alsongInfo.AddEvvirenInfoRequest
import com.dorvira.alsong.api.alsongInfo.LinkLyricsRequest
import com.dorvira.alsong.api.alsongInfo.TodayRankingRequest
import com.dorvira.alsong.api.alsongInfo.TodayRankingResponseRankingItem
import com.dorvira.alsong.api.alsongInfo.TodayRankingWithEvvirenIdResponseRankingItem
import com.dorvira.alsong.api.alsongstats.RematchEvvirenMd5LogRequest
import com.dorvira.alsong.common.LocalRealmItem
import com.dorvira.alsong.common.Song
import kotlinx.coroutines.runBlocking
import kr.evviren.tagging.EvvirenTaggingLibM
import kr.evviren.tagging.S_EVVIREN__RESULT
import kr.evviren.tagging.S_EVVIREN__RESULT_EX
import org.greenrobot.eventbus.EventBus
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.json.JSONArray
import org.json.JSONObject
import unnamed.SongUpdate.MusicBuskingSongUpdate
import unnamed.SongUpdate.RankingRelativeSongsComplete
import unnamed.SongUpdate.RankingRelativeSongsEvvirenError
import java.util.Collections

/**
 * The companion keeps one lazily made instance, but the public constructor also allows separate
 * instances, each with its own fields and tagger.
 */
class RankingSyncManager {
    /**
     * Chosen at the end of refreshServerOptions from the stored "prevShowRecommendType". Only 1
     * (my-music) and 2 (busking) are set by that code, and 0 is the default before any choice.
     */
    var recommendType: Int = 0
    /**
     * One tagger is shared by every pool task that tags or runs the extended search, so calls from
     * different songs can run at the same time.
     */
    val evvirenTagger: EvvirenTaggingLibM = EvvirenTaggingLibM()
    /**
     * The tagging library takes the result class name with slashes instead of dots, e.g.
     * "kr/evviren/tagging/S_EVVIREN__RESULT". It becomes an empty string only if the class has no
     * qualified name.
     */
    val evvirenResultClassPath: String = S_EVVIREN__RESULT::class.qualifiedName?.replace('.', '/') ?: ""
    /**
     * The same slash form, for the extended result class that EvvirenTaggingMEX fills.
     */
    val evvirenResultExClassPath: String = S_EVVIREN__RESULT_EX::class.qualifiedName?.replace('.', '/') ?: ""

    /**
     * Whether my-music recommendation is enabled in server options.
     */
    var myMusicEnabled = false

    /**
     * Whether busking is enabled in server options.
     */
    var isBuskingOn: Boolean = false
        /**
         * Only this class changes it: refreshServerOptions sets it from the options, and turns it
         * off on a failed response or a busking read error.
         */
        protected set
    /**
     * Replaced only when the options carry buskingRecommendMessage, so otherwise it keeps its last
     * value.
     */
    var serverMessage: String = ""

    /**
     * Stays 100 until an options response carries videoViewMaxIndex.
     */
    var maxRankingCount: Int = 100
    /**
     * Filled by refreshServerOptions only while busking is on. Fields the server leaves out keep
     * their earlier values.
     */
    val buskingConfig: RankingConfig = RankingConfig()
    /**
     * Filled only while my-music is on, and with the same rule for fields left out.
     */
    val myMusicConfig: RankingConfig = RankingConfig()

    /**
     * Sorts ranking items by ascending rank.
     */
    private inner class ArtistRankComparator : Comparator<RankingArtistItem> {
        // Ranks are parsed as numbers, so "3" sorts before "12", unlike plain string order. A rank
        // that is not an integer makes this throw NumberFormatException out of the sort.
        override fun compare(o1: RankingArtistItem, o2: RankingArtistItem): Int {
            val left: Int = Integer.parseInt(o1.rank)
            val right: Int = Integer.parseInt(o2.rank)
            if (left == right) return 0
            return if (left > right) 1 else -1
        }
    }

    /**
     * Asks for ranks of the given MD5s with an empty date. Each returned item is written to every
     * local row with that MD5, and no event is posted afterwards.
     */
    fun requestRankingUpdate(md5s: MutableList<String>) {
        ThreadPools.getThreadPool().execute {
            try {
                val response = runBlocking {
                    ComponentHolder.component.alsongInfoService.getTodayRanking(TodayRankingRequest("", md5s))
                }
                // Any other code, 304 included, ends the task with no row touched and no
                // invalidate.
                if (response.code() != 200 && response.code() != 202) {
                    return@execute
                }
                // A success code with no body throws, which the outer catch prints.
                val body = response.body() ?: throw IllegalStateException("서버 응답은 성공했지만 본문이 비어 있습니다.")
                try {
                    for (item in body.rankings) {
                        AlsongLog.log("Ranking update  : " + item.md5)

                        LocalRealmRepository
                            .forEachByMd5(item.md5, SaveRankingItemCallback(item))
                    }
                } finally {
                    // Runs even when a row update throws partway through, so rows already changed
                    // are shown before the exception reaches the outer catch.
                    MediaLibrary.invalidate()
                }
                AlsongLog.log(">> All rankings  : ")
                AlsongLog.log(body.toString())
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * The start-up sync: asks for today's ranking; when it is new, the local songs' ranks are
     * updated (RankingUpdateNotifier).
     */
    fun sync() {
        requestTodayRanking()
    }

    /**
     * Sends the stored ranking date so the server can answer 304 when nothing is newer. A new body
     * stores its date first, so the next call sends it, and then the notifier runs.
     */
    fun requestTodayRanking() {
        ThreadPools.getThreadPool().execute {
            try {
                val android = AlsongAndroid.instance

                // On first run the stored date is empty. The elvis below also turns a null result
                // into an empty string.
                val todayDate = Prefs.getStringPrefOrDefault(android, "RankingDate", "")

                val response = runBlocking {
                    ComponentHolder.component.alsongInfoService.getTodayRanking(TodayRankingRequest(todayDate ?: "", emptyList()))
                }

                // Not modified: the stored date and the local ranks stay as they are, and nothing
                // is notified.
                if (response.code() == 304) {
                    AlsongLog.log(">> getTodayRanking  : " + "SERVER_CODE_NOT_MODIFIED")
                    return@execute
                }

                if (response.code() != 200 && response.code() != 202) {
                    AlsongLog.log(">> getTodayRanking  : " + "FAILED")
                    return@execute
                }

                val body = response.body() ?: throw IllegalStateException("서버 응답은 성공했지만 본문이 비어 있습니다.")

                AlsongLog.log(">> getTodayRanking  : " + "SERVER_CODE_SUCCESS")
                AlsongLog.log(body.toString())

                // Written before notifying, so a listener that calls back in sends the new date.
                Prefs.putStringPref(android, "RankingDate", body.rankingDate)
                RankingUpdateNotifier.notifyRankingUpdated()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Called when a file's enhanced search gives a different id. The stats log is sent only after
     * the info server accepts the rematch, and its own response is not checked.
     */
    fun requestRematchLog(originEvvirenId: Int, newEvvirenId: Int, rematchMD5: String?) {
        ThreadPools.getThreadPool().execute {
            try {
                val response = runBlocking {
                    // The new id goes as text, e.g. 4521 becomes "4521". A null MD5 is passed on
                    // as is.
                    ComponentHolder.component.alsongInfoService.rematchEvvirenMd5("" + newEvvirenId, rematchMD5)
                }
                if (response.code() != 200 && response.code() != 202) {
                    return@execute
                }
                runBlocking {
                    ComponentHolder.component.alsongStatsService.rematchEvvirenMd5Log(
                        RematchEvvirenMd5LogRequest(rematchMD5, newEvvirenId, originEvvirenId)
                    )
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Fire-and-forget: the outcome is only logged, and no row or event changes.
     */
    fun requestLyricsLink(sourceUrl: String?, end_time: Int, liveId: Long) {
        ThreadPools.getThreadPool().execute {
            try {
                val response = runBlocking {
                    // A null sourceUrl throws here. The exception is caught below, and no request
                    // is made. The link goes to the lyric server as the app's other lyric calls do.
                    LyricComponent.instance.service.linkLyrics(LinkLyricsRequest(sourceUrl!!, end_time, liveId))
                }
                // Logged before the code check, so a failed call logs its body too, or "null" when
                // there is none.
                AlsongLog.log(response.body().toString())
                if (response.code() == 200 || response.code() == 202) {
                    AlsongLog.log("SERVER_CODE_SUCCESS")
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * A song that starts playing (the playback service): a file played for the first time gets its
     * row (its MD5, which the ranking sync asks ranks for) and is tagged; a file with a tagged id is
     * searched again, which rematches it when the ids differ. Then the play is logged at the stats
     * server with the file's MD5 and evviren id ("0" while it has none).
     */
    fun requestPlayLog(song: Song) {
        ThreadPools.getThreadPool().execute {
            try {
                // A file whose MD5 cannot be read ends the task: no row, no tagging, no play count
                // and no play log.
                val md5 = PathUtil.getFileMd5(song.filePath) ?: return@execute
                // the song's id: the library keeps its _id in Song.artist
                val item = LocalRealmRepository.getBySongId(song.artist).firstOrNull()
                // No row for this song id means first play. The row is saved with its MD5 before
                // tagging is queued, so the tagging task finds it by MD5.
                if (item == null) {
                    LocalRealmRepository.saveAll(listOf(EvvirenItem().apply { id = song.artist; this.md5 = md5 }))
                    requestEvvirenTagging(song)
                } else if (item.isEvviren == 1 && item.evvirenId != null) {
                    requestEvvirenOther(item.evvirenId!!, song.filePath)
                }
                // the play is counted on the song's row, with its time (most and recently played read them)
                LocalRealmRepository.forEachByMd5(md5) { if (it.id == song.artist) { it.playCount++; it.lastPlayed = System.currentTimeMillis() } }
                // The id comes from the row read before tagging, so a first play always logs "0",
                // even when tagging later finds a match, e.g. {"md5":"…","evvirenID":"0"}.
                val log = JSONObject().put("md5", md5).put("evvirenID", item?.evvirenId ?: "0").toString()
                runBlocking {
                    ComponentHolder.component.alsongStatsService.playLog(log.toRequestBody("application/json".toMediaType()))
                }
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Tags the file, logs the fields, then takes one of two paths: an id of 0 marks the rows as
     * not found, and any other result is sent to the info server and then written to the rows only
     * if it is accepted.
     */
    fun requestEvvirenTagging(song: Song) {
        ThreadPools.getThreadPool().execute {
            val evvirenResult = evvirenTagger.EvvirenTaggingM(song.filePath, evvirenResultClassPath)

            val result = evvirenResult?.result
            val url = evvirenResult?.url
            val id = evvirenResult?.id
            val title = evvirenResult?.title
            val artist = evvirenResult?.artist
            val album = evvirenResult?.album
            val disk = evvirenResult?.disk
            val track_no = evvirenResult?.track_no
            val err_code = evvirenResult?.err_code

            AlsongLog.log(
                "EvvirenTaggin  : " +
                    """
                            결과 : $result
                            URL : $url
                            ID : $id
                            곡명 : $title
                            아티스트 : $artist
                            앨범 : $album
                            디스크 : $disk
                            트랙 : $track_no
                            오류코드 : $err_code
                        """.trimIndent()
            )

            // Read after tagging. A null MD5 skips both row updates, but the request below is
            // still made.
            val songMd5 = PathUtil.getFileMd5(song.filePath)

            // True for mediaId 60000 through 420000, e.g. 60000 gives true and 420001 gives false.
            // Here it only adds log lines.
            val sendStatistics = (song.mediaId >= 60000) && (song.mediaId < 420001)

            if (sendStatistics) AlsongLog.log(" >>>> getEvvirenInfo - sendStatistics true")

            // An id of 0 means no match. The local rows for this md5 are marked isEvviren -1 with
            // evvirenId "0", observers are notified, and nothing is sent to the server.
            if (evvirenResult != null && evvirenResult.id == 0) {
                if (songMd5 != null) LocalRealmRepository
                    .forEachByMd5(songMd5, ClearEvvirenLocalCallback())

                if (sendStatistics) AlsongLog.log(" >>>> getEvvirenInfo - faile")

                MediaLibrary.invalidate()
                return@execute
            }

            try {
                // The id and track number are turned into strings by concatenation, e.g. track 7
                // becomes "7".
                val request = AddEvvirenInfoRequest(
                    songMd5,
                    "" + evvirenResult?.id,
                    evvirenResult?.title,
                    evvirenResult?.artist,
                    evvirenResult?.album,
                    evvirenResult?.disk,
                    "" + evvirenResult?.track_no
                )
                if (sendStatistics) AlsongLog.log(" >>>> getEvvirenInfo - Success")
                AlsongLog.log("Send evvirenID : $request")


                val response = runBlocking {
                    ComponentHolder.component.alsongInfoService.addEvvirenInfo(request)
                }

                // On a refused request the rows keep their earlier values and the library is not
                // invalidated.
                if (response.code() != 200 && response.code() != 202) {
                    return@execute
                }

                if (songMd5 != null) LocalRealmRepository
                    .forEachByMd5(songMd5, SaveEvvirenResultCallback(evvirenResult))

                MediaLibrary.invalidate()
            } catch (e: Throwable) {
                e.printStackTrace()
            }
        }
    }

    /**
     * Tags the file again, then runs the extended search by that id. Ranked songs from the artist
     * list are posted sorted by rank. When the new id differs from the stored one, a rematch is
     * logged and the rows are rewritten.
     */
    fun requestEvvirenOther(evvirenId: String, filePath: String?) {
        AlsongLog.log("getEvvirenOther  --  1")
        ThreadPools.getThreadPool().execute {
            //향상된 음원 서치 후
            AlsongLog.log("getEvvirenOther  --  2")
            val backgroundMusicResult = evvirenTagger.EvvirenTaggingM(filePath, evvirenResultClassPath)
            AlsongLog.log("getEvvirenOther  --  evvirenId : $evvirenId, musicOne.id : ${backgroundMusicResult?.id}")

            // The first result's id is passed as text, e.g. 4521 becomes "4521".
            val evvirenExResult = evvirenTagger.EvvirenTaggingMEX("" + backgroundMusicResult?.id, evvirenResultExClassPath)
            val album_id = evvirenExResult?.album_id
            val nLenAlbumMusicList = evvirenExResult?.nLenAlbumMusicList
            val albumMusicList = evvirenExResult?.AlbumMusicList
            val artist_id = evvirenExResult?.artist_id
            val nLenArtistMusicList = evvirenExResult?.nLenArtistMusicList
            val artistMusicList = evvirenExResult?.ArtistMusicList
            val err_code = evvirenExResult?.err_code
            AlsongLog.log(
                "EvvirenTaggingMEX  : " +
                    """
                            앨범 아이디 : $album_id
                            앨범 곡 갯수 : $nLenAlbumMusicList
                            앨범 곡 목록 : $albumMusicList
                            가수 아이디 : $artist_id
                            가수 곡 갯수 : $nLenArtistMusicList
                            가수 곡 목록 : $artistMusicList
                            오류코드 : $err_code
                        """.trimIndent()
            )
            AlsongLog.log("ArtistMusicList  : " + evvirenExResult?.ArtistMusicList)


            // err_code 0 marks a successful extended search. Any other value is forwarded to
            // listeners as a RankingRelativeSongsEvvirenError.
            if (evvirenExResult?.err_code != null && evvirenExResult.err_code.toInt() == 0) {
                var response: RankingRelativeSongsComplete
                val RelativeSongs = arrayListOf<RankingArtistItem>()
                //서버로 부터 모든 아티스트의 정보를 가져온다
                try {
                    val evvirenActiveIds = ArrayList<String>()
                    // The artist list is read as a JSON array of objects with an "ID" key, e.g.
                    // [{"ID":11},{"ID":12}] gives ["11","12"].
                    val array = JSONArray(evvirenExResult.ArtistMusicList)
                    AlsongLog.log("evviren array : $array")
                    var i = 0
                    while (i < array.length()) {
                        evvirenActiveIds.add(array.getJSONObject(i)["ID"].toString())
                        i += 1
                    }
                    // An empty artist list skips the ranking request and leads to an empty
                    // Complete event.
                    if (evvirenActiveIds.size > 0) {
                        // An ID that is not an integer throws here. The catch below prints it, and
                        // the event goes out with whatever was collected.
                        val evvirenIds = evvirenActiveIds.map { Integer.parseInt(it) }
                        val rankingList = fetchArtistRankings(evvirenIds)
                        for (ranking in rankingList) {
                            val title = ranking.title
                            val evvirenId = ranking.evvirenId.toString()
                            val rank = ranking.rank.toString()
                            val artist = ranking.artist
                            // Rank 0 or an empty rank is left out of the list but still logged.
                            if (rank.isNotEmpty() && rank != "0") {
                                RelativeSongs.add(RankingArtistItem(evvirenId, rank, artist, title))
                            }

                            AlsongLog.log("Ranking about  : title " + title + ",evvirenID " + evvirenId + ",rank " + rank + ",artist " + artist)
                        }
                    }
                } catch (e: Throwable) {
                    e.printStackTrace()
                } finally {
                    response = RankingRelativeSongsComplete()
                    if (RelativeSongs.size > 0) {
                        // Ascending by number, e.g. ranks 12, 3, 7 become 3, 7, 12.
                        Collections.sort(RelativeSongs, ArtistRankComparator())
                        response = RankingRelativeSongsComplete("", RelativeSongs)
                    }

                    EventBus.getDefault().post(response)
                }
            } else {
                // A null extended result posts no event at all.
                if (evvirenExResult != null) EventBus.getDefault()
                    .post(RankingRelativeSongsEvvirenError(evvirenExResult.err_code))
            }

            // The evvirenId passed in is compared with the id from the enhanced search as text.
            // When they differ, both ids are sent to the server and the local rows for this file
            // are updated.
            if (backgroundMusicResult?.id.toString() != evvirenId) {
                //본문 음원과 향상 음원이 다를때 둘다 서버로 전송한다
                val rematchMD5 = PathUtil.getFileMd5(filePath)
                if (backgroundMusicResult != null) {
                    // The stored id is turned back to an Int for the log, beside the newly found
                    // id.
                    requestRematchLog(evvirenId.toInt(), backgroundMusicResult.id, rematchMD5)
                }
                if (rematchMD5 != null) {
                    LocalRealmRepository
                        .forEachByMd5(
                            rematchMD5,
                            SaveEvvirenExCallback(evvirenExResult, backgroundMusicResult)
                        )
                }
                MediaLibrary.invalidate()
            }
        }
    }

    /**
     * Blocks the calling thread until the server answers. A refused request gives an empty list,
     * while a success with no body throws to the caller. At the call inside requestEvvirenOther
     * that exception is caught there.
     */
    fun fetchArtistRankings(evvirenIds: List<Int>): List<TodayRankingWithEvvirenIdResponseRankingItem> {
        return runBlocking {
            AlsongLog.log(">> getServerArtistAboutRankingList  : in \n" + evvirenIds.toString())
            val response = ComponentHolder.component.alsongInfoService.postDailyRankingWithEvvirenIds(evvirenIds)
            if (response.code() != 200 && response.code() != 202) {
                AlsongLog.log("getServerArtistAboutRankingList 요청의 응답 코드가 성공(SUCCESS 또는 ACCEPT)이 아닙니다.")
                // The null result is turned into an empty list by the elvis after the block.
                return@runBlocking null
            }
            val body = response.body() ?: throw IllegalStateException("서버 응답은 성공했지만 본문이 비어 있습니다.")
            AlsongLog.log(body.toString())
            body
        } ?: emptyList()
    }

    /**
     * Runs on its own thread, not the pool. The handler logs anything thrown outside the inner try
     * blocks, such as a failed getServerOptions call. my-music reads false from the start of this
     * call until the response is applied.
     */
    fun refreshServerOptions() {
        myMusicEnabled = false

        val handler =
            Thread.UncaughtExceptionHandler { thread, throwable ->
                AlsongLog.log("uncaughtException : $throwable")
                throwable.printStackTrace()
            }

        val thread = object : Thread() {
            override fun run() {
                val android = AlsongAndroid.instance

                val response = runBlocking {
                    ComponentHolder.component.alsongInfoService.getServerOptions()
                }
                // Both features turn off. serverMessage, maxRankingCount and the stored ad
                // preferences keep their earlier values.
                if (response.code() != 200 && response.code() != 202) {
                    myMusicEnabled = false
                    isBuskingOn = false
                } else {
                    val serverOptions = response.body()
                    AlsongLog.log("getServerMyMusicRecommendSong : $serverOptions")
                    // A null body throws to the outer catch. my-music stays off from the reset
                    // above, while isBuskingOn keeps its earlier value.
                    try {
                        if (serverOptions == null) {
                            throw IllegalStateException("response body 가 null 입니다.")
                        }

                        // Each option is applied only when present. A missing one leaves its field
                        // or preference unchanged.
                        if (serverOptions.isEnableMyMusicRecommendSong != null) myMusicEnabled =
                            serverOptions.isEnableMyMusicRecommendSong!!
                        if (serverOptions.isEnableRecommendBusking != null) isBuskingOn =
                            serverOptions.isEnableRecommendBusking!!

                        if (serverOptions.buskingRecommendMessage != null) serverMessage =
                            serverOptions.buskingRecommendMessage!!

                        if (serverOptions.videoViewMaxIndex != null) maxRankingCount =
                            serverOptions.videoViewMaxIndex!!

                        if (serverOptions.adPlayViewRelatedRanking != null) Prefs.putBooleanPref(
                            android,
                            "ad_PlayViewRelatedRanking",
                            serverOptions.adPlayViewRelatedRanking!!
                        )

                        if (serverOptions.adRankingRelatedViewItem != null) Prefs.putBooleanPref(
                            android,
                            "ad_RankingRelatedViewItem",
                            serverOptions.adRankingRelatedViewItem!!
                        )

                        if (serverOptions.adRankingViewBottom != null) Prefs.putBooleanPref(
                            android,
                            "ad_RankingViewBottom",
                            serverOptions.adRankingViewBottom!!
                        )

                        if (serverOptions.adAllBottom != null) Prefs.putBooleanPref(
                            android,
                            "ad_AllBottom",
                            serverOptions.adAllBottom!!
                        )

                        if (serverOptions.adNoticeBar != null) Prefs.putBooleanPref(
                            android,
                            "ad_NoticeBar",
                            serverOptions.adNoticeBar!!
                        )

                        if (serverOptions.isEnableFiletossVideoAd != null) Prefs.putBooleanPref(
                            android,
                            "isEnableFiletossVideoAd",
                            serverOptions.isEnableFiletossVideoAd!!
                        )

                        if (serverOptions.adHowManyTimesDisplayRelatedAmongRanking != null) Prefs.putIntPref(
                            android,
                            "ad_HowManyTimesDisplayRelatedAmongRanking",
                            serverOptions.adHowManyTimesDisplayRelatedAmongRanking!!
                        )

                        if (serverOptions.adRankingRelatedViewStartPosition != null) Prefs.putIntPref(
                            android,
                            "ad_server_honeymoon_days",
                            serverOptions.adRankingRelatedViewStartPosition!!
                        )

                        if (serverOptions.adNoticeBarFrequencyPerDay != null) Prefs.putIntPref(
                            android,
                            "ad_NoticeBarFrequencyPerDay",
                            serverOptions.adNoticeBarFrequencyPerDay!!
                        )

                        // A separate try, so a missing my-music block turns only my-music off, and
                        // the busking block still runs.
                        try {
                            if (myMusicEnabled) {
                                val myMusicRecommendSong = serverOptions.myMusicRecommendSong
                                    ?: throw IllegalStateException("response body 에 \"MyMusicRecommendSong\"이 존재하지 않습니다.")

                                if (myMusicRecommendSong.rank != null) myMusicConfig.count =
                                    myMusicRecommendSong.rank!!
                                if (myMusicRecommendSong.onlyForAdult != null) myMusicConfig.active =
                                    myMusicRecommendSong.onlyForAdult!!

                                if (myMusicRecommendSong.artist != null) {
                                    myMusicConfig.songTitle = myMusicRecommendSong.artist!!
                                }
                                if (myMusicRecommendSong.title != null) {
                                    myMusicConfig.imageUrl = myMusicRecommendSong.title!!
                                }
                                if (myMusicRecommendSong.title != null) {
                                    myMusicConfig.title = myMusicRecommendSong.title!!
                                }
                            }
                        } catch (e: Throwable) {
                            myMusicEnabled = false
                            e.printStackTrace()
                        }

                        // The busking event carries the flag whether it is on or off. An exception
                        // turns busking off, stores that in preferences and posts no event.
                        try {
                            if (isBuskingOn) {
                                val recommendBusking = serverOptions.recommendBusking
                                    ?: throw IllegalStateException("response body 에 \"RecommendBusking\"이 존재하지 않습니다.")

                                if (recommendBusking.title != null) {
                                    buskingConfig.imageUrl = recommendBusking.title!!
                                }
                                if (recommendBusking.artist != null) {
                                    buskingConfig.songTitle = recommendBusking.artist!!
                                }
                                if (recommendBusking.title != null) {
                                    buskingConfig.title = recommendBusking.title!!
                                }
                                if (recommendBusking.artist != null) {
                                    buskingConfig.artist = recommendBusking.artist!!
                                }
                            }

                            EventBus.getDefault().post(
                                MusicBuskingSongUpdate(isBuskingOn)
                            )
                        } catch (e: Throwable) {
                            isBuskingOn = false
                            Prefs.putBooleanPref(android, "isEnableRecommendBusking", false)
                            e.printStackTrace()
                        }
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }

                //앱 최초 실행 시에 myMusic 을 바로 보여준다.
                recommendType = Prefs.getIntPref(
                    android,
                    "prevShowRecommendType",
                    0
                )


                // 서버로 부터 myMusic 설정이 도착한 이후에 실행되어야 한다. 비동기 상태임.
                // 이전 recommendType 에 따라 recommendType 를 선정한다.
                when (recommendType) {
                    // Stored 1 with busking on becomes 2. With both features on, launches
                    // alternate 1, 2, 1, because the next case turns 2 back into 1.
                    1 -> {
                        // 설정이 켜져있으면 busking 리스트로 변경
                        if (isBuskingOn) {
                            recommendType = 2
                        }
                        Prefs.putIntPref(android, "prevShowRecommendType", recommendType)
                        return
                    }

                    // Stored 0 or 2 with my-music on becomes 1. Otherwise the stored value is
                    // written back unchanged.
                    0, 2 -> {
                        // 설정이 켜져있으면 myMusic 리스트로 변경
                        if (myMusicEnabled) {
                            recommendType = 1
                        }
                        Prefs.putIntPref(android, "prevShowRecommendType", recommendType)
                    }

                    else -> Prefs.putIntPref(android, "prevShowRecommendType", recommendType)
                }
            }
        }
        // Set before start, so it covers the whole run method.
        thread.uncaughtExceptionHandler = handler
        thread.start()
    }

    /**
     * Holds one recommendation block from the server options. Only the fields set in
     * refreshServerOptions change there, and the rest keep their defaults.
     */
    class RankingConfig {
        var title: String = ""
        var artist: String = ""
        var imageUrl: String = ""
        var songTitle: String = ""
        var offset: Int = 0
        var count: Int = 0
        var active: Boolean = false
        var limit: Int = 0

        companion object {
            /**
             * A companion field, so one value is shared by every RankingConfig.
             */
            var defaultLimit: Int = 2
        }
    }

    /**
     * Writes one ranking item to each row with its MD5, e.g. id 0 and rank 5 give evvirenId "0",
     * ranking "5" and isEvviren 0.
     */
    private class SaveRankingItemCallback(private val item: TodayRankingResponseRankingItem) :
        LocalRealmRepository.Callback<LocalRealmItem> {
        override fun invoke(t: LocalRealmItem) {
            t.evvirenId = "" + item.evvirenId
            t.ranking = "" + item.rank
            // isEvviren is 1 when the ranking carries a non-zero evvirenId, and 0 otherwise. Tagging
            // failures elsewhere use -1.
            t.isEvviren = if (item.evvirenId.toString() != "0") 1 else 0
        }
    }

    /**
     * Used after a rematch. Success of the extended search decides isEvviren.
     */
    private class SaveEvvirenExCallback(
        private val evvirenExResult: S_EVVIREN__RESULT_EX?,
        private val mMusicOne: S_EVVIREN__RESULT?
    ) : LocalRealmRepository.Callback<LocalRealmItem> {
        override fun invoke(t: LocalRealmItem) {
            // A null extended result counts as a failure (-1). Either way, evvirenId is taken from
            // the first tagging result.
            if (evvirenExResult != null && evvirenExResult.err_code == 0) {
                t.isEvviren = 1
            } else {
                t.isEvviren = -1
            }

            t.evvirenId = "" + mMusicOne?.id
        }
    }

    /**
     * Used only after the info server accepts the tagging result, so the rows are marked as found
     * (1) whatever the id.
     */
    private class SaveEvvirenResultCallback(private val evvirenResult: S_EVVIREN__RESULT?) :
        LocalRealmRepository.Callback<LocalRealmItem> {
        override fun invoke(t: LocalRealmItem) {
            t.evvirenId = "" + evvirenResult?.id
            t.isEvviren = 1
        }
    }


    /**
     * Leaves the ranking field untouched and changes only the tagging state.
     */
    private class ClearEvvirenLocalCallback : LocalRealmRepository.Callback<LocalRealmItem> {
        override fun invoke(t: LocalRealmItem) {
            t.isEvviren = -1
            t.evvirenId = "0"
        }
    }

    companion object {
        /**
         * Kotlin's default lazy mode is synchronized, so concurrent first calls to getInstance get
         * the same object.
         */
        private val instanceLazy: Lazy<RankingSyncManager> = lazy { RankingSyncManager() }

        fun getInstance(): RankingSyncManager = instanceLazy.value
    }
}
