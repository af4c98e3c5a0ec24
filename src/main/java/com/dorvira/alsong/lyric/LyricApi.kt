/*
 * Keeps one process-wide lyric for the playing song. loadLyrics records the song, clears the old
 * lines and saved register info, posts LyricState.Play and queues fetchLyrics on one background
 * thread. fetchLyrics keys on the file's MD5, reads the local cache or else asks the server and
 * caches its reply in the legacy JSON form, then parses it into LyricLines. Success and failure
 * both rewrite the shared lines, errorCode and saved id, title and artist before their EventBus
 * post. The search and fetchRawLyric calls block their caller with runBlocking, and
 * parseLyricLines and toLyricString convert between tagged text and LyricLines.
 */
package com.dorvira.alsong.lyric

import com.dorvira.alsong.api.alsongInfo.GetLyricsByMd5ResponseForLegacyJson
import com.dorvira.alsong.api.alsongInfo.LyricResponse
import com.dorvira.alsong.common.Song
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.EventBus
import org.json.JSONObject
import retrofit2.Response
import unnamed.AlsongLog
import unnamed.Lyric
import unnamed.LyricComponent
import unnamed.LyricState
import unnamed.PathUtil
import java.io.IOException
import java.util.concurrent.Executors

/**
 * 재생 중인 곡의 가사: 파일 MD5로 서버(또는 캐시)에서 받아 시간별 줄로 나누어 갖고 있습니다.
 * Error codes: -1 no lyric for the file, -3 network error, -6 lyric service closed (notice).
 */
object LyricApi {

    /**
     * One worker thread, so queued loads run one at a time in the order loadLyrics submitted them.
     */
    private val executor = Executors.newSingleThreadExecutor()

    private val legacyAdapter = Moshi.Builder().build().adapter(GetLyricsByMd5ResponseForLegacyJson::class.java)

    /**
     * Groups are minutes, seconds, an optional 1-3 digit fraction after '.' or ':', and the text;
     * "[01:02.5]Hi" gives "01", "02", "5", "Hi".
     */
    private val timeTag = Regex("^\\[(\\d+):(\\d{1,2})(?:[.:](\\d{1,3}))?](.*)$")

    /**
     * Volatile because the worker thread writes it and other threads read it through the getters.
     */
    @Volatile
    var song: Song? = null

    @Volatile
    private var lines: List<LyricLine>? = null

    @Volatile
    private var errorCode = 0

    private var savedId = -1
    private var savedTitle = ""
    private var savedArtist = ""

    /**
     * Only checkResponse sets these, on a 503, and nothing here clears them, so they keep the last
     * notice seen.
     */
    private var noticeMessage: String? = null
    private var noticeStart: String? = null
    private var noticeEnd: String? = null

    /** One timed line: its start time and the texts (frames) shown together at that time. */
    class LyricLine {
        var timestamp: Long = 0
        /**
         * Parallel lists: appendText adds to both, so index i of texts has its highlight at index
         * i.
         */
        private val texts = ArrayList<String>()
        private val highlights = ArrayList<Boolean>()

        val lineCount: Int get() = texts.size

        /**
         * Out of range gives an empty string; setLine and setHighlight instead throw on a bad
         * index.
         */
        fun getLine(index: Int): String = if (index in texts.indices) texts[index] else ""

        fun setLine(index: Int, text: String) {
            texts[index] = text
        }

        fun setText(text: String) {
            texts.clear()
            highlights.clear()
            appendText(text)
        }

        fun appendText(text: String) {
            texts.add(text)
            highlights.add(true)
        }

        fun isHighlighted(index: Int): Boolean = highlights.getOrElse(index) { false }

        fun setHighlight(index: Int, highlight: Boolean) {
            highlights[index] = highlight
        }
    }

    fun getLyricLines(): List<LyricLine>? = lines

    fun setLyricLines(lyricLines: List<LyricLine>?) {
        lines = lyricLines
    }

    fun getErrorCode(): Int = errorCode

    fun savedId(): Int = savedId
    fun savedTitle(): String = savedTitle
    fun savedArtist(): String = savedArtist

    fun setSavedTitle(title: String) {
        savedTitle = title
    }

