/*
 * Keeps one in-memory WidgetViewInfo for the current song, playback flags, lyrics and thumbnail,
 * and redraws four home-screen widget sizes from it. Updates arrive from EventBus events for
 * widget options, song changes and loaded lyrics. Two Rx streams, media player state and
 * SongListManager playback state, also feed in, and both are observed on the main thread. Each
 * handler mutates the shared state, then redraws only the widget sizes it targets. Thumbnails load
 * asynchronously through SongImageLoader, where a new load disposes the previous one. A finished
 * load stores the bitmap and redraws every widget. getInstance lazily creates a single
 * process-wide instance.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import io.reactivex.rxkotlin.subscribeBy

import android.appwidget.AppWidgetManager
import android.content.ComponentName
import android.content.Context
import android.graphics.Bitmap
import android.util.Size
import com.dorvira.alsong.AlsongAndroid
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.widget.Alsong2By1Widget
import com.dorvira.alsong.widget.Alsong4By1Widget
import com.dorvira.alsong.widget.Alsong4By2Widget3LineLyrics
import com.dorvira.alsong.widget.Alsong4By3Widget5LineLyrics
import com.dorvira.alsong.widget.WidgetOptionEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

/**
 * Central updater to redraw all configured widgets when state changes.
 */
class WidgetUpdater(applicationContext: Context) {
    private val appContext = applicationContext
    /**
     * Each ComponentName identifies one widget provider class and is used to look up the placed
     * instances of that size.
     */
    private val widget2By1Name = ComponentName(applicationContext, Alsong2By1Widget::class.java)
    private val widget4By1Name = ComponentName(applicationContext, Alsong4By1Widget::class.java)
    private val widget4By2Name = ComponentName(applicationContext, Alsong4By2Widget3LineLyrics::class.java)
    private val widget4By3Name = ComponentName(applicationContext, Alsong4By3Widget5LineLyrics::class.java)
    private val appWidgetManager = AppWidgetManager.getInstance(applicationContext)

    private var songSubscription: Disposable? = null
    private var playerSubscription: Disposable? = null
    private val state: WidgetViewInfo
    private val thumbnailSize: Size
    /**
     * The in-flight thumbnail load. setOnFinal resets it to null once the load ends.
     */
    private var request: Disposable? = null

