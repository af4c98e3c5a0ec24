/*
 * Asks the system to delete the local songs passed in the launching intent, and updates the app's
 * library once the user confirms. initContent snapshots the list, registers the result launcher,
 * then runs requestSongDeletion on the io scheduler. That method resolves each local file to its
 * MediaStore uri and launches the system delete request. The user's answer reaches onDeleteResult,
 * which updates SongRepository and MediaLibrary only on RESULT_OK and finishes the activity in
 * every case.
 */
package com.dorvira.alsong

import android.app.Activity
import android.net.Uri
import android.os.Bundle
import android.os.Environment
import android.provider.MediaStore
import androidx.activity.result.ActivityResult
import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.IntentSenderRequest
import androidx.activity.result.contract.ActivityResultContracts
import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.common.Song
import org.apache.commons.lang3.StringUtils
import io.reactivex.Single
import unnamed.BaseDeleteSongsActivity
import unnamed.Checkable2
import io.reactivex.disposables.Disposable
import unnamed.MediaLibrary
import io.reactivex.schedulers.Schedulers
import unnamed.SongRepository

class DeleteSongsActivity : BaseDeleteSongsActivity(), Checkable2 {
    private lateinit var activityLauncher: ActivityResultLauncher<IntentSenderRequest>
    private lateinit var disposable: Disposable
    private var interactive: Boolean = true

    override fun isReady(): Boolean = interactive

    override fun initContent(savedInstanceState: Bundle?) {
        val songList: ArrayList<Song>? = intent.getParcelableArrayListExtra("songList")

        // The intent must carry the songList extra, because a missing extra makes this cast fail.
        // toList gives the result callback and the background job one shared snapshot of the list.
        val deleteTargetList = songList?.toList() as List<Song>
        // Registration has to happen while the activity is being created, before it is started, so
        // it comes before the job that launches it.
        activityLauncher =
            this.registerForActivityResult(ActivityResultContracts.StartIntentSenderForResult()) { activityResult: ActivityResult ->
                onDeleteResult(deleteTargetList, this, activityResult)
            }

        // The MediaStore queries run on the io scheduler. Any failure, such as unmounted storage,
        // is printed and the activity finishes.
        disposable = Single.fromCallable {
            startDeletion(this@DeleteSongsActivity, deleteTargetList)
        }.subscribeOn(Schedulers.io()).subscribe({}, { e: Throwable ->
            printError(e)
            // The error callback runs off the main thread, so finish is posted to the UI thread.
            runOnUiThread { finish() }
        })
    }

    fun requestSongDeletion(songList: List<Song>) {
        // check throws IllegalStateException when storage is not mounted, and that exception lands
        // in the error callback of initContent.
        check(StringUtils.equals(Environment.MEDIA_MOUNTED, Environment.getExternalStorageState()))
        val mediaUriList = mutableListOf<Uri>()
        for (song in songList) {
            // Songs that are not LocalSong get no MediaStore uri and are not part of the system
            // request.
            if (song !is LocalSong) {
                continue
            }

            // Look up the MediaStore id of the local file by its path
            val uri = MediaStore.Audio.Media.getContentUri("external")
            val projection = arrayOf(MediaStore.Audio.Media._ID)
            val cursor = contentResolver.query(
                uri,
                projection,
                "${MediaStore.Audio.Media.DATA}=?",
                arrayOf(song.filePath),
                null
            )

            cursor?.use {
                // A path with no MediaStore row is skipped, and if several rows match, only the
                // first is used.
                if (cursor.count > 0) {
                    cursor.moveToFirst()
                    val indexId = cursor.getColumnIndex(projection[0])
                    val id = cursor.getLong(indexId)
                    val contentUri =
                        Uri.parse("$uri/$id")
                    mediaUriList.add(contentUri)
                }
            }
        }
        val deleteRequest =
            MediaStore.createDeleteRequest(contentResolver, mediaUriList)
        activityLauncher
            .launch(
                IntentSenderRequest.Builder(deleteRequest.intentSender)
                    .build()
            )
    }

    companion object {
        @JvmStatic
        private fun onDeleteResult(
            deleteTargetList: List<Song>,
            activity: DeleteSongsActivity,
            result: ActivityResult
        ) {
            // A cancelled or refused request leaves the repository and the library untouched.
            if (result.resultCode == Activity.RESULT_OK) {
                SongRepository.deleteSongs(deleteTargetList)
                MediaLibrary.refresh()
            }

            activity.finish()
        }

        @JvmStatic
        private fun startDeletion(activity: DeleteSongsActivity, deleteTargetList: List<Song>) {
            activity.requestSongDeletion(deleteTargetList)
        }

        @JvmStatic
        private fun printError(e: Throwable) {
            e.printStackTrace()
        }
    }

    /**
     * Both lateinit fields are set in initContent, so it must have run before the activity is
     * destroyed. Disposing cancels the subscription to the background deletion job.
     */
    override fun onDestroy() {
        activityLauncher.unregister()
        disposable.dispose()
        super.onDestroy()
    }
}