    fun setSavedArtist(artist: String?) {
        savedArtist = artist ?: ""
    }

    /** A song without a lyric of its own has no saved id: its edit registers a new lyric. */
    private fun clearSaved() {
        savedId = -1
        savedTitle = ""
        savedArtist = ""
    }

    fun serviceNoticeMessage(): String? = noticeMessage
    fun serviceStartTime(): String? = noticeStart
    fun serviceEndTime(): String? = noticeEnd

    /**
     * Loads the song's lyric in the background: posts LyricState.Play as the load starts (the
     * floating lyrics clear the old song's lines and wait), then LyricState.Loaded, or
     * LyricState.Progress with the error code.
     */
    fun loadLyrics(song: Song?) {
        this.song = song
        // A null song is still stored in song, but the previous lines and saved info stay as they
        // were.
        song ?: return
        // Cleared before the fetch is queued, so readers see no lyric rather than the previous
        // song's while it loads.
        lines = null
        clearSaved()
        EventBus.getDefault().post(LyricState.Play(song))
        executor.execute { fetchLyrics(song) }
    }

    /** Cache first, then the server by the file's MD5. Returns the error code (0 = loaded). */
    fun fetchLyrics(song: Song): Int {
        // Without an MD5 there is no cache or server key, so the song counts as having no lyric.
        val key = PathUtil.getFileMd5(song.filePath)
        if (key == null) {
            return publishError(song, -1)
        }
        val db = LyricDbHelper.instance
        var cached = db.getCachedLyric(key)
        if (cached == null) {
            val response = try {
                // runBlocking holds the worker thread until the server answers; only an
                // IOException becomes -3.
                runBlocking { LyricComponent.instance.service.requestLyric(key) }
            } catch (e: IOException) {
                AlsongLog.debug("requestLyric: $e")
                return publishError(song, -3)
            }
            val code = checkResponse(response)
            if (code != 0) {
                return publishError(song, code)
            }
            // checkResponse returned 0, so the body is non-null; the reply is stored and read back
            // so it takes the same path as a cache hit.
            db.saveLyric(key, legacyAdapter.toJson(response.body()!!.result.toLegacyJson()))
            cached = db.getCachedLyric(key) ?: return publishError(song, -1)
        }
        // Null data parses as an empty list, which ends in -1 below.
        val lyricLines = parseLyricLines(cached.data ?: "")
        if (lyricLines.isEmpty()) {
            return publishError(song, -1)
        }
        // The cache entry's infoId, firstRegister and lastRegister become the saved id, title and
        // artist.
        savedId = cached.infoId
        savedTitle = cached.firstRegister ?: ""
        savedArtist = cached.lastRegister ?: ""
        lines = lyricLines
        errorCode = 0
        EventBus.getDefault().post(LyricState.Loaded(song, lyricLines, savedId.toLong(), savedTitle, savedArtist))
        return 0
    }

    private fun publishError(song: Song, code: Int): Int {
        // Every failure drops the lines and saved info, so readers never pair this error with an
        // older lyric.
        errorCode = code
        lines = null
        clearSaved()
        EventBus.getDefault().post(LyricState.Progress(song, code))
        return code
    }

    /** 0 for a usable reply; -6 when the service is closed (its notice is kept), else -1 or -3. */
    private fun checkResponse(response: Response<*>): Int {
        // An unreadable or non-JSON error body becomes an empty object, whose optString values are
        // empty and so stored as null.
        if (response.code() == 503) {
            val notice = try {
                JSONObject(response.errorBody()?.string() ?: "{}")
            } catch (e: Exception) {
                JSONObject()
            }
            noticeMessage = notice.optString("message").ifEmpty { null }
            val period = notice.optJSONObject("result")
            noticeStart = period?.optString("start")?.ifEmpty { null }
            noticeEnd = period?.optString("end")?.ifEmpty { null }
            return -6
        }
        if (response.code() == 404) return -1
        // A 404 gives -1; any other unsuccessful reply, or a success with no body, gives -3.
        return if (response.isSuccessful && response.body() != null) 0 else -3
    }

