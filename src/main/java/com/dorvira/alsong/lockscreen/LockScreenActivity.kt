/*
 * Shows a lock-screen activity over the keyguard with the current song, its album art and a
 * blurred copy of it, three timed lyric lines and a clock; a long enough drag anywhere finishes
 * it. Between onStart and onStop it listens on EventBus for loaded lyrics and on MediaStateBus for
 * player states, which update the play button, the lyric scrolling and the song info. The clock
 * Runnable is posted in onResume and removed in onPause, and it reschedules itself once per minute
 * while the shared paused flag stays false.
 */
package com.dorvira.alsong.lockscreen

import android.graphics.Bitmap
import android.graphics.Typeface
import android.os.Bundle
import android.os.Handler
import android.text.format.DateFormat
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import androidx.core.view.WindowInsetsControllerCompat
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.lyric.Lyric5Lines
import com.dorvira.alsong.lyric.LyricApi
import com.dorvira.alsong.lyric.LyricSyncManager
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AppContextProvider
import unnamed.BlurUtils
import unnamed.Checkable2
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import unnamed.LockScreenBinding
import unnamed.LockScreenHiltActivity
import unnamed.LyricState
import unnamed.MediaPlayerState
import unnamed.MediaStateBus
import unnamed.Navigator
import unnamed.PlayerControls
import unnamed.PlayerManager
import unnamed.Prefs
import unnamed.SongImageLoader
import unnamed.ViewUtils
import java.lang.ref.WeakReference
import java.util.Calendar

class LockScreenActivity : LockScreenHiltActivity(), Checkable2 {
    private lateinit var binding: LockScreenBinding
    override fun isReady(): Boolean = ready

    /**
     * Coordinates of the last ACTION_DOWN, which onTouchEvent uses to measure how far later events
     * have dragged.
     */
    private var downX = 0f
    private var downY = 0f
    /**
     * Set true in onPause and onDestroy and false in onResume and in the clock's init;
     * LockScreenClock.run stops rescheduling itself while it is true.
     */
    private var paused = false
    /**
     * True only after a blurred bitmap has been set, so onDestroy recycles the blur image only
     * when it holds a bitmap from BlurUtils.
     */
    private var blurred = false
    /**
     * Pending album-art load; it is disposed before a new load starts and nulled by the loader's
     * final callback.
     */
    private var imageLoadJob: Disposable? = null
    /**
     * Subscription to MediaStateBus player states, live from onStart until onStop.
     */
    private var lyricSubscription: Disposable? = null
    /**
     * Compared by reference in onPlayerStateChanged, so only a different Song instance refreshes
     * the song info and art.
     */
    protected var currentSong: Song? = null
    private var ready = false
    /**
     * Read from the "preventScreenOffOption" preference, defaulting to true; updatePlayButton
     * re-adds FLAG_KEEP_SCREEN_ON only when this is set.
     */
    private var keepScreenOn = true
    /**
     * Drag distance in pixels along either axis that arms and triggers the unlock.
     */
    private val swipeThreshold = 100
    /**
     * Created during construction on the main thread, so the clock ticks run on the main looper.
     */
    private val handler = Handler()
    /**
     * Built on first access through clockTask, normally the post in the first onResume.
     */
    private val clock = lazy { LockScreenClock(this) }

