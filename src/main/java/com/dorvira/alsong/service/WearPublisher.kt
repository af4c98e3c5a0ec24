package com.dorvira.alsong.service

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.Bitmap
import android.net.Uri
import androidx.core.content.ContextCompat
import com.dorvira.alsong.R
import com.dorvira.alsong.albumart.AlbumArtLoader
import com.dorvira.alsong.lyric.LyricApi
import com.google.android.gms.wearable.Asset
import com.google.android.gms.wearable.DataClient
import com.google.android.gms.wearable.DataMap
import com.google.android.gms.wearable.PutDataMapRequest
import com.google.android.gms.wearable.Wearable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.LyricState
import unnamed.ViewUtils
import java.io.ByteArrayOutputStream
import java.util.function.Consumer

/**
 * The phone's side of the watch companion, the data items wearable/ALSongWearService reads: the
 * playing song ("/wear": id, title, artist, status_flags bit 0 while it plays), its album art at the
 * size the watch asks for ("/wear/album_art", no asset when it has none), and while the watch's
 * lyric screen is open the song's lyric ("/lyrics": type 1, a "line highlight text" record a row;
 * type 2, a message) and the line playing ("/lyrics/position", an index into those lines, as the
 * watch's seek is). ALSongWearListenerService's broadcasts ask for them; a watch gone clears them.
 * Without Play services (no watch) the data layer's calls fail and nothing else happens.
 */
class WearPublisher(private val service: AlsongService) {
    /** Where the data items go: the Wearable data layer. */
    @JvmField
    var put = Consumer<PutDataMapRequest> { Wearable.getDataClient(service).putDataItem(it.asPutDataRequest().setUrgent()) }
    private var lyricsOn = false
    private var line = Int.MIN_VALUE

    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            when (intent.action) {
                "com.dorvira.alsong.ALSONG_WEAR_REQUEST_ALBUM_ART" -> sendAlbumArt(intent.getIntExtra("screen_size", 0), intent.getIntExtra("id", 0))
                "com.dorvira.alsong.ALSONG_WEAR_LYRICS_ON" -> lyrics(true)
                "com.dorvira.alsong.ALSONG_WEAR_LYRICS_OFF" -> lyrics(false)
                "com.dorvira.alsong.ALSONG_WEAR_CLEAR_DATA" -> clear()
            }
        }
    }

    fun start() {
        val actions = IntentFilter().apply { listOf("REQUEST_ALBUM_ART", "LYRICS_ON", "LYRICS_OFF", "CLEAR_DATA").forEach { addAction("com.dorvira.alsong.ALSONG_WEAR_$it") } }
        ContextCompat.registerReceiver(service, receiver, actions, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    /** The service going: the watch forgets the song. */
    fun stop() {
        service.unregisterReceiver(receiver)
        clear()
    }

    /** While the watch's lyric screen is open its lyric and line follow the song. */
    private fun lyrics(on: Boolean) {
        if (on != lyricsOn) EventBus.getDefault().apply { if (on) register(this@WearPublisher) else unregister(this@WearPublisher) }
        lyricsOn = on
        if (on) sendLyrics()
    }

    private fun clear() {
        lyrics(false)
        Wearable.getDataClient(service).deleteDataItems(Uri.parse("wear:/"), DataClient.FILTER_PREFIX)
    }

    private fun id() = service.getCurrentSong()?.trackIdNumber ?: 0

    private fun send(path: String, fill: DataMap.() -> Unit) = put.accept(PutDataMapRequest.create(path).apply { dataMap.fill() })

    fun sendSong(playing: Boolean) {
        val song = service.getCurrentSong()
        send("/wear") {
            putInt("id", song?.trackIdNumber ?: 0)
            putString("title", song?.title.orEmpty())
            putString("artist", song?.artist.orEmpty())
            putInt("status_flags", if (playing) 1 else 0)
        }
    }

    private fun sendAlbumArt(size: Int, id: Int) {
        if (id != id()) return
        val request = ViewUtils.requestAlbumArt(service, service.getCurrentSong(), size, size, false) { _, bitmap -> sendArt(bitmap) }
        request?.let(AlbumArtLoader.instance::load) ?: sendArt(null)
    }

    private fun sendArt(bitmap: Bitmap?) = send("/wear/album_art") {
        val png = ByteArrayOutputStream()
        if (bitmap != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, png)) putAsset("album_art", Asset.createFromBytes(png.toByteArray()))
    }

    private fun sendLyrics() {
        val lines = LyricApi.getLyricLines()
        send("/lyrics") {
            putInt("id", id())
            putInt("type", if (lines.isNullOrEmpty()) 2 else 1)
            putString("text", if (lines.isNullOrEmpty()) service.getString(R.string.widget_no_synclyric) else lines.withIndex().joinToString("") { (i, l) ->
                (0 until l.lineCount).joinToString("") { "$i ${if (l.isHighlighted(it)) 1 else 0} ${l.getLine(it)}\n" }
            })
        }
        line = Int.MIN_VALUE
        sendPosition()
    }

    /** The line playing: the last that started. */
    private fun sendPosition() {
        val time = service.getCurrentPosition()
        val index = (LyricApi.getLyricLines() ?: return).count { it.timestamp <= time } - 1
        if (index == line) return
        line = index
        send("/lyrics/position") { putInt("position", index); putInt("id", id()) }
    }

    /** The song's lyric came, or that it has none. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LyricState.Loaded) = sendLyrics()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LyricState.Progress) = sendLyrics()

    /** The lyric sync's update as the song plays. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LyricState.LyricsLoaded) = sendPosition()
}