    /**
     * Null on an IOException or any non-zero check; unlike fetchLyrics this leaves errorCode and
     * lines untouched.
     */
    private fun <T> call(block: suspend () -> Response<LyricResponse<T>>): T? {
        val response = try {
            runBlocking { block() }
        } catch (e: IOException) {
            AlsongLog.debug("lyric request: $e")
            return null
        }
        return if (checkResponse(response) == 0) response.body()!!.result else null
    }

    /** Number of lyrics found; -6 while the service is closed, -1 on an error. */
    fun searchLyricCount(title: String, artist: String, mediaId: Long): Int {
        val response = try {
            runBlocking { LyricComponent.instance.service.fetchLyric(title, artist, mediaId.toString()) }
        } catch (e: IOException) {
            return -1
        }
        val code = checkResponse(response)
        // On success the result is the count; otherwise checkResponse's code is passed on
        // unchanged.
        return if (code == 0) response.body()!!.result else code
    }

    fun searchLyrics(title: String, artist: String, mediaId: Long, page: Int): List<Lyric>? =
        call { LyricComponent.instance.service.fetchLyricWithType(title, artist, mediaId.toString(), page) }
            ?.map { Lyric(it.lyricId.toString(), it.title, it.artist, it.registerDate) }

    /** Lyric by id: its first line is the lyric id, the lyric text follows. */
    fun fetchRawLyric(lyricId: String?): String? {
        lyricId ?: return null
        val result = call { LyricComponent.instance.service.requestLyricChecked(lyricId) } ?: return null
        // For id 42 with lyric "[00:01.00]a" this gives "42\n[00:01.00]a".
        return result.lyricId.toString() + "\n" + result.lyric
    }

    /** The cache's JSON form of a lyric (the same keys the server's legacy JSON has). */
    fun buildLyricText(lyric: String, id: Long, firstRegister: String?, register: String?): String =
        legacyAdapter.toJson(
            GetLyricsByMd5ResponseForLegacyJson(
                lyricId = id.toInt(), registDate = "", title = song?.displayName ?: "", artist = song?.album ?: "",
                album = song?.composer ?: "", countGood = 0, countBad = 0, lyric = lyric,
                registerFirstName = firstRegister, registerName = register
            )
        )

    /** "[mm:ss.xx]text" lines; tagged lines with the same time form one LyricLine. */
    fun parseLyricLines(text: String?): MutableList<LyricLine> {
        val result = ArrayList<LyricLine>()
        text ?: return result
        // Windows line ends and "<br>" both become line breaks before splitting.
        for (raw in text.replace("\r\n", "\n").replace("<br>", "\n").split("\n")) {
            val match = timeTag.find(raw)
            if (match == null) {
                // Untimed non-blank lines become their own LyricLine at timestamp 0.
                if (raw.isBlank()) continue
                result.add(LyricLine().apply { setText(raw) })
                continue
            }
            val (min, sec, frac, body) = match.destructured
            // The fraction is read as milliseconds after right-padding to three digits:
            // "[01:02.5]" gives 500, so 60000 + 2000 + 500 = 62500 ms; "05" gives 50.
            val fraction = if (frac.isEmpty()) 0L else frac.padEnd(3, '0').toLong()
            val time = min.toLong() * 60_000 + sec.toLong() * 1000 + fraction
            val last = result.lastOrNull()
            // Only a line with the same positive time as the line just before merges into it, so
            // lines at time 0 never merge.
            if (last != null && time > 0 && last.timestamp == time) {
                last.appendText(body)
            } else {
                result.add(LyricLine().apply {
                    timestamp = time
                    setText(body)
                })
            }
        }
        return result
    }

    fun toLyricString(lyricLines: List<LyricLine>): String {
        val builder = StringBuilder()
        for (line in lyricLines) {
            val t = line.timestamp
            // Hundredths are truncated: 62505 ms gives "[01:02.50]". Each frame gets its own line
            // with the same tag, which parseLyricLines merges back when the time is positive.
            val tag = String.format("[%02d:%02d.%02d]", t / 60_000, t / 1000 % 60, t % 1000 / 10)
            for (i in 0 until line.lineCount) {
                builder.append(tag).append(line.getLine(i)).append('\n')
            }
        }
        return builder.toString()
    }
}
