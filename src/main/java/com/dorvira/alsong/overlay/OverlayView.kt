/*
 * Shows a floating lyric window over other apps through WindowManager, with playback buttons, an
 * album art preview on tap, drag-to-move and a lock mode in which the window ignores touches. The
 * companion keeps one instance: create() builds it, registers it on EventBus for LyricState events
 * and subscribes it to RxBus player events, while open(), show() and hideOverlay() add and remove
 * the root view. Lyrics arrive as Lyric5Lines, pass through applyErrorNotice when flagged as
 * errors, and reach the three lyric views through lyricHandler, which then calls updateLayout to
 * resize and reposition the window. The vertical position is an offset from the bottom edge, kept
 * between 0 and maxY and saved per orientation in OverlaySettingInfo. Lock and open states persist
 * in Prefs, and a locked overlay is unlocked by tapping an ongoing notification whose broadcast
 * reaches UnlockReceiver.
 */
package com.dorvira.alsong.overlay

import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.BitmapFactory
import android.graphics.PixelFormat
import android.graphics.Typeface
import android.os.Build
import android.os.Handler
import android.os.Looper
import android.provider.Settings
import android.util.TypedValue
import android.view.Gravity
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout

import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat

import com.dorvira.alsong.AlsongAndroid
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.lyric.Lyric5Lines
import com.dorvira.alsong.lyric.LyricSyncManager
import com.dorvira.alsong.playview.PlayerActivity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

import unnamed.AppContextProvider
import unnamed.SongImageLoader
import unnamed.AlsongLog
import unnamed.MediaPlayerStateTracker
import unnamed.MusicPlayer
import unnamed.Navigator
import unnamed.OverlayLayoutBinding
import unnamed.PlayerControls
import unnamed.MediaPlayerEvent
import unnamed.LyricState
import unnamed.PlayerManager
import unnamed.Prefs
import unnamed.RxBus
import unnamed.ScreenPrefs
import unnamed.ToastUtils
import unnamed.ViewUtils
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import kotlin.math.abs
import kotlin.math.min

/**
 * The constructor is private, so instances come only from the companion's create(). As the root
 * view's touch listener, this class drives dragging and tap detection in onTouch.
 */
class OverlayView private constructor() : View.OnTouchListener {

    private var adding = false

    /**
     * Drag state shared across onTouch calls: dragging is set on ACTION_DOWN, dragStartY holds the
     * window offset and touchStartY the raw screen Y at that moment, and moved flips once the
     * offset strays more than 5 px, after which the release is not treated as a tap.
     */
    var dragging: Boolean = false
    var dragStartY: Int = 0
    var touchStartY: Float = 0f
    /**
     * Id of the pointer being followed, or -1 when none; reset on ACTION_UP so the next gesture
     * can claim a new pointer.
     */
    var pointerId: Int = -1
    /**
     * False while the album art preview is up; onTouch does not move the window until
     * controlHandler sets it back to true.
     */
    var canShow: Boolean = true
    var moved: Boolean = false

    // user customized setting information for overlay
    private var settingInfo: OverlaySettingInfo
    /**
     * Obtained once in init and queried in show() and showIfPlaying() for whether playback is
     * running.
     */
    private val player: MusicPlayer
    private var lyrics: Lyric5Lines? = null

    // overlay layout: lyric lines, control buttons and album art preview
    private val binding = OverlayLayoutBinding.inflate(AlsongAndroid.getInstance().getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater).also {
        // attachedToWindow tracks the root view's attachment, so onTouch acts only while the view
        // is actually in a window.
        it.root.addOnAttachStateChangeListener(
            object: View.OnAttachStateChangeListener {
                override fun onViewAttachedToWindow(v: View) {
                    attachedToWindow = true
                }

                override fun onViewDetachedFromWindow(v: View) {
                    attachedToWindow = false
                }

            })
    }

    // info for glance you are showing overlay now.
    private var shown: Boolean = false

    // song currently shown by the overlay
    private var currentSong: Song? = null

    // flag whether overlay window is on the screen or not
    private var attachedToWindow: Boolean = false

    // for receiving 'unlock' broadcast message when user clicked on notification message
    private var unlockReceiver: UnlockReceiver? = null

    // screen width (dp) at or below which the control buttons share the width equally
    private val WIDTH_LIMIT = 320f

    /**
     * Window height in pixels, set by updateViewHeight from a line count; maxY is derived from it.
     */
    private var viewHeight = 0

    // line count used at the last layout update
    private var previousLineCount = 0

    // line count shown at the last layout update
    private var shownLineCount = 0

    // vertical size that movable for user
    private var maxY = 0
    /**
     * Time of the last ACTION_DOWN; a release less than 500 ms later with no movement counts as a
     * tap.
     */
    private var touchDownTime: Long = 0

    /**
     * Display size in pixels from updateScreenSize; portrait is true when the height exceeds the
     * width.
     */
    private var screenHeight = 0
    private var screenWidth = 0

    private val prefs: ScreenPrefs = ScreenPrefs.instance()
    /**
     * Both handlers are built in init without an explicit Looper, so they bind to the thread that
     * constructs the overlay, and that thread needs a Looper.
     */
    private val controlHandler: Handler
    private val lyricHandler: Handler
    /**
     * Channel id read lazily from resources and shared by createNotificationChannel and the lock
     * notification builder.
     */
    private val channelId by lazy {
        AppContextProvider.getResources().getString(R.string.alsong_service_unlock_channel_id)
    }
    private val windowManager = AlsongAndroid.getInstance().getSystemService(Context.WINDOW_SERVICE) as WindowManager
    /**
     * Thread started by scheduleHide; only one is kept, and each new call interrupts the previous
     * one.
     */
    private var updateThread: Thread? = null
    /**
     * Window parameters built once in init and reused by addView, drag moves, lock, unlock and
     * orientation changes.
     */
    private val layoutParams: WindowManager.LayoutParams

    /**
     * mediaJob holds the RxBus subscription made in create(); albumArtJob holds the running album
     * art load, so a newer load can dispose the older one.
     */
    private var mediaJob: Disposable? = null
    private var albumArtJob: Disposable? = null