    /**
     * subscribe() runs before state is assigned, so the first emissions from MediaStateBus and
     * SongListManager reach handlers that read state.
     */
    init {
        subscribe()

        val song = PlayerManager.queue?.currentSong
        val alsongAlpha = FeatureToggle.isEnabled()
        val alpha = RepeatModeStore.INSTANCE.getRepeatMode()
        // A missing song always counts as invalid, without calling the validator.
        val isSongValid = (song != null && SongValidator.instance.isValidSong(song))

        state = WidgetViewInfo(
            song,
            null,
            false,
            alsongAlpha,
            alpha,
            isSongValid,
            null
        )
        // One dimension gives a square target, for example 120 px becomes Size(120, 120).
        val size = applicationContext.resources.getDimensionPixelSize(R.dimen.widget_thumbnail_size)
        thumbnailSize = Size(size, size)

        // With no current song no load starts, and the thumbnail stays as constructed.
        if (song != null) {
            loadThumbnail(applicationContext, song)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: WidgetOptionEvent.ChangeWidgetOption) {
        // Each preference key selects the one widget size whose alpha changed. Unknown keys redraw
        // nothing.
        when(event.alphaPreferenceKey) {
            "alphaValue2by1" -> updateWidget2By1(appContext)
            "alphaValue4by1" -> updateWidget4By1(appContext)
            "alphaValue4by23" -> updateWidget4By2(appContext)
            "alphaValue4by35" -> updateWidget4By3(appContext)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PlayerEvents.SongEvent) {
        // With no queue the event is ignored and validity keeps its old value.
        val currentSongEntry = PlayerManager.queue ?: return
        state.isSongValid = SongValidator.instance.isValidSongId(currentSongEntry.currentId)
        updateWidget4By2(appContext)
        updateWidget4By3(appContext)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LyricState.LyricsLoaded) {
        // An event without five-line lyrics, or one arriving with no current song, leaves the
        // previous lyrics in place.
        if (state.song == null || event.lyric5Lines == null) return

        state.lyrics = event.lyric5Lines
        updateWidget4By2(appContext)
        updateWidget4By3(appContext)
    }

    companion object {
        private var instance: WidgetUpdater? = null

        /**
         * The first call builds the instance from the application object, and construction
         * subscribes it to every update source.
         */
        fun getInstance(): WidgetUpdater {
            var inst = instance
            if (inst == null) {
                inst = WidgetUpdater(AlsongAndroid.instance)
                instance = inst
            }
            return inst
        }
    }

    private fun setThumbnail(context: Context, bitmap: Bitmap?) {
        state.thumbnail = bitmap
        updateAllWidgets(context)
    }

    private fun updateSong(mediaState: MediaPlayerState) {
        val oldSong = state.song
        val oldIsPlaying = state.isPlaying
        val newSong = mediaState.song
        state.isPlaying = mediaState.isPlaying

        // A null song clears all song-derived fields, while isPlaying has already been copied
        // above.
        when(newSong) {
            null -> {
                // Disposes any pending thumbnail load so the cleared thumbnail is not replaced by
                // that load.
                request?.dispose()
                state.song = null
                state.thumbnail = null
                state.isSongValid = false
                state.lyrics = null
            }
            else -> { // not null
                // Compares identity, while the redraw check below compares equality. A new but
                // equal Song object therefore revalidates and reloads the thumbnail without an
                // immediate redraw, and the redraw comes when the load finishes.
                if (oldSong !== newSong) {
                    state.song = newSong
                    state.isSongValid = SongValidator.instance.isValidSong(newSong)
                    loadThumbnail(appContext, newSong)
                }
            }
        }

        // Example: the same song pauses, so isPlaying goes from true to false and all four sizes
        // redraw. A repeated identical state redraws nothing.
        if (oldIsPlaying != mediaState.isPlaying || oldSong != mediaState.song) {
            updateAllWidgets(appContext)
        }
    }

    private fun updatePlayerState(playbackState: PlaybackState) {
        // A sync-flag change redraws the three larger sizes but not 2x1.
        if (state.playbackFlag != playbackState.synced) {
            state.playbackFlag = playbackState.synced
            updateWidget4By1(appContext)
            updateWidget4By2(appContext)
            updateWidget4By3(appContext)
        }

        // Repeat mode is stored as the enum ordinal. If both the flag and the mode change, each of
        // the three sizes is redrawn twice.
        if (state.playbackMode == playbackState.repeatType.ordinal) return
        state.playbackMode = playbackState.repeatType.ordinal
        updateWidget4By1(appContext)
        updateWidget4By2(appContext)
        updateWidget4By3(appContext)
    }

    fun updateWidget2By1(context: Context) {
        val ids = appWidgetManager.getAppWidgetIds(widget2By1Name)
        // With no placed instances of this size, building RemoteViews is skipped entirely.
        if (ids.isNotEmpty()) {
            // One RemoteViews built from the shared state is applied to every instance id of this
            // size.
            appWidgetManager.updateAppWidget(
                ids,
                Alsong2By1WidgetRenderer().createViews(context, state)
            )
        }
    }

    fun updateWidget4By1(context: Context) {
        val ids = appWidgetManager.getAppWidgetIds(widget4By1Name)
        if (ids.isNotEmpty()) {
            appWidgetManager.updateAppWidget(
                ids,
                Alsong4By1WidgetRenderer().createViews(context, state)
            )
        }
    }

    fun updateWidget4By2(context: Context) {
        val ids = appWidgetManager.getAppWidgetIds(widget4By2Name)
        if (ids.isNotEmpty()) {
            appWidgetManager.updateAppWidget(
                ids,
                Alsong4By2WidgetRenderer().createViews(context, state)
            )
        }
    }

    fun updateWidget4By3(context: Context) {
        val ids = appWidgetManager.getAppWidgetIds(widget4By3Name)
        if (ids.isNotEmpty()) {
            appWidgetManager.updateAppWidget(
                ids,
                FourByThreeWidget().buildRemoteViews(context, state)
            )
        }
    }

    fun updateAllWidgets(context: Context) {
        updateWidget2By1(context)
        updateWidget4By1(context)
        updateWidget4By2(context)
        updateWidget4By3(context)
    }

    private fun subscribe() {
        // Registering delivers the three @Subscribe onEvent overloads on the main thread.
        EventBus.getDefault().register(this)

        songSubscription = MediaStateBus.instance
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(Throwable::printStackTrace, onNext = ::updateSong)
        playerSubscription = SongListManager.requireInstance().observeState()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribeBy(Throwable::printStackTrace, onNext = ::updatePlayerState)
    }

    private fun loadThumbnail(context: Context, song: Song) {
        // Disposes the previous load so a slower, older request cannot overwrite the thumbnail of
        // a newer song.
        request?.dispose()
        request =  SongImageLoader.INSTANCE.createBuilder(song)
            .setOnFinal {
                request = null
            }
            .loadIntoTarget(object : SongImageLoader.SizedTarget {

                // The size is copied from thumbnailSize when the target is created.
                private val widthPx: Int = thumbnailSize.width
                private val heightPx: Int = thumbnailSize.height

                override fun getWidth() = widthPx
                override fun getHeight() = heightPx

                override fun onSuccess(bitmap: Bitmap) {
                    setThumbnail(context, bitmap)
                }

                // A failed load still redraws all widgets, now with no thumbnail.
                override fun onFailure() {
                    setThumbnail(context, null)
                }
            })
    }
}
