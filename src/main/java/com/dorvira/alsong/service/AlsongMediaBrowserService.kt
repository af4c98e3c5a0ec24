/*
 * Serves a browsable media tree to media browser clients. The tree has a fixed root menu of three
 * categories, a list of playlists with cover art, and playable song lists for a playlist,
 * favorites or recently played songs. onLoadChildren detaches each request and parses the parent
 * id into a MediaCategory. It then loads the children in a coroutine on a main-thread scope,
 * switching to the IO dispatcher for repository and Glide work. Jobs are tracked per parent id, so
 * a newer request for the same node cancels the older one. Song lists are saved in PlaylistStore
 * under the category id, and each song item's extras carry that id and the song's index.
 */
package com.dorvira.alsong.service

import android.content.ContentResolver
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.support.v4.media.MediaBrowserCompat
import android.support.v4.media.MediaDescriptionCompat
import android.support.v4.media.MediaMetadataCompat
import androidx.media.MediaBrowserServiceCompat
import com.bumptech.glide.Glide
import com.bumptech.glide.request.target.CustomTarget
import com.bumptech.glide.request.transition.Transition
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song
import java.io.File
import java.util.concurrent.CancellationException
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.awaitAll
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.launchIn
import kotlinx.coroutines.flow.onEach
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import unnamed.AlbumRepository
import unnamed.BaseMediaBrowserService
import unnamed.BitmapSizeLimitTransformation
import unnamed.LikeRepository
import unnamed.LocalSongRepository
import unnamed.MusicEventFlow
import unnamed.PlaylistStore
import unnamed.Prefs
import com.bumptech.glide.load.engine.DiskCacheStrategy

class AlsongMediaBrowserService : BaseMediaBrowserService() {
    companion object {
    }

    /**
     * Holds the id, title and icon resource of one root menu row; it is only read while building
     * rootItems.
     */
    private class MenuEntry(
        private val mediaId: String,
        private val title: String,
        private val iconResId: Int
    ) {
        fun getMediaId(): String {
            return mediaId
        }

        fun getTitle(): String {
            return title
        }

        fun getIconResId(): Int {
            return iconResId
        }

    }

    /**
     * Logs exceptions that escape coroutines in scope, such as the flow collectors started in
     * onCreate, instead of letting them reach the thread's default handler.
     */
    val exceptionHandler = CoroutineExceptionHandler { _, e ->
        e.printStackTrace()
    }