    override fun initContent(savedInstanceState: Bundle?) {
        window.addFlags(
            WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED or WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
        )
        keepScreenOn = Prefs.getBooleanPref(
            this,
            "preventScreenOffOption",
            true
        )
        // The screen is kept on from the start; updatePlayButton clears the flag as soon as
        // playback is reported as not playing.
        if (keepScreenOn) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        }
        binding = LockScreenBinding.inflate(layoutInflater)
        setContentView(binding.getRoot())
        val insetsController = WindowInsetsControllerCompat(window, binding.getRoot())
        // Passing false asks for light status-bar icons.
        insetsController.setAppearanceLightStatusBars(false)
        applyEdgeToEdge(binding.getRoot())
        binding.lyricButton.setOnClickListener(View.OnClickListener { view: View? -> openLyricView() })
        binding.playPauseButton.setOnClickListener(View.OnClickListener { view: View? -> PlayerControls.togglePlayPause() })
        binding.playerButton.setOnClickListener(View.OnClickListener { view: View? -> openPlayer() })
        // A TextView set to marquee scrolls only while it is selected.
        binding.songInfo.setSelected(true)
    }

    private fun openPlayer() {
        Navigator.open()
    }

    /**
     * Both openPlayer and this method call Navigator.open() with no arguments.
     */
    private fun openLyricView() {
        Navigator.open()
    }

    /**
     * Keeps the icon, the keep-screen-on flag and the three lyric lines' scrolling in step with
     * playback, so the lines stop moving while paused.
     */
    private fun updatePlayButton(isPlaying: Boolean) {
        if (isPlaying) {
            binding.playPauseButton.setBackgroundResource(R.drawable.lockscreen_btn_pause_selector)
            if (keepScreenOn) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            binding.firstLine.resumeScroll()
            binding.secondLine.resumeScroll()
            binding.thirdLine.resumeScroll()
        } else {
            binding.playPauseButton.setBackgroundResource(R.drawable.lockscreen_btn_play_selector)
            window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            binding.firstLine.pauseScroll()
            binding.secondLine.pauseScroll()
            binding.thirdLine.pauseScroll()
        }
    }

    /**
     * Runs on the main thread for every MediaStateBus emission, including repeated states for the
     * same song.
     */
    private fun onPlayerStateChanged(mediaPlayerState: MediaPlayerState) {
        updatePlayButton(mediaPlayerState.isPlaying)
        if (currentSong !== mediaPlayerState.song) {
            this.currentSong = mediaPlayerState.song
            showSongInfo(currentSong)
        }
    }

    override fun onDestroy() {
        // Setting paused and removing the clock task stops further ticks, and disposing the image
        // job keeps a late load from writing into the views.
        super.onDestroy()
        paused = true
        handler.removeCallbacks(clockTask)
        imageLoadJob?.dispose()
        imageLoadJob = null
        binding.albumArt.setImageDrawable(null)
        if (blurred) {
            ViewUtils.recycleImage(binding.blurImage)
        } else {
            binding.blurImage.setImageDrawable(null)
        }
    }

    /**
     * EventBus delivers this on the main thread, and only between the register in onStart and the
     * unregister in onStop.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public fun onEventMainThread(event: LyricState.LyricsLoaded) {
        showLyric(event.lyric5Lines)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // Back is consumed so it cannot close the lock screen; all other keys get default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        paused = true
        handler.removeCallbacks(clockTask)
    }

    override fun onResume() {
        super.onResume()
        paused = false
        handler.post(clockTask)
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        lyricSubscription = MediaStateBus
            .instance
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { mediaPlayerState -> onPlayerStateChanged(mediaPlayerState) },
                { throwable -> logError(throwable) })

        val playQueue = PlayerManager.queue
        if (playQueue != null) {
            // Draws the current lyrics at once, since LyricsLoaded events only arrive after
            // registration; LyricApi.song is filled from the queue only when it is still unset.
            showLyric(LyricSyncManager.INSTANCE.currentLyrics)
            val lyricsApi = LyricApi
            if (lyricsApi.song == null) {
                lyricsApi.song = playQueue.getCurrentSong()
            }
        }
    }

    private fun logError(error: Throwable) {
        error.printStackTrace()
    }

    override fun onStop() {
        super.onStop()
        EventBus.getDefault().unregister(this)
        if (lyricSubscription != null) {
            lyricSubscription!!.dispose()
        }
        lyricSubscription = null
    }

    // Dragging farther than the threshold in any direction unlocks the screen
    override fun onTouchEvent(e: MotionEvent): Boolean {
        // moveX and moveY are the absolute distances from the last down point; for example a down
        // at (300,500) and an up at (320,380) give 20 and 120, and 120 > 100 finishes the
        // activity.
        val upX = e.x
        val upY = e.y
        var moveX = downX - upX
        var moveY = downY - upY
        if (moveX < 0) {
            moveX = -moveX
        }
        if (moveY < 0) {
            moveY = -moveY
        }
        when (e.action) {
            MotionEvent.ACTION_DOWN -> {
                downX = upX
                downY = upY
                binding.lockIcon.visibility = View.VISIBLE
                binding.lockIcon.setBackgroundResource(R.drawable.a_ico_lock)
                binding.unlockHint.visibility = View.GONE
            }

            MotionEvent.ACTION_MOVE -> {
                // Each move re-checks the distance, so the hint and the armed lock icon turn off
                // again if the finger comes back within the threshold.
                if (moveX > swipeThreshold ||
                    moveY > swipeThreshold
                ) {
                    binding.unlockHint.visibility = View.VISIBLE
                    binding.lockIcon.setBackgroundResource(R.drawable.a_ico_lock_on)
                } else {
                    binding.unlockHint.visibility = View.GONE
                    binding.lockIcon.setBackgroundResource(R.drawable.a_ico_lock)
                }
            }

            MotionEvent.ACTION_UP -> {
                binding.lockIcon.visibility = View.INVISIBLE
                if (moveX > swipeThreshold ||
                    moveY > swipeThreshold
                ) {
                    finish()
                } else {
                    binding.lockIcon.visibility = View.INVISIBLE
                }
            }

            else -> {
            }
        }
        // Every event is consumed, which keeps MOVE and UP events arriving after the DOWN.
        return true
    }

    /**
     * On error, code -4 leaves the lines as they are, -1, -2 and -3 show a two-line message, and
     * any other code blanks all three lines, all in the dimmed colour. Without an error, each line
     * is bright once it has started and dimmed before that. Scrolling is reset on every call and
     * restarted from sync times only for real lyrics.
     */
    protected fun showLyric(lyric: Lyric5Lines) {
        val activeTextColor =
            ContextCompat.getColor(this, R.color.white_fixed)
        val normalTextColor =
            ContextCompat.getColor(this, R.color.white40)
        val firstLine: String?
        val secondLine: String?
        val thirdLine: String?
        if (lyric.hasError) {
            // The -4 case returns before any view is touched.
            when (lyric.errorCode) {
                -4 -> return
                -1 -> {
                    firstLine = getString(R.string.lockscreen_no_lyric1)
                    secondLine = getString(R.string.lockscreen_no_lyric2)
                    thirdLine = ""
                }

                -3 -> {
                    firstLine = getString(R.string.lockscreen_error_network_wrong1)
                    secondLine = getString(R.string.lockscreen_error_network_wrong2)
                    thirdLine = ""
                }

                -2 -> {
                    firstLine = getString(R.string.lockscreen_error_network_off1)
                    secondLine = getString(R.string.lockscreen_error_network_off2)
                    thirdLine = ""
                }

                else -> {
                    firstLine = ""
                    // The chained assignment leaves all three lines empty.
                    secondLine = firstLine
                    thirdLine = secondLine
                }
            }
            binding.firstLine.setTextColor(normalTextColor)
            binding.secondLine.setTextColor(normalTextColor)
            binding.thirdLine.setTextColor(normalTextColor)
        } else {
            firstLine = lyric.firstLyric
            secondLine = lyric.secondLyric
            thirdLine = lyric.thirdLyric
            binding.firstLine.setTextColor(if (lyric.isFirstLineStarted) activeTextColor else normalTextColor)
            binding.secondLine.setTextColor(if (lyric.isSecondLineStarted) activeTextColor else normalTextColor)
            binding.thirdLine.setTextColor(if (lyric.isThirdLineStarted) activeTextColor else normalTextColor)
        }
        binding.firstLine.text = firstLine
        binding.secondLine.text = secondLine
        binding.thirdLine.text = thirdLine
        binding.firstLine.resetScroll()
        binding.secondLine.resetScroll()
        binding.thirdLine.resetScroll()
        if (!lyric.hasError) {
            // Each line gets its own sync time and next sync time plus the current play time, from
            // which updateScroll places its scroll.
            val duration: Long = lyric.currentPlayTime
            binding.firstLine.updateScroll(lyric.firstSyncTime, lyric.firstNextSyncTime, duration)
            binding.secondLine.updateScroll(lyric.secondSyncTime, lyric.secondNextSyncTime, duration)
            binding.thirdLine.updateScroll(lyric.thirdSyncTime, lyric.thirdNextSyncTime, duration)
        }
    }

    private fun showSongInfo(song: Song?) {
        if (song == null) {
            return
        }
        // An empty displayName leaves the text empty even when album is set; otherwise it reads
        // like "Title - Album".
        binding.songInfo.setText(if (song.displayName.length == 0) "" else String.format("%s - %s", song.displayName, song.album))
        // Disposes the previous song's load before starting this one.
        if (imageLoadJob != null) {
            imageLoadJob!!.dispose()
        }
        imageLoadJob = SongImageLoader.INSTANCE
            .createBuilder(song)
            .setOnFinal(object : SongImageLoader.OnFinishCallback {
                override fun invoke() {
                    imageLoadJob = null
                }
            })
            .loadIntoTarget(object : SongImageLoader.SizedTarget {
                override fun onSuccess(bitmap: Bitmap) {
                    binding.albumArt.setImageBitmap(bitmap)
                    // The blur finishes later in a callback, so the activity may already be
                    // destroyed; the isDestroyed check keeps it from touching views then.
                    BlurUtils.blur(this@LockScreenActivity, bitmap, object : BlurUtils.Callback {
                        override fun onBlurred(blurredImage: Bitmap?) {
                            if (isDestroyed) {
                                return
                            }
                            binding.blurImage.setImageBitmap(blurredImage)
                            blurred = true
                            binding.blurOverlay.visibility = View.VISIBLE
                        }
                    })
                }

                override fun onFailure() {
                    // On failure the default art is shown and the blur and its overlay are
                    // cleared, so no stale background from the previous song stays.
                    binding.albumArt.setImageResource(R.drawable.a_img_default)
                    binding.blurImage.setImageDrawable(null)
                    blurred = false
                    binding.blurOverlay.visibility = View.GONE
                }

                // Null width and height set no explicit target size.
                override fun getHeight(): Int? = null

                override fun getWidth(): Int? = null
            }
            )
    }

    /**
     * Reading this creates the lazy clock on first use.
     */
    private val clockTask: LockScreenClock
        get() = clock.value

    /**
     * Self-rescheduling Runnable that redraws the date and time, then posts itself again for the
     * start of the next minute; it stops when paused is set or the weak activity reference is
     * cleared.
     */
    inner class LockScreenClock(activity: LockScreenActivity) : Runnable {
        private val calendar: Calendar
        private val timeFormat: String
        private val dateFormat: String
        private val amPmFormat: String
        private val activityRef: WeakReference<LockScreenActivity>

        init {
            calendar = Calendar.getInstance()
            timeFormat = "h:mm"
            dateFormat =
                AppContextProvider.getContext().getString(R.string.lockscreen_date_format)
            amPmFormat = "aa"
            activityRef = WeakReference<LockScreenActivity>(activity)
            val lockScreenActivity = activityRef.get()
            // Creating the clock clears paused, so its first run is not skipped.
            lockScreenActivity?.paused = false
        }

        override fun run() {
            // Returning without reposting ends the loop until onResume posts the task again.
            if (activityRef.get() == null || activityRef.get()!!.paused) {
                return
            }
            val handler = activityRef.get()!!.handler
            calendar.timeInMillis = System.currentTimeMillis()

            // The date text is the localized date pattern, then " <weekday string> ", then the
            // AM/PM marker from "aa".
            val date =
                StringBuilder(DateFormat.format(dateFormat, calendar) as String)
            val dayOfWeek = calendar.get(Calendar.DAY_OF_WEEK)
            val res = resources
            if (Calendar.MONDAY == dayOfWeek) {
                date.append(" ")
                date.append(res.getString(R.string.lockscreen_monday_of_week))
                date.append(" ")
            } else if (Calendar.TUESDAY == dayOfWeek) {
                date.append(" ")
                date.append(res.getString(R.string.lockscreen_tuesday_of_week))
                date.append(" ")
            } else if (Calendar.WEDNESDAY == dayOfWeek) {
                date.append(" ")
                date.append(res.getString(R.string.lockscreen_wednesday_of_week))
                date.append(" ")
            } else if (Calendar.THURSDAY == dayOfWeek) {
                date.append(" ")
                date.append(res.getString(R.string.lockscreen_thursday_of_week))
                date.append(" ")
            } else if (Calendar.FRIDAY == dayOfWeek) {
                date.append(" ")
                date.append(res.getString(R.string.lockscreen_friday_of_week))
                date.append(" ")
            } else if (Calendar.SATURDAY == dayOfWeek) {
                date.append(" ")
                date.append(res.getString(R.string.lockscreen_saturday_of_week))
                date.append(" ")
            } else if (Calendar.SUNDAY == dayOfWeek) {
                date.append(" ")
                date.append(res.getString(R.string.lockscreen_sunday_of_week))
                date.append(" ")
            }
            date.append(DateFormat.format(amPmFormat, calendar).toString())
            binding.dateText.text = date.toString()

            // "h:mm" is 12-hour time without a leading zero, e.g. 9:05.
            val time = DateFormat.format(timeFormat, calendar).toString()
            binding.clockText.typeface = Typeface.create("sans-serif-thin", Typeface.NORMAL)
            binding.clockText.text = time
            binding.clockText.invalidate()
            binding.dateText.invalidate()
            // Run again at the start of the next minute
            var delay =
                (60L - calendar.get(Calendar.SECOND)) * 1000 - calendar.get(Calendar.MILLISECOND)
            if (delay < 0) {
                delay = 100L
            }
            // Removing before reposting leaves at most one pending copy of this task, even if
            // onResume also posted it.
            handler.removeCallbacks(this)
            handler.postDelayed(this, delay)
        }
    }
}