    /**
     * Listens for configuration changes and calls onScreenSizeChanged; unregistered in
     * disposeResources.
     */
    private var configReceiver: BroadcastReceiver? = null
    private var portrait = true

    // true while the play icon is shown (playback paused)
    private var playing = true

    // whether the overlay ignores touches
    private var locked: Boolean = false

    init {
        val context: AlsongAndroid = AlsongAndroid.getInstance()

        settingInfo = OverlaySettingInfo()

        player = MediaPlayerStateTracker.requireInstance()

        // Screen size and orientation must be known first, because adjustButtonWeights and the
        // maxY computed in updateViewHeight both read them.
        updateScreenSize()
        adjustButtonWeights()

        // Sets viewHeight and maxY from the saved line count before the starting offset is clamped
        // against maxY.
        updateViewHeight(settingInfo.getLineCount())

        // Portrait uses the saved long position and landscape the short one, the same mapping
        // saveYPosition writes; for example a saved 900 with maxY 800 starts the window at 800,
        // and a negative value starts it at 0.
        var targetY: Int = (if (portrait) settingInfo.longPosition else settingInfo.shortPosition)
        if (targetY < 0) {
            targetY = 0
        } else if (targetY > maxY) {
            targetY = maxY
        }
        dragStartY = targetY
        // Lock state survives restarts through Prefs; a locked window is created with
        // FLAG_NOT_TOUCHABLE, so touches go to whatever lies beneath it.
        locked = Prefs.getBooleanPref(context, "com.dorvira.alsong.OVERLAY_LOCK_STATUS", false)
        // Full width and viewHeight tall; the window type depends on the API level, and the flags
        // keep the window from taking focus or blocking touches outside it.
        layoutParams = WindowManager.LayoutParams(
            WindowManager.LayoutParams.MATCH_PARENT,
            viewHeight,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) WindowManager.LayoutParams.TYPE_APPLICATION_OVERLAY else WindowManager.LayoutParams.TYPE_PHONE,
            WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE or WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL or WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH,
            PixelFormat.TRANSLUCENT
        ).also {
            // Bottom gravity makes y the distance from the screen bottom, so a larger y places the
            // window higher.
            it.gravity = (Gravity.BOTTOM or Gravity.LEFT)
            it.x = 0
            it.y = targetY
            it.height = viewHeight
            // Partial transparency is set only above API 30.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                it.alpha = 0.8f
            }
        }

        if (locked) {
            layoutParams.flags = (layoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE)
            binding.overlayButtonClose.visibility = View.GONE
            binding.overlayLockImage.visibility = View.VISIBLE
        } else {
            binding.overlayButtonClose.visibility = View.VISIBLE
            binding.overlayLockImage.visibility = View.GONE
        }

        binding.root.setOnTouchListener(this)

        // The open flag is cleared first so that restore() and showIfPlaying() do not bring the
        // overlay back.
        binding.overlayButtonClose.setOnClickListener {
            Prefs.putBooleanPref(context, "com.dorvira.alsong.OVERLAY_OPEN_STATUS", false)
            hideOverlay()
        }

        // restores the default controls after the album art preview
        controlHandler = Handler(Handler.Callback {
            // Reached through scheduleHide; ends the album art preview, re-enables dragging and
            // shows either the close button or the lock icon according to locked.
            canShow = true

            // controls visibility
            binding.overlayAlbumartLayout.visibility = View.GONE
            binding.overlayButtonClose.visibility = if (!locked) View.VISIBLE else View.GONE
            binding.overlayLockImage.visibility = if (locked) View.VISIBLE else View.GONE
            // Returning false also lets the Handler's own handleMessage run.
            false
        })


        // lyric handler
        lyricHandler = Handler(Handler.Callback {
            // Triggered by showLyrics; does nothing until some lyrics have been set.
            if (lyrics == null) return@Callback false

            binding.overlayLyricFirst.text = lyrics?.firstLyric
            binding.overlayLyricSecond.text = lyrics?.secondLyric
            binding.overlayLyricThird.text = lyrics?.thirdLyric

            // A line whose time has started is drawn bold in the highlight color; otherwise the
            // typeface and color go back to plain.
            if (lyrics?.isFirstLineStarted == true) {
                binding.overlayLyricFirst.setTypeface(Typeface.DEFAULT_BOLD)
                binding.overlayLyricFirst.setTextColor(Companion.highlightColor)
            } else {
                binding.overlayLyricFirst.typeface = null
                binding.overlayLyricFirst.setTextColor(Companion.plainColor)
            }
            if (lyrics?.isSecondLineStarted == true) {
                binding.overlayLyricSecond.setTypeface(Typeface.DEFAULT_BOLD)
                binding.overlayLyricSecond.setTextColor(Companion.highlightColor)
            } else {
                binding.overlayLyricSecond.typeface = null
                binding.overlayLyricSecond.setTextColor(Companion.plainColor)
            }
            if (lyrics?.isThirdLineStarted == true) {
                binding.overlayLyricThird.setTypeface(Typeface.DEFAULT_BOLD)
                binding.overlayLyricThird.setTextColor(Companion.highlightColor)
            } else {
                binding.overlayLyricThird.typeface = null
                binding.overlayLyricThird.setTextColor(Companion.plainColor)
            }

            binding.overlayLyricFirst.refreshLayout()
            binding.overlayLyricSecond.refreshLayout()
            binding.overlayLyricThird.refreshLayout()

            val currentLyrics = lyrics
            // Timelines are fed only when the lyrics are not an error notice; each line gets its
            // own sync time, the next sync time and the shared play position.
            if (currentLyrics != null && ! currentLyrics.hasError) {
                val playTime = currentLyrics.currentPlayTime

                binding.overlayLyricFirst.updateTimeline(
                    currentLyrics.firstSyncTime,
                    currentLyrics.firstNextSyncTime,
                    playTime
                )
                binding.overlayLyricSecond.updateTimeline(
                    currentLyrics.secondSyncTime,
                    currentLyrics.secondNextSyncTime,
                    playTime
                )
                binding.overlayLyricThird.updateTimeline(
                    currentLyrics.thirdSyncTime,
                    currentLyrics.thirdNextSyncTime,
                    playTime
                )
            }

            // Runs after the text changes, because the automatic line count depends on which lines
            // have started and have text.
            this.updateLayout()
            false
        })

        // receiver that repositions the overlay on orientation change
        val screenFilter = IntentFilter()
        screenFilter.addAction(Intent.ACTION_CONFIGURATION_CHANGED)
        if (configReceiver != null) context.unregisterReceiver(configReceiver)
        configReceiver = object : BroadcastReceiver() {
            override fun onReceive(context: Context, intent: Intent) {
                onScreenSizeChanged();
            }
        }

        // Registered as not exported; ACTION_CONFIGURATION_CHANGED comes from the system, which
        // can still deliver it.
        ContextCompat.registerReceiver(context, configReceiver, screenFilter, ContextCompat.RECEIVER_NOT_EXPORTED)

        // lock button click
        binding.overlayButtonLock.setOnClickListener {
            lockOverlay()
        }

        // prev button click
        binding.overlayButtonPrev.setOnClickListener{
            // Prev, play and next all stop with a toast when there is no current queue; after
            // acting, each one restores the default controls once settingInfo.duration has passed.
            val nowPlayingQueue = PlayerManager.currentQueue()
            if (nowPlayingQueue == null) {
                ToastUtils.show(binding.root.context, R.string.notice_empty_playlist)
                return@setOnClickListener
            }
            Navigator.previous()

            scheduleHide(settingInfo.duration)
        }

        // set play / pause state
        binding.overlayButtonPlay.setOnClickListener{
            val nowPlayingQueue = PlayerManager.currentQueue()
            if (nowPlayingQueue == null) {
                ToastUtils.show(binding.root.context, R.string.notice_empty_playlist)
                return@setOnClickListener
            }
            PlayerControls.togglePlayPause()

            scheduleHide(settingInfo.duration)
        }

        // set next state
        binding.overlayButtonNext.setOnClickListener{
            val nowPlayingQueue = PlayerManager.currentQueue()
            if (nowPlayingQueue == null) {
                ToastUtils.show(binding.root.context, R.string.notice_empty_playlist)
                return@setOnClickListener
            }
            Navigator.next()

            scheduleHide(settingInfo.duration)
        }

        // album art click opens the player
        binding.overlayButtonAlbumart.setOnClickListener {
            // Opens the player screen through a PendingIntent built from the application context;
            // SINGLE_TOP with CLEAR_TOP reuses an existing player instance instead of stacking
            // another.
            val intent = Intent(it.context.getApplicationContext(), PlayerActivity::class.java)
            intent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP or Intent.FLAG_ACTIVITY_CLEAR_TOP)
            intent.putExtra(
                "isFromAlsongHome",
                true
            )
            // Request code 5 with FLAG_UPDATE_CURRENT updates the extras of an earlier pending
            // intent that has the same code.
            val pendingIntent = PendingIntent.getActivity(
                it.context.getApplicationContext(),
                5,
                intent,
                PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE or 0x8000000
            )

            try {
                pendingIntent.send()
            } catch (e: PendingIntent.CanceledException) {
                e.printStackTrace()
            }

            // With no delay, the default controls come back at once.
            scheduleHide()
        }

        binding.overlayButtonSettings.setOnClickListener{
            openSettings()
        }
    }

    /**
     * EventBus delivers these on a background thread, so every view change is posted to the main
     * looper; events are ignored while the overlay is hidden.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: LyricState.Play) {
        if (! shown) return

        // A new or different song clears the old text and shows the loading indicator until lyrics
        // arrive.
        if ((currentSong == null) || (currentSong != event.song)) {
            Handler(Looper.getMainLooper()).post {
                clearLyrics()
                binding.overlayLoading.visibility = View.VISIBLE
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: LyricState.Progress) {
        if (! shown) return

        // Builds a Lyric5Lines with five empty lines for the event's position and song, then
        // passes it through applyErrorNotice so that an error code turns into notice text.
        Handler(Looper.getMainLooper()).post {
            binding.overlayLoading.visibility = View.GONE
            val lyrics5Lines = Lyric5Lines(
                    event.position,
                    event.song.mediaId,
                    arrayOfNulls<String>(5)
            )
            showLyrics(applyErrorNotice(lyrics5Lines))
        }
    }

    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(event: LyricState.LyricsLoaded) {
        if (! shown) return

        Handler(Looper.getMainLooper()).post {
            binding.overlayLoading.visibility = View.GONE
            showLyrics(event.lyric5Lines)
        }
    }

    fun applyTextSize() {
        // A single font size from the settings, in sp, applies to all three lyric lines.
        val fontSize = settingInfo.getFontSize()
            binding.overlayLyricFirst.setTextSize(
                TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat()
            )
            binding.overlayLyricSecond.setTextSize(
                TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat()
            )
            binding.overlayLyricThird.setTextSize(
                TypedValue.COMPLEX_UNIT_SP, fontSize.toFloat()
            )
    }

    fun updateLayout() {
        if (! shown) return

        // rawLineCount is the configured or automatic count. For an error notice, the shown count
        // is capped by how many notice lines have text; for example, 3 configured with a one-line
        // notice gives 1.
        val rawLineCount = computeLineCount()
        val lyricLineCount = computeLyricLineCount()
        val currentLyrics = lyrics
        val effectiveLineCount: Int = if ((currentLyrics != null) && currentLyrics.hasError) {
            min(rawLineCount, lyricLineCount)
        } else {
            rawLineCount
        }

        // Nothing is redone when neither count has changed since the last call, so the frequent
        // calls from lyricHandler stay cheap.
        if ((previousLineCount == rawLineCount) && (shownLineCount == effectiveLineCount)) return

        val res = AlsongAndroid.getInstance().getResources()
        // One dp in pixels, used as the spacing unit between lines.
        val margin = ViewUtils.dpToPx(res, 1f).toInt()
        // Each case sets visibility, gravity and padding so the visible lines sit together; a
        // count of 0 matches no case and leaves the views as they were.
        when (effectiveLineCount) {
            1 -> {
                binding.overlayLyricFirst.setGravity(Gravity.CENTER)
                binding.overlayLyricFirst.setPadding(0, 0, 0, 0)
                binding.overlayLyricSecond.visibility = View.GONE
                binding.overlayLyricThird.visibility = View.GONE
            }
            2 -> {
                binding.overlayLyricThird.visibility = View.GONE
                binding.overlayLyricSecond.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.TOP)
                binding.overlayLyricSecond.setPadding(0, margin, 0, 0)
                binding.overlayLyricSecond.visibility = View.VISIBLE
                binding.overlayLyricFirst.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
                binding.overlayLyricFirst.setPadding(
                    0,
                    0,
                    0,
                    ViewUtils.dpToPx(res, 1f).toInt()
                )
            }
            3 -> {
                binding.overlayLyricFirst.setGravity(Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM)
                binding.overlayLyricSecond.visibility = View.VISIBLE
                binding.overlayLyricFirst.setPadding(0, 0, 0, margin)
                binding.overlayLyricSecond.setGravity(Gravity.CENTER)
                binding.overlayLyricSecond.setPadding(0, margin * 2, 0, margin * 2)
                binding.overlayLyricThird.visibility = View.VISIBLE
                binding.overlayLyricThird.setPadding(0, margin, 0, 0)
            }
        }

        // The old height and maxY are kept so the window can be moved after updateViewHeight
        // changes both.
        val currentViewHeight = viewHeight
        val currentMaxY = maxY

        updateViewHeight(rawLineCount)
        val lp = getLayoutParams()
        lp.windowAnimations = 0
        // Because y is measured from the bottom, the top edge stays put when y drops by the gain
        // in height; for example, y 300 px with the height going from 231 to 306 px gives y 225,
        // floored at 0.
        if (previousLineCount < rawLineCount) {
            // line count added: grow downwards, keeping the top edge
            val newY = lp.y - (viewHeight - currentViewHeight)
            lp.y = if (newY >= 0) newY else 0
        } else if (lp.y >= currentMaxY) {
            // overlay pinned to the top of the screen
            lp.y = maxY
        } else if (lp.y <= 0) {
            // overlay pinned to the bottom of the screen
            lp.y = 0
        } else {
            // keep the top edge in place
            val newY = lp.y + (currentViewHeight - viewHeight)
            lp.y = newY
        }

        // Stored only after the move, so the next call can tell whether lines were added.
        previousLineCount = rawLineCount
        shownLineCount = effectiveLineCount
        lp.height = viewHeight
        windowManager.updateViewLayout(binding.root, lp)
    }

    fun applyBackground() {
        binding.root.setBackgroundColor(settingInfo.backgroundColor)
    }

    /**
     * Uses the shorter screen side in either orientation. At 320 dp or less, all five buttons get
     * equal weight and no right margin; otherwise the layout's own params stay. For example, 720
     * px at density 2 is above the 640 px limit, so nothing changes.
     */
    fun adjustButtonWeights() {
        val currentWidth = if (portrait) screenWidth else screenHeight
        val res = AlsongAndroid.getInstance().getResources()
        if (currentWidth > ViewUtils.dpToPx(res, WIDTH_LIMIT).toInt()) return

        val defaultParams = binding.overlayButtonLock.getLayoutParams() as LinearLayout.LayoutParams
        defaultParams.rightMargin = 0
        defaultParams.weight = 1f
        binding.overlayButtonLock.setLayoutParams(defaultParams)

        val prevParams = binding.overlayButtonPrev.getLayoutParams() as LinearLayout.LayoutParams
        prevParams.rightMargin = 0
        prevParams.weight = 1f
        binding.overlayButtonPrev.setLayoutParams(prevParams)

        val playParams = binding.overlayButtonPlay.getLayoutParams() as LinearLayout.LayoutParams
        playParams.rightMargin = 0
        playParams.weight = 1f
        binding.overlayButtonPlay.setLayoutParams(playParams)

        val nextParams = binding.overlayButtonNext.getLayoutParams() as LinearLayout.LayoutParams
        nextParams.rightMargin = 0
        nextParams.weight = 1f
        binding.overlayButtonNext.setLayoutParams(nextParams)

        val settingsParams = binding.overlayButtonSettings.getLayoutParams() as LinearLayout.LayoutParams
        settingsParams.rightMargin = 0
        settingsParams.weight = 1f
        binding.overlayButtonSettings.setLayoutParams(settingsParams)
    }

    /**
     * Setting lyrics to null makes lyricHandler ignore messages until new lyrics are set; this
     * must run on the main thread because it touches views.
     */
    fun clearLyrics() {
        lyrics = null
        binding.overlayLyricFirst.text = ""
        binding.overlayLyricSecond.text = ""
        binding.overlayLyricThird.text = ""
    }

    /**
     * The default delay of 0 sends the restore message right away. Interrupting the previous
     * thread drops its pending restore, so a 1500 ms preview timer is cut short when a button
     * press starts a new countdown.
     */
    fun scheduleHide(delayMs: Long = 0L) {
        updateThread?.interrupt()
        updateThread = null
        updateThread = Thread {
            try {
                Thread.sleep(delayMs)
                controlHandler.sendEmptyMessage(0)
            } catch (ignored: InterruptedException) {
            }
        }.also { it.start() }
    }

    /**
     * 오버레이 내의 LinePanel 의 라인 개수를 세어 반환
     *
     * @return 라인 개수(1~3)
     */
    fun computeLineCount(): Int {
        // Configured values 1 to 3 are used as they are, and values outside 0..3 fall back to 2.
        // Zero means automatic: 2 while there are no lyrics, else 1, plus one if the second line
        // has started and has text, plus one more only if the third line also has.
        var lineCount = settingInfo.getLineCount()
        if ((lineCount < 0) || (lineCount > 3)) {
            return 2
        } else if (lineCount == 0) {
            if (lyrics == null) return 2
            lineCount++
            if ((lyrics?.isSecondLineStarted == true) && (!lyrics?.secondLyric.isNullOrEmpty())) {
                lineCount++
                if ((lyrics?.isThirdLineStarted == true) && !lyrics?.thirdLyric.isNullOrEmpty()) {
                    lineCount++
                }
            }
        }
        return lineCount
    }

    /**
     * Counts the leading non-empty lines and stops at the first empty one, so text only in the
     * second line still counts as 0.
     */
    fun computeLyricLineCount(): Int {
        return when {
            lyrics?.firstLyric.isNullOrEmpty() -> 0
            lyrics?.secondLyric.isNullOrEmpty() -> 1
            lyrics?.thirdLyric.isNullOrEmpty() -> 2
            else -> 3
        }
    }

    /**
     * Replaces the lines of an error result with notice strings while keeping its other fields,
     * and also stores the result as the current lyrics. Codes -3 and -2 give a network notice
     * sized to the current line count, -1 an empty-sync notice and -6 a service notice; any other
     * code returns the input unchanged.
     */
    fun applyErrorNotice(lyric5Lines: Lyric5Lines): Lyric5Lines {
        val res = AppContextProvider.getResources()
        val newLyrics = when (lyric5Lines.errorCode) {
            -3, -2 -> {
                // With one line only the first notice string is set; two lines add a short second
                // line, and three lines use a different second line plus a third.
                val currentLineCount = computeLineCount()
                val emptyLines = arrayOfNulls<String>(5)
                emptyLines[0] = res.getString(R.string.overlay_network_problem1)
                if (currentLineCount == 2) {
                    emptyLines[1] = res.getString(R.string.overlay_network_problem2_1)
                } else if (3 == currentLineCount) {
                    emptyLines[1] = res.getString(R.string.overlay_network_problem2_2)
                    emptyLines[2] = res.getString(R.string.overlay_network_problem3)
                }
                Lyric5Lines(lyric5Lines, emptyLines)
            }
            -1 -> {
                val emptyLines = arrayOfNulls<String>(5)
                emptyLines[0] = res.getString(R.string.overlay_empty_sync_lyric)
                Lyric5Lines(lyric5Lines, emptyLines)
            }
            -6 -> {
                val errorLines = arrayOfNulls<String>(5)
                errorLines[0] = res.getString(R.string.overlay_service_pm)
                Lyric5Lines(lyric5Lines, errorLines)
            }
            else -> {
                lyric5Lines
            }
        }
        lyrics = newLyrics
        return newLyrics
    }

    /**
     * Read from the root view rather than from the layoutParams field.
     */
    fun getLayoutParams(): WindowManager.LayoutParams {
        return binding.root.layoutParams as WindowManager.LayoutParams
    }

    /**
     * Restores the default controls, saves the current offset for this orientation, removes the
     * window and cancels the lock notification; a call while hidden returns at once.
     */
    open fun hideOverlay() {
        if (! shown) return

        scheduleHide()
        binding.overlayLoading.visibility = View.GONE
        saveYPosition(getLayoutParams().y)
        windowManager.removeView(binding.root)
        shown = false

        cancelNotification()
    }

    fun cancelNotification() {
        val nm = AlsongAndroid.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        nm.cancel(LOCK_NOTIFICATION_ID)
    }

    fun updateViewHeight(lineCount: Int) {
        val res = AlsongAndroid.getInstance().getResources()
        when (lineCount) {
            1 -> viewHeight = ViewUtils.dpToPx(res, 77f).toInt()
            2 -> viewHeight = ViewUtils.dpToPx(res, 77f).toInt()
            3 -> viewHeight = ViewUtils.dpToPx(res, 102f).toInt()
            else -> if (viewHeight <= 0) viewHeight = ViewUtils.dpToPx(res, 77f).toInt()
        }

        maxY = if (prefs.storedHeight > 0) {
            prefs.storedHeight - viewHeight
        } else {
            screenHeight - viewHeight
        }
    }

    /**
     * Read from the root view's resources, so the values follow the current configuration.
     */
    fun updateScreenSize() {
        val metrics = binding.root.getResources().getDisplayMetrics()
        screenHeight = metrics.heightPixels
        screenWidth = metrics.widthPixels
        portrait = screenHeight > screenWidth
    }

    /**
     * Creates the low-importance, badge-free channel only when it does not exist yet.
     */
    fun createNotificationChannel() {
        val nm = AlsongAndroid.getInstance().getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        val name = AppContextProvider.getResources().getString(R.string.alsong_service_unlock_channel_name)

        if (nm.getNotificationChannel(channelId) == null) {
            val notificationChannel = NotificationChannel(channelId, name, NotificationManager.IMPORTANCE_LOW)
            notificationChannel.setShowBadge(false)
            nm.createNotificationChannel(notificationChannel)
        }
    }

    /**
     * Only for a shown, unlocked overlay. FLAG_NOT_TOUCHABLE passes every touch through, so the
     * notification from showLockNotification is the way back to unlocking.
     */
    fun lockOverlay() {
        if ((!shown) || locked) return

        scheduleHide()
        binding.overlayButtonClose.visibility = View.GONE
        binding.overlayLockImage.visibility = View.VISIBLE
        // Takes the window's current offset before the field params are applied.
        layoutParams.y = getLayoutParams().y
        layoutParams.flags = layoutParams.flags or WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE
        windowManager.updateViewLayout(binding.root, layoutParams)

        val context = AppContextProvider.getApplicationContext()
        ToastUtils.show(context, R.string.toast_lock_overlay_view)
        locked = true
        Prefs.putBooleanPref(
            AlsongAndroid.getInstance(),
            "com.dorvira.alsong.OVERLAY_LOCK_STATUS",
            locked
        )

        showLockNotification()
    }

    /**
     * The same song again is ignored. Album art is reloaded only while the preview is visible;
     * otherwise the tap in onTouch loads it when needed.
     */
    fun setSong(song: Song) {
        if ((currentSong != null) && (currentSong == song)) return

        currentSong = song

        Handler(Looper.getMainLooper()).post {
            if (binding.overlayAlbumartLayout.visibility == View.VISIBLE) {
                albumArtJob?.dispose()

                albumArtJob = SongImageLoader.INSTANCE.createBuilder(song)
                    .setOnFinal {
                        albumArtJob = null
                    }
                    .loadInto(binding.overlayButtonAlbumart)
            }
        }
    }

    /**
     * Does nothing while hidden; the clearing itself runs later on the main looper.
     */
    fun clearLyricsDeferred() {
        if (! shown) return

        Handler(Looper.getMainLooper()).post { clearLyrics() }
    }

    /**
     * Called on the main thread through the RxBus subscription from create(); each handled player
     * event maps to one overlay action, and other events are ignored.
     */
    fun onPlayerEvent(event: MediaPlayerEvent) {
        if (event is MediaPlayerEvent.SongChanged) {
            setSong(event.song)
        } else if (event is MediaPlayerEvent.Playing) {
            onPlayingChanged(true)
        } else if (event is MediaPlayerEvent.Paused) {
            onPlayingChanged(false)
        } else if (event is MediaPlayerEvent.Stopped) {
            clearLyricsDeferred()
        } else if (event is MediaPlayerEvent.Released) {
            showEmptyPlaylist()
        }
    }

    /**
     * Pausing clears the open flag and hides the overlay. Playing calls setPlayingState(false) to
     * show the pause icon and resume scrolling, then shows the overlay only if
     * showFloatingOnPlaying is set and the main activity has started.
     */
    fun onPlayingChanged(isPlaying: Boolean) {
        val context = AlsongAndroid.getInstance()

        if (!isPlaying) {
            Prefs.putBooleanPref(context, "com.dorvira.alsong.OVERLAY_OPEN_STATUS", false)
            hideOverlay()
        } else {
            setPlayingState(false)
            if (AlsongAndroid.getInstance() != null) {
                if (Prefs.getBooleanPref(context, "showFloatingOnPlaying", false) &&
                    AlsongAndroid.getInstance().isMainActivityStarted()
                ) {
                    this.show()
                }
            }
        }
    }

    /**
     * 플레이리스트가 비어있을 경우 노티 이벤트로 받고 처리하는 메소드
     */
    fun showEmptyPlaylist() {
        AlsongLog.log("overlay - EmptyPlaylist")
        // Forgetting the song means the next SongChanged is not skipped as a repeat in setSong.
        currentSong = null
        val res = AppContextProvider.getResources()
        val currentLyrics = arrayOfNulls<String>(5)
        val lyricsObj = Lyric5Lines.createEmpty()

        currentLyrics[0] = res.getString(R.string.notice_empty_playlist)
        currentLyrics[1] = null
        currentLyrics[2] = null
        currentLyrics[3] = null
        currentLyrics[4] = null
        // Keeps the empty object's fields but uses the notice as the first line; the rest stay
        // null, so computeLyricLineCount gives 1.
        this.lyrics = Lyric5Lines(lyricsObj, currentLyrics)

        val handler = Handler(Looper.getMainLooper())
        handler.post {
            val cl = this.lyrics
            if (cl != null) {
                showLyrics(cl)
            }
            binding.overlayButtonAlbumart.setImageDrawable(null) // 혹시 남아있을 앨범아트 제거
        }
    }

    /**
     * 오버레이를 움직이는 터치 이벤트 수행
     */
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        // Only an attached, shown and unlocked overlay reacts. Secondary pointers are ignored, and
        // only the first pointer id of a gesture is followed.
        if (attachedToWindow && shown && !locked) {
            if (event.actionIndex > 0) return false

            if (pointerId == -1) {
                pointerId = event.getPointerId(0)
            } else if (event.getPointerId(0) != pointerId) {
                return false
            }

            // Returning true on down and move keeps the rest of the gesture coming to this
            // listener.
            if (event.actionMasked == MotionEvent.ACTION_DOWN) {
                dragStartY = getLayoutParams().y
                touchStartY = event.rawY
                dragging = true
                touchDownTime = System.currentTimeMillis()
                return true
            } else if (event.actionMasked == MotionEvent.ACTION_MOVE) {
                if (dragging) {
                    if (canShow) {
                        // y grows upward, so finger movement is subtracted: a start offset of 200,
                        // a touch at 1000 and a finger now at 950 give 250, which is then clamped
                        // to 0..maxY.
                        var newY = dragStartY - (event.rawY - touchStartY)
                        if (!moved && abs((newY - dragStartY).toDouble()) > 5) {
                            moved = true
                        }
                        if (newY > maxY) {
                            newY = maxY.toFloat()
                        } else if (newY < 0f) {
                            newY = 0f
                        }
                        layoutParams.y = newY.toInt()
                        windowManager.updateViewLayout(binding.root, layoutParams)
                    }
                }
                return true
            } else if (event.actionMasked == MotionEvent.ACTION_UP) {
                pointerId = -1
                if (dragging) {
                    val deltaY = layoutParams.y - dragStartY
                    // A release within 5 px of the start, with no earlier move beyond 5 px and
                    // less than 500 ms after down, counts as a tap: it loads the current song's
                    // art, shows the preview in place of the close button and blocks dragging for
                    // 1500 ms.
                    if (!moved && deltaY <= 5 && deltaY >= -5) {
                        if (System.currentTimeMillis() - touchDownTime < 500) {
                            canShow = false
                            val nowPlayingQueue = PlayerManager.currentQueue()

                            val song = nowPlayingQueue?.currentSong
                            if (song != null) {
                                albumArtJob?.dispose()

                                albumArtJob = SongImageLoader.INSTANCE.createBuilder(song)
                                    .setOnFinal {
                                        albumArtJob = null
                                    }
                                    .loadInto(binding.overlayButtonAlbumart)
                            }

                            binding.overlayAlbumartLayout.visibility = View.VISIBLE
                            binding.overlayButtonClose.visibility = View.GONE

                            scheduleHide((1500).toLong())
                        }
                    }
                    // Every drag, tap or not, saves the offset for the current orientation.
                    saveYPosition(layoutParams.y)
                }
                moved = false
                dragging = false
            }
        }
        return false
    }

    /**
     * 설정 액티비티로 이동
     */
    fun openSettings() {
        // Restores the default controls, then opens the settings screen with the lyrics currently
        // shown.
        scheduleHide()

        OverlaySettingActivity.start(lyrics)
    }

    /**
     * 오버레이 가사창에 가사 정보를 표시함.
     *
     * @param lyric5Lines 표시할 가사 정보
     */
    fun showLyrics(lyric5Lines: Lyric5Lines) {
        // Error results become notice text first; lyricHandler then draws them on its own thread
        // and updates the layout.
        this.lyrics = if (lyric5Lines.hasError) {
            applyErrorNotice(lyric5Lines)
        } else {
            lyric5Lines
        }
        lyricHandler.sendEmptyMessage(0)
    }

    /**
     * Stops EventBus and RxBus delivery and unregisters the configuration receiver; it does not
     * remove the window itself.
     */
    fun disposeResources() {
        EventBus.getDefault().unregister(this)
        mediaJob?.dispose()
        mediaJob = null

        if (configReceiver != null) {
            AlsongAndroid.getInstance().unregisterReceiver(configReceiver)
        }
    }

    /**
     * 가로 세로 전환 시 오버레이 라인에 대한 정보 재 설정
     */
    fun onScreenSizeChanged() {
        // Runs only while shown, and only when the screen height has changed. Turning to landscape
        // takes the saved short position and any other change takes the long one, clamped to
        // 0..maxY; here maxY comes from the screen height, not from ScreenPrefs.
        if (! shown) return

        val previousHeight = screenHeight
        val wasPortrait = portrait

        updateScreenSize()

        if (previousHeight == screenHeight) return

        maxY = screenHeight - viewHeight

        if (wasPortrait && !portrait) {
            layoutParams.y = settingInfo.shortPosition
        } else {
            layoutParams.y = settingInfo.longPosition
        }

        if (layoutParams.y < 0) {
            layoutParams.y = 0
        } else if (maxY < layoutParams.y) {
            layoutParams.y = maxY
        }

        windowManager.updateViewLayout(binding.root, layoutParams)
    }

    /**
     * Portrait offsets go to the long position and landscape ones to the short, matching how init
     * and onScreenSizeChanged read them back; saved immediately.
     */
    fun saveYPosition(y: Int) {
        if (portrait) {
            settingInfo.setLongPosition(y)
        } else {
            settingInfo.setShortPosition(y)
        }

        settingInfo.save()
    }

    /**
     * The flag names the icon shown: true shows the play icon and pauses line scrolling, false
     * shows the pause icon and resumes it, so callers pass the opposite of the playback state.
     */
    fun setPlayingState(playing: Boolean) {
        this.playing = playing
        if (playing) {
            binding.overlayButtonPlay.setImageResource(R.drawable.overlay_controller_play_selector)
            binding.overlayLyricFirst.pauseScroll()
            binding.overlayLyricSecond.pauseScroll()
            binding.overlayLyricThird.pauseScroll()
        } else {
            binding.overlayButtonPlay.setImageResource(R.drawable.overlay_controller_pause_selector)
            binding.overlayLyricFirst.resumeScroll()
            binding.overlayLyricSecond.resumeScroll()
            binding.overlayLyricThird.resumeScroll()
        }
    }

    /**
     * 오버레이를 화면에 표시한다.
     */
    fun show() {
        // Order matters: the window is added before shown is set, and shown must be true before
        // onScreenSizeChanged and updateLayout do anything. Settings are reloaded on every show,
        // so changes made in the settings screen take effect.
        if (shown) return

        adding = true
        try {
            setPlayingState(!player.isPlaying())
            val nowPlayingQueue = PlayerManager.currentQueue()
            this.currentSong = nowPlayingQueue?.currentSong
        } catch (e: NullPointerException) {
            e.printStackTrace()
            AlsongLog.log(e.message)
        }

        windowManager.addView(binding.root, layoutParams)
        shown = true
        adding = false

        settingInfo = OverlaySettingInfo()
        updateViewHeight(settingInfo.getLineCount())

        applyBackground()
        applyTextSize()

        showLockNotification()
        onScreenSizeChanged()

        // With a known song, the old text is cleared; then either the loading indicator waits for
        // LyricState events, or the sync manager's current lyrics are drawn right away.
        if (currentSong != null) {
            clearLyrics()

            val sync = LyricSyncManager.INSTANCE
            if (sync.isUpdating()) {
                binding.overlayLoading.visibility = View.VISIBLE
            } else {
                showLyrics(sync.getCurrentLyrics())
            }
        }
    }

    /**
     * Does nothing unless locked. The unlock receiver is registered once and kept until
     * unlockView; the notification's tap sends the unlock broadcast limited to this package.
     */
    fun showLockNotification() {
        if (!locked) return

        createNotificationChannel()
        val res = AppContextProvider.getResources()

        val c = AlsongAndroid.getInstance()
        val nm = c.getSystemService(Context.NOTIFICATION_SERVICE) as NotificationManager
        if (unlockReceiver == null) {
            unlockReceiver = UnlockReceiver(ACTION_ALSONG_OVERLAY_UNLOCK, this)
        }
        val unlockIntent = Intent(ACTION_ALSONG_OVERLAY_UNLOCK).setPackage(c.getPackageName())
        val unlockPendingIntent = PendingIntent.getBroadcast(
            c,
            0,
            unlockIntent,
            PendingIntent.FLAG_ONE_SHOT or PendingIntent.FLAG_IMMUTABLE
        )

        // Ongoing, so it stays while locked; LOCK_NOTIFICATION_ID is shared with
        // cancelNotification, which hideOverlay uses to remove it.
        val builder = NotificationCompat.Builder(c, channelId)
            .setSmallIcon(R.drawable.a_ico_status_floating_lock)
            .setLargeIcon(
                BitmapFactory.decodeResource(
                    binding.root.resources,
                    R.drawable.a_img_noti_floating_lock
                )
            )
            .setContentTitle(res.getString(R.string.overlay_notification_title))
            .setContentText(res.getString(R.string.overlay_notification_description))
            .setTicker(res.getString(R.string.toast_lock_overlay_view))
            .setOngoing(true)
            .setAutoCancel(true)
            .setContentIntent(unlockPendingIntent)

        builder.setGroup(res.getString(R.string.alsong_service_unlock_group_id))


        nm.notify(LOCK_NOTIFICATION_ID, builder.build())
    }

    /**
     * Reverses lockOverlay: clears FLAG_NOT_TOUCHABLE with a mask, shows the close button, drops
     * the receiver and persists the unlocked state.
     */
    fun unlockView() {
        if ((!shown) || (!locked)) return

        binding.overlayButtonClose.visibility = View.VISIBLE
        binding.overlayLockImage.visibility = View.GONE
        layoutParams.y = getLayoutParams().y
        layoutParams.flags = layoutParams.flags and WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE.inv()
        windowManager.updateViewLayout(binding.root, layoutParams)
        unlockReceiver?.unregister()
        unlockReceiver = null
        locked = false
        Prefs.putBooleanPref(
            AlsongAndroid.getInstance(),
            "com.dorvira.alsong.OVERLAY_LOCK_STATUS",
            locked
        )
    }

    /**
     * Registers itself for the given action as soon as it is built and forwards each broadcast to
     * unlockView, which ignores it unless the overlay is shown and locked.
     */
    internal class UnlockReceiver(action: String, private val overlayView: OverlayView) :
        BroadcastReceiver() {
        init {
            // listen for the unlock action sent from the lock notification
            val filter = IntentFilter()
            filter.addAction(action)
            ContextCompat.registerReceiver(
                AlsongAndroid.getInstance(),
                this,
                filter,
                ContextCompat.RECEIVER_NOT_EXPORTED
            )
        }

        fun unregister() {
            AlsongAndroid.getInstance().unregisterReceiver(this)
        }

        override fun onReceive(context: Context, intent: Intent) {
            overlayView.unlockView()
        }
    }

    companion object {
        /**
         * Resolved once when the companion loads; highlightColor marks started lyric lines and
         * plainColor the others.
         */
        private val highlightColor = ContextCompat.getColor(
            AlsongAndroid.getInstance(),
            R.color.text_tint_primary_blue
        )
        private val plainColor =
            ContextCompat.getColor(AlsongAndroid.getInstance(), R.color.white_fixed)

        private const val ACTION_ALSONG_OVERLAY_UNLOCK = "com.dorvira.alsong_ALSONG_OVERLAY_UNLOCK"

        private const val LOCK_NOTIFICATION_ID = 966123

        /**
         * The single overlay; create() sets it and release() clears it.
         */
        private var instance: OverlayView? = null

        fun canDrawOverlays(context: Context): Boolean {
            return Settings.canDrawOverlays(context)
        }

        @Synchronized
        fun hide() {
            instance?.hideOverlay()
        }

        /**
         * Builds the instance only once, so the EventBus registration and the RxBus subscription
         * happen once per instance; later calls do nothing.
         */
        @Synchronized
        fun create() {
            if (instance == null) {
                instance = OverlayView()
                EventBus.getDefault().register(instance)
                val overlay = instance
                if (overlay != null) {
                    // forward player events to the overlay on the main thread
                    overlay.mediaJob = RxBus.requireInstance().playerEvents().observeOn(AndroidSchedulers.mainThread()).subscribe(
                        { mediaPlayerEvent: MediaPlayerEvent ->
                            instance?.onPlayerEvent(mediaPlayerEvent)
                        },
                        { error: Throwable ->
                            error.printStackTrace()
                        }
                    )
                }
            }
        }

        /**
         * Rebuilds the instance without showing it, and only with overlay permission and when
         * either the open flag or showFloatingOnPlaying is set.
         */
        @Synchronized
        fun restore() {
            val context = AlsongAndroid.getInstance()
            if (!canDrawOverlays(context)) return

            if (instance == null && (Prefs.getBooleanPref(context, "com.dorvira.alsong.OVERLAY_OPEN_STATUS", false)
                        || Prefs.getBooleanPref(context, "showFloatingOnPlaying", false))) {
                create()
            }
        }

        /**
         * Needs overlay permission; creates the instance if needed, marks the overlay open so
         * restore and showIfPlaying honor it, then shows it.
         */
        @Synchronized
        fun open() {
            val context = AlsongAndroid.getInstance()
            if (!canDrawOverlays(context)) return

            if (instance == null) {
                create()
            }
            Prefs.putBooleanPref(context, "com.dorvira.alsong.OVERLAY_OPEN_STATUS", true)
            instance?.show()
        }

        /**
         * Unlike open(), this checks no permission and keeps the instance in place.
         */
        fun close(context: Context) {
            if (instance != null) {
                Prefs.putBooleanPref(context, "com.dorvira.alsong.OVERLAY_OPEN_STATUS", false)
                instance?.hideOverlay()
            }
        }

        /**
         * Disposes the subscriptions and drops the instance; a later create() builds a fresh one.
         */
        @Synchronized
        fun release() {
            instance?.disposeResources()
            instance = null
        }

        /**
         * Shows an existing instance only while playing and with either the open flag or
         * showFloatingOnPlaying set; it never creates one.
         */
        @Synchronized
        fun showIfPlaying() {
            val context = AlsongAndroid.getInstance()
            if (!canDrawOverlays(context)) return

            val overlay = instance
            if (overlay != null) {
                if (overlay.player.isPlaying() && (Prefs.getBooleanPref(context, "com.dorvira.alsong.OVERLAY_OPEN_STATUS", false)
                            || Prefs.getBooleanPref(context, "showFloatingOnPlaying", false))) {
                    instance?.show()
                }
            }
        }
    }
}