    /**
     * Main.immediate starts a launched coroutine inline when already on the main thread.
     * SupervisorJob keeps one failed load or collector from cancelling the scope and its siblings.
     */
    private val scope = CoroutineScope(Dispatchers.Main.immediate + SupervisorJob() + exceptionHandler)
    /**
     * Only touched from the main thread: onLoadChildren, the coroutine finally blocks after
     * withContext returns, and onDestroy. For that reason it has no locking.
     */
    private val loadJobs = mutableMapOf<String, Job>()
    /**
     * Built on the first root request and reused afterwards. Icons are sent as android.resource
     * URIs rather than bitmaps, which is why the rows go through MediaMetadataCompat to get a
     * description carrying an icon URI.
     */
    private val rootItems : List<MediaBrowserCompat.MediaItem> by lazy {
        listOf(
            MenuEntry(
                MediaCategory.AlbumsCategory.id,
                getString(R.string.main_menu_album),
                R.drawable.ic_auto_my_albums
            ),
            MenuEntry(
                MediaCategory.RecentCategory.id,
                getString(R.string.recently_played),
                R.drawable.ic_auto_recent_songs
            ),
            MenuEntry(
                MediaCategory.FavoritesCategory.id,
                getString(R.string.main_album_like_title),
                R.drawable.ic_auto_favorite_songs
            )
        ).map { it ->
            MediaMetadataCompat.Builder()
                .putString(MediaMetadataCompat.METADATA_KEY_MEDIA_ID, it.getMediaId())
                .putString(MediaMetadataCompat.METADATA_KEY_TITLE, it.getTitle())
                .putString(
                    MediaMetadataCompat.METADATA_KEY_ALBUM_ART_URI,
                    albumArtUriPrefix + applicationContext.resources.getResourceEntryName(it.getIconResId())
                )
                .build()
        }
            .map {
                MediaBrowserCompat.MediaItem(it.description, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
            }
    }
    private val albumArtUriPrefix: String by lazy {
        "${ContentResolver.SCHEME_ANDROID_RESOURCE}://${applicationContext.packageName}/drawable/"
    }
    /**
     * Decoded once and shared. It is used when a playlist has no songs or when a cover load fails.
     */
    private val placeholderBitmap by lazy {
        BitmapFactory.decodeResource(
            applicationContext.resources,
            R.drawable.ic_auto_albumart_empty
        )
    }
    /**
     * Icon and extras are optional and are passed straight to the builder when left null.
     */
    private fun createMediaItem(
        mediaId: String,
        title: String,
        subtitle: String,
        flag: Int,
        icon: Bitmap? = null,
        bundle: Bundle? = null
    ): MediaBrowserCompat.MediaItem {
        return MediaDescriptionCompat.Builder()
            .setMediaId(mediaId)
            .setTitle(title)
            .setSubtitle(subtitle)
            .setExtras(bundle)
            .setIconBitmap(icon)
            .build().let {
                MediaBrowserCompat.MediaItem(it, flag)
            }
    }

    /**
     * Each song is mapped in its own async on IO, and awaitAll keeps the input order. This makes
     * the index stored in the extras match the song's position in the list saved to PlaylistStore.
     * For example, the third favorite gets the favorites id as its key and position 2.
     */
    private suspend fun buildPlaylistItems(
        songs: List<Song>,
        playlistKey: String
    ): List<MediaBrowserCompat.MediaItem> = withContext(Dispatchers.IO) {
        songs.mapIndexed { index, song ->
            async {
                createMediaItem(
                    song.artist, song.displayName, song.album, MediaBrowserCompat.MediaItem.FLAG_PLAYABLE,
                    bundle = Bundle().apply {
                        putString("play_list_key", playlistKey)
                        putInt("position_of_playlist", index)
                    }
                )
            }
        }.awaitAll()
    }
    /**
     * The sort preference defaults to 2, which lists names as returned. A value of 1 lists names
     * by date, and any other value yields no playlists. Null names are dropped, and each
     * playlist's cover is loaded concurrently.
     */
    private suspend fun loadPlaylistEntries(): List<MediaBrowserCompat.MediaItem> = withContext(Dispatchers.IO) {
        val sortCriteria = Prefs.getIntPref(
            applicationContext,
            "sort_playlists",
            2
        )
        val playlistKeys = when (sortCriteria) {
            1 -> AlbumRepository.getAlbumNamesByDate()
            2 -> AlbumRepository.getAlbumNames()
            else -> listOf()
        }
            .filterNotNull()
            .map { async { loadPlaylistEntriesOf(it) } }
            .awaitAll()
        playlistKeys
    }
    /**
     * The cover comes from the playlist's first song. An empty playlist, or a null result from
     * fetchSongCover, falls back to the placeholder. The media id is built from PlaylistCategory,
     * so selecting the row routes back into onLoadChildren as a playlist request.
     */
    private suspend fun loadPlaylistEntriesOf(playlistKey: String): MediaBrowserCompat.MediaItem {
        val songs = AlbumRepository.getAlbumSongIds(playlistKey)
        val cover = songs.firstOrNull()?.let {
            fetchSongCover(it)
        } ?: placeholderBitmap
        return MediaDescriptionCompat.Builder()
            .setMediaId(MediaCategory.PlaylistCategory(playlistKey).id)
            .setTitle(playlistKey)
            .setSubtitle(getString(R.string.total_song_count, songs.size))
            .setIconBitmap(cover)
            .build().let {
                MediaBrowserCompat.MediaItem(it, MediaBrowserCompat.MediaItem.FLAG_BROWSABLE)
            }
    }
    /**
     * Playlist entries are swapped for the matching local library song when one is found and kept
     * as-is otherwise. For every category, songs whose file is no longer on disk are dropped. The
     * albums and root categories throw here; onLoadChildren never routes them to this method.
     */
    private suspend fun loadChildren(parentId: MediaCategory): List<Song> = withContext(Dispatchers.IO) {
        when (parentId) {
            is MediaCategory.PlaylistCategory -> AlbumRepository.getAlbumSongIds(parentId.key).let {
                it.map { song ->
                    LocalSongRepository.getInstance().findSong(song.artist) ?: song
                }
            }
            MediaCategory.FavoritesCategory -> LikeRepository.getLikedSongIds()
            MediaCategory.RecentCategory -> LocalSongRepository.getInstance().getSongsByCategory(2)
            MediaCategory.AlbumsCategory, MediaCategory.RootCategory ->
                throw IllegalArgumentException("잘못된 값 요청입니다.(${parentId.id})")
        }.filter { File(it.filePath).exists() }
    }
    /**
     * Bridges Glide's callbacks to a suspension. Each callback resumes only while the continuation
     * is still active, so a callback arriving after cancellation does nothing. A failed load
     * resumes with the placeholder rather than null.
     */
    private suspend fun fetchSongCover(song: Song): Bitmap? =
        suspendCancellableCoroutine {
            val target = object : CustomTarget<Bitmap>() {
                override fun onResourceReady(
                    resource: Bitmap,
                    transition: Transition<in Bitmap>?
                ) {
                    if (it.isActive) {
                        it.resume(resource)
                    }
                }
                override fun onLoadCleared(placeholder: Drawable?) {
                }
                override fun onLoadFailed(errorDrawable: Drawable?) {
                    if (it.isActive) {
                        it.resume(placeholderBitmap)
                    }

                }
            }
            // Skips the disk cache but keeps Glide's memory cache for decoded covers.
            Glide.with(applicationContext)
                .asBitmap()
                .load(song)
                .transform(BitmapSizeLimitTransformation())
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .skipMemoryCache(false)
                .into(target)
            // Clears the Glide request when the waiting coroutine is cancelled, for example when a
            // newer request for the same node replaces this one.
            it.invokeOnCancellation {
                Glide.with(applicationContext).clear(target)
            }
    }
    /**
     * The extras hint that browsable nodes show as a grid (2) and playable items as a list (1).
     */
    override fun onGetRoot(clientPackageName: String, clientUid: Int, rootHints: Bundle?): MediaBrowserServiceCompat.BrowserRoot {
        val extras = Bundle().apply {
            putBoolean("android.media.browse.CONTENT_STYLE_SUPPORTED", true)
            putInt("android.media.browse.CONTENT_STYLE_BROWSABLE_HINT", 2)
            putInt("android.media.browse.CONTENT_STYLE_PLAYABLE_HINT", 1)
        }
        return MediaBrowserServiceCompat.BrowserRoot(MediaCategory.RootCategory.id, extras)
    }
    override fun onLoadChildren(
        parentId: String,
        result: MediaBrowserServiceCompat.Result<MutableList<MediaBrowserCompat.MediaItem>>
    ) {
        // Replaces any load still running for the same node; that job's finally block then leaves
        // the new entry alone.
        loadJobs[parentId]?.cancel()
        // The result is sent later from the coroutine, so it must be detached before this method
        // returns.
        result.detach()

        val job = scope.launch {
            try {
                // A parse failure falls through to the generic catch and answers with an empty
                // list.
                val category = MediaCategory.CategoryParser.parse(parentId)
                val children = when(category) {
                    MediaCategory.RootCategory -> rootItems
                    MediaCategory.AlbumsCategory -> loadPlaylistEntries()
                    is MediaCategory.PlaylistCategory,
                    MediaCategory.FavoritesCategory,
                    MediaCategory.RecentCategory -> {
                        // The category id doubles as the PlaylistStore key, and the same value is
                        // put into each item's extras.
                        val playlistKey = category.id
                        val songs = loadChildren(category)
                        // Remember the song list under its key so playback can resolve it later
                        PlaylistStore.put(playlistKey, songs)
                        buildPlaylistItems(songs, playlistKey)
                    }
                }
                result.sendResult(children.toMutableList())

            } catch (e: CancellationException) {
                result.sendResult(mutableListOf<MediaBrowserCompat.MediaItem>())
                throw e
            } catch (e: Exception) {
                e.printStackTrace()
                result.sendResult(mutableListOf<MediaBrowserCompat.MediaItem>())
            } finally {
                // Removes the entry only if it is still this job. For example, if request A is
                // cancelled by B for the same id, A's finally finds B in the map and keeps it.
                if (loadJobs[parentId] === coroutineContext[Job]) {
                    loadJobs.remove(parentId)
                }
            }
        }
        // Stored after launch. If the coroutine finishes without suspending, as with the root
        // items on the main thread, its finally has already run and this completed job stays in
        // the map until it is replaced or onDestroy runs.
        loadJobs[parentId] = job
    }
    override fun onCreate() {
        super.onCreate()
        // Uses that session's token so browsing clients attach to the same playback session.
        HeadsetNotification.instance().session().let {
            sessionToken = it.sessionToken
            it.setQueueTitle(getString(R.string.multi_select_menu_add))
        }

        val musicEventFlow = MusicEventFlow
        // Each event flow is collected in scope and invalidates the affected node. songsInPlaylist
        // emits a playlist key, which refreshes both the playlist list and that playlist.
        musicEventFlow.like().onEach {
            notifyChildrenChanged(MediaCategory.FavoritesCategory.id)
        }.launchIn(scope)
        musicEventFlow.recentlySong().onEach {
            notifyChildrenChanged(MediaCategory.RecentCategory.id)
        }.launchIn(scope)
        musicEventFlow.playlist().onEach {
            notifyChildrenChanged(MediaCategory.AlbumsCategory.id)
        }.launchIn(scope)
        musicEventFlow.songsInPlaylist().onEach {
            notifyChildrenChanged(MediaCategory.AlbumsCategory.id)
            notifyChildrenChanged(MediaCategory.PlaylistCategory(it).id)
        }.launchIn(scope)

    }
    /**
     * Cancels pending loads, then the scope, which also stops the event collectors started in
     * onCreate.
     */
    override fun onDestroy() {
        super.onDestroy()
        loadJobs.values.forEach { job ->
            job.cancel()
        }
        loadJobs.clear()
        scope.cancel()
    }
}
