/*
 * Sends a user's lyric for a song to a server, registering a new one when the id is -1 or less and
 * modifying an existing one otherwise, then reports the outcome as a LyricState.Seek event on
 * EventBus. requestLyric checks its inputs, cancels an unfinished earlier task and starts a
 * LyricFetchTask, whose background step checks DataTypeChecker permissions and calls getLyric with
 * PathUtil.getFileMd5 of the song's file path. A non-empty server reply triggers a log request.
 * The task's status field carries the result code to onPostExecute, while requestLyric and the
 * task callbacks share isRequesting and pendingTask.
 */
package unnamed

import android.content.Context
import android.os.AsyncTask
import android.os.Build
import com.dorvira.alsong.api.alsongInfo.ModifyLyricsRequest
import com.dorvira.alsong.api.alsongInfo.RegisterLyricsRequest
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.lyric.LyricSource
import kotlinx.coroutines.runBlocking
import org.apache.commons.io.FilenameUtils
import org.greenrobot.eventbus.EventBus
import retrofit2.Response
import java.io.IOException
import java.nio.charset.Charset
import java.util.Locale

object LyricFetcher {
    private var requestType: LyricSource? = null
    private val deviceAbi = Build.BRAND + "_" + Build.CPU_ABI
    private val deviceModel = Build.MANUFACTURER + "_" + Build.MODEL
    val signature: String? = null
    val sessionKey: String? = null
    val token: String? = null

    /**
     * Set when a task starts and cleared in onPostExecute, or in onCancelled only if the cancelled
     * task is still pendingTask.
     */
    private var isRequesting = false
    @Volatile
    private var pendingTask: LyricFetchTask? = null

    fun requestLyric(context: Context, song: Song?, nickname: String?, lyric: String?, id: Long) {
        // Invalid input returns without starting a task or posting any event.
        if (song == null || nickname == null || nickname.isEmpty() || lyric == null || lyric.isEmpty()) {
            return
        }

        synchronized(isRequesting) {
            // An unfinished earlier task is cancelled, so its onPostExecute does not run and it
            // posts no event.
            if (isRequesting && pendingTask?.status != AsyncTask.Status.FINISHED) {
                pendingTask?.cancel(true)
            }
            // An AsyncTask instance can run only once, so each request builds a new task.
            pendingTask = LyricFetchTask(context, song, nickname, lyric, id)
            isRequesting = true
            pendingTask?.execute()
        }
    }

    private class LyricFetchTask internal constructor(private val context: Context, private val song: Song, private val nickname: String, private val lyric: String, private val type: Long) : AsyncTask<Void?, Void?, String?>() {

        /**
         * Starts at 0 and is overwritten by getFromServer, onCancelled and onPostExecute, and
         * onPostExecute posts it in the event.
         */
        private var status = 0

        override fun doInBackground(vararg params: Void?): String? {
            val result = getFromServer(PathUtil.getFileMd5(song.filePath))
            // Any nonzero status discards the reply and, unless it is 6, becomes 1, so the 3 and 4
            // set in getFromServer reach the event as 1.
            if (status == 0) {
                return result
            }
            if (status != 6) {
                status = 1
            }
            return null
        }

        private fun getFromServer(path: String?): String? {
            var getResult: String? = null
            // With lyric data disabled, the request goes ahead only if the network is allowed,
            // else status is 3. With it enabled, isDataTypeAllowed must pass, else status is 4.
            if (!DataTypeChecker.isDataTypeEnabled(context, DataType.DATA_TYPE_LYRIC)) {
                if (!DataTypeChecker.isNetworkAllowed(context)) {
                    status = 3
                    return getResult
                }
            } else if (!DataTypeChecker.isDataTypeAllowed(context, DataType.DATA_TYPE_LYRIC)) {
                status = 4
                return getResult
            }

            try {
                //set the request type
                // the value read here is not used
                LyricSource.INSTANCE.lyrics

                // getRequestType always returns null, so requestType is set to null.
                requestType = getRequestType()
            } catch (e: LyricException) {
                status = 4
            }
            if (status != 4) {
                // read only, the value is not used
                requestType
            }

            try {
                getResult = getLyric(song, path, nickname, lyric, type)

                if (getResult != null) {
                    if (getResult.isNotEmpty()) {
                        try {
                            // The log kind follows getLyric's choice: 2 for a modification, 0 for
                            // a new lyric. A failed log is only logged and leaves status
                            // unchanged.
                            uploadLyricTypeToServer(if (type > -1) 2 else 0)
                        } catch (e: LyricException) {
                            AlsongLog.d("uploadLyricTypeToServer FAILED !! ")
                        }


                    }
                }
            } catch (e: LyricException) {
                // A LyricException from getLyric sets 4, and any other error sets 1.
                status = 4
            } catch (e: Throwable) {
                status = 1
            }

            return getResult
        }

        @Throws(LyricException::class)
        private fun getRequestType(): LyricSource? {
            return null
        }

        @Throws(LyricException::class)
        private fun uploadLyricTypeToServer(type: Int) {
            try {
                // runBlocking holds the background thread until the suspending log call returns.
                val result: Response<*> = runBlocking {
                    if (type == 0) {
                        LyricComponent.instance.logService.newLyricLog()
                    } else {
                        LyricComponent.instance.logService.requestModifyingLyricLog()
                    }
                }

                AlsongLog.d("uploadLyricTypeToServer type(" + type + ") result :" + result.code())

                // Both 200 and 202 count as success, but the outcome is only logged.
                if (result.code() != 200 && result.code() != 202) {
                    AlsongLog.d("uploadLyricTypeToServer FAILED !! ")
                } else {
                    AlsongLog.d("uploadLyricTypeToServer SUCCESS !! ")
                }

            } catch (e: IOException) {
                // An IOException becomes a LyricException, which getFromServer logs without
                // changing status. Any other error is printed and ignored.
                throw LyricException("Lyric requetType send failed.", e)
            } catch (e: Throwable) {
                e.printStackTrace()
            }

        }

        /**
         * Runs instead of onPostExecute for a cancelled task, so no event is posted. The flag is
         * cleared only if no newer task has replaced this one.
         */
        override fun onCancelled() {
            status = 5
            if (pendingTask === this) {
                isRequesting = false
            }
        }

        override fun onPostExecute(s: String?) {
            val e = if (s != null) s.lowercase(Locale.getDefault()) else s

            // A zero status needs the reply to equal "success" in any case: "SUCCESS" keeps 0,
            // while "OK" or a null reply becomes 1.
            if (status == 0 && e != "success") {
                status = 1
            }

            EventBus.getDefault().post(LyricState.Seek(song, status))
            isRequesting = false
        }
    }

    /**
     * Returns the response body's result on HTTP 200 and otherwise the error body text. A
     * re-encoding failure returns null, and an IOException becomes a LyricException.
     */
    @Throws(LyricException::class)
    fun getLyric(song: Song, path: String?, nickname: String, lyric: String, id: Long): String? {

        var currentNickname: String = nickname
        var currentLyric: String = lyric
        var fileName = FilenameUtils.getName(song.filePath)
        var title = song.displayName
        var album = song.album
        var author = song.composer
        val modifyType = if (id > -1L) 2 else 0

        try {
            // Each field is round-tripped through UTF-8 bytes, and any exception here makes the
            // method return null.
            currentNickname = String(currentNickname.toByteArray(Charset.forName("UTF-8")), Charset.forName("UTF-8"))
            fileName = String(fileName.toByteArray(Charset.forName("UTF-8")), Charset.forName("UTF-8"))
            title = String(title.toByteArray(Charset.forName("UTF-8")), Charset.forName("UTF-8"))
            album = String(album.toByteArray(Charset.forName("UTF-8")), Charset.forName("UTF-8"))
            author = String(author.toByteArray(Charset.forName("UTF-8")), Charset.forName("UTF-8"))
            currentLyric = String(currentLyric.toByteArray(Charset.forName("UTF-8")), Charset.forName("UTF-8"))
        } catch (e: Exception) {
            return null
        }

        try {
            val response = runBlocking {
                // A modification also sends fileName and the lyric id, and a registration sends
                // neither.
                if (modifyType == 2) {
                    LyricComponent.instance.service.modifyLyric(ModifyLyricsRequest(path, currentNickname, "", "", "", "", fileName, title, album, author, id, currentLyric, song.mediaId))
                } else
                    LyricComponent.instance.service.registerLyric(RegisterLyricsRequest(path, currentNickname, "", "", "", "", title, album, author, currentLyric, song.mediaId))
            }

            // A non-200 reply's error text is returned as if it were a result, and onPostExecute
            // then turns status 0 into 1 unless that text is "success".
            return if (response.code() == 200) {
                response.body()?.result
            } else {
                response.errorBody()?.string()
            }

        } catch (e: IOException) {
            throw LyricException("Lyric request is failed.", e)
        }
    }
}
