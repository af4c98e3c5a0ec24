/*
 * Shows a lock-screen overlay with a clock, the current song title, five synced lyric lines and
 * playback buttons, and closes when the user drags far enough across the screen. Media state
 * arrives through an Rx subscription and lyric updates through EventBus; both are attached in
 * onStart and released in onStop. The clock is a Runnable on the activity's handler that
 * reschedules itself each minute while the activity is resumed. Both the pause flag and the
 * handler are shared between the activity and the ticker, so onPause and onResume stop and restart
 * the clock.
 */
package com.dorvira.alsong.lockscreen

import android.annotation.SuppressLint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Handler
import android.text.format.DateFormat
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import androidx.core.content.ContextCompat
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.lyric.Lyric5Lines
import com.dorvira.alsong.lyric.LyricApi
import com.dorvira.alsong.lyric.LyricSyncManager
import java.lang.ref.WeakReference
import java.util.Calendar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import unnamed.BaseActivity
import unnamed.Checkable2
import unnamed.UserThemeLockScreenBinding
import unnamed.LyricState
import unnamed.MediaPlayerState
import unnamed.MediaStateBus
import unnamed.Navigator
import unnamed.PlayerControls
import unnamed.PlayerManager
import unnamed.Prefs
import unnamed.PreviewBackgroundLoader

class UserThemeOfLockScreenActivity : BaseActivity(), Checkable2 {
    private lateinit var binding: UserThemeLockScreenBinding
    /**
     * Position of the last ACTION_DOWN, used by onTouchEvent to measure how far the finger has
     * moved.
     */
    private var touchDownX = 0f
    private var touchDownY = 0f
    /**
     * Set in onPause and onDestroy and cleared in onResume; ClockTicker checks it and stops
     * rescheduling itself once it is true.
     */
    private var paused = false
    private var lyricDisposable: Disposable? = null
    private var currentSong: Song? = null
    /**
     * Created on first access, which is the first onResume; its init also clears paused.
     */
    val clockTicker by lazy { ClockTicker(this) }

    private var locked = false
    /**
     * Read from preferences in initContent; updatePlayState only re-adds the keep-screen-on flag
     * when this is true.
     */
    private var keepScreenOn = true

    override fun isReady(): Boolean = locked

    /**
     * Minimum movement in pixels along either axis that counts as an unlock drag.
     */
    private val touchSlop = 100
    private val handler: Handler = Handler()

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: LyricState.LyricsLoaded) {
        updateLyric(event.lyric5Lines)
    }

    /**
     * The title is rewritten only when the song differs from the last one by equality, so repeated
     * state events for the same song only refresh the play state.
     */
    private fun handleMediaState(state: MediaPlayerState) {
        updatePlayState(state.isPlaying)
        val song = state.song
        if (currentSong != song) {
            currentSong = song
            updateSongTitle(song)
        }
    }

    private fun updateLyric(lyricLines: Lyric5Lines) {
        val white = ContextCompat.getColor(this, R.color.white_fixed)
        val transWhite = ContextCompat.getColor(this, R.color.white40)

        var lyricTop: String?
        var lyricMiddle: String?
        var lyricBottom: String?
        var lyricSubTop: String? = ""
        var lyricSubMiddle: String? = ""

        if (lyricLines.hasError) {
            // Negative error codes select a message instead of lyrics; -4 leaves the lines unchanged
            val errorCode = lyricLines.errorCode
            if (errorCode == -4) {
                return
            }
            // On any error other than -4, the third line is blanked and every line is dimmed, so
            // messages render in the faded color.
            lyricBottom = ""
            when (errorCode) {
                -3 -> {
                    lyricTop = getString(R.string.lockscreen_error_network_wrong1)
                    lyricMiddle = getString(R.string.lockscreen_error_network_wrong2)
                }
                -2 -> {
                    lyricTop = getString(R.string.lockscreen_error_network_off1)
                    lyricMiddle = getString(R.string.lockscreen_error_network_off2)
                }
                -1 -> {
                    lyricTop = getString(R.string.lockscreen_no_lyric1)
                    lyricMiddle = getString(R.string.lockscreen_no_lyric2)
                }
                else -> {
                    lyricTop = ""
                    lyricMiddle = ""
                }
            }

            binding.line1.setTextColor(transWhite)
            binding.line2.setTextColor(transWhite)
            binding.line3.setTextColor(transWhite)
            binding.line4.setTextColor(transWhite)
            binding.line5.setTextColor(transWhite)
        } else {
            lyricTop = lyricLines.firstLyric
            lyricMiddle = lyricLines.secondLyric
            lyricBottom = lyricLines.thirdLyric
            lyricSubTop = lyricLines.fourthLyric
            lyricSubMiddle = lyricLines.fifthLyric

            binding.line1.setTextColor(if (lyricLines.isFirstLineStarted) white else transWhite)
            binding.line2.setTextColor(if (lyricLines.isSecondLineStarted) white else transWhite)
            binding.line3.setTextColor(if (lyricLines.isThirdLineStarted) white else transWhite)
            binding.line4.setTextColor(if (lyricLines.isFourthLineStarted) white else transWhite)
            binding.line5.setTextColor(if (lyricLines.isFifthLineStarted) white else transWhite)
        }

        binding.line1.text = lyricTop
        binding.line2.text = lyricMiddle
        binding.line3.text = lyricBottom
        binding.line4.text = lyricSubTop
        binding.line5.text = lyricSubMiddle

        // Scroll state is reset for every update, but it is re-seeded from sync times only for
        // real lyrics; error messages stay static.
        binding.line1.resetScroll()
        binding.line2.resetScroll()
        binding.line3.resetScroll()
        binding.line4.resetScroll()
        binding.line5.resetScroll()

        if (!lyricLines.hasError) {
            val playTime = lyricLines.currentPlayTime
            binding.line1.updateScroll(lyricLines.firstSyncTime, lyricLines.firstNextSyncTime, playTime)
            binding.line2.updateScroll(lyricLines.secondSyncTime, lyricLines.secondNextSyncTime, playTime)
            binding.line3.updateScroll(lyricLines.thirdSyncTime, lyricLines.thirdNextSyncTime, playTime)
            binding.line4.updateScroll(lyricLines.fourthSyncTime, lyricLines.fourthNextSyncTime, playTime)
            binding.line5.updateScroll(lyricLines.fifthSyncTime, lyricLines.fifthNextSyncTime, playTime)
        }
    }


    private fun updatePlayState(isPlaying: Boolean) {
        if (isPlaying) {
            binding.playPauseButton.setBackgroundResource(R.drawable.lockscreen_btn_pause_selector)
            if (keepScreenOn) {
                getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
            binding.line1.resumeScroll()
            binding.line2.resumeScroll()
            binding.line3.resumeScroll()
        } else {
            binding.playPauseButton.setBackgroundResource(R.drawable.lockscreen_btn_play_selector)
            // The keep-screen-on flag is cleared whenever playback stops, even when the preference
            // is on, so the screen can time out while paused.
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            binding.line1.pauseScroll()
            binding.line2.pauseScroll()
            binding.line3.pauseScroll()
        }
    }

    private fun updateSongTitle(song: Song?) {
        if (song == null) return
        val albumName = song.album
        val musicName = song.displayName

        // An empty display name gives an empty title rather than " - album". Otherwise the title
        // reads "name - album".
        binding.titleText.text = if (musicName.isEmpty()) "" else String.format("%s - %s", musicName, albumName)
    }

    override fun initContent(savedInstanceState: Bundle?) {
        // Window flags are added before the content view is set. FLAG_SHOW_WHEN_LOCKED lets the
        // activity draw over the keyguard.
        getWindow().addFlags(
            WindowManager.LayoutParams.FLAG_DISMISS_KEYGUARD
                    or WindowManager.LayoutParams.FLAG_SHOW_WHEN_LOCKED
        )
        // Defaults to true when the preference has never been saved.
        keepScreenOn = Prefs.getBooleanPref(this, "preventScreenOffOption", true)
        if (keepScreenOn) {
            getWindow().addFlags(
                WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
            )
        }
        binding = UserThemeLockScreenBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyEdgeToEdge(binding.root)

        binding.prevButton.setOnClickListener(::onPrevClick)
        binding.playPauseButton.setOnClickListener(::onPlayPauseClick)
        binding.lyricButton.setOnClickListener(::onLyricClick)

        loadBackground()
        // Selecting the title view is what lets a marquee-style TextView scroll a long title.
        binding.titleText.isSelected = true
    }

    fun loadBackground() {
        // If the loader returns null, the album art view keeps whatever image the layout gave it.
        val drawable: Drawable? = PreviewBackgroundLoader.load(this)
        if (drawable != null)
            binding.albumArt.setImageDrawable(drawable)
    }

    override fun onDestroy() {
        super.onDestroy()
        paused = true
        // Removes any pending tick so the handler does not run the ticker after destruction.
        handler.removeCallbacks(clockTicker)
    }

    override fun onKeyDown(keyCode: Int, event: KeyEvent): Boolean {
        // The back key is consumed, so the screen can only be left by the drag gesture or by other
        // app actions.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return true
        }
        return super.onKeyDown(keyCode, event)
    }

    override fun onPause() {
        super.onPause()
        paused = true
        handler.removeCallbacks(clockTicker)
    }

    override fun onResume() {
        super.onResume()
        paused = false
        // Runs one tick at once, which draws the clock and posts the next tick for the start of
        // the following minute.
        clockTicker.run()
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        // Media state is delivered on the main thread because handleMediaState touches views.
        // Errors are only printed.
        lyricDisposable = MediaStateBus.instance.observeOn(AndroidSchedulers.mainThread()).subscribe(
            ::handleMediaState,
            ::logError
        )
        // When a queue exists, the last known lyrics are drawn immediately instead of waiting for
        // the next LyricsLoaded event. LyricApi gets the queue's current song only if it has none
        // yet.
        val queue = PlayerManager.queue
        if (queue != null) {
            updateLyric(LyricSyncManager.INSTANCE.currentLyrics)
            val lyricApi = LyricApi
            if (lyricApi.song == null) {
                lyricApi.song = queue.currentSong
            }
        }
    }

    override fun onStop() {
        super.onStop()
        // Unregistering and disposing here mirrors onStart, so each start/stop cycle holds exactly
        // one subscription of each kind.
        EventBus.getDefault().unregister(this)
        lyricDisposable?.dispose()
        lyricDisposable = null
    }

    @SuppressLint("ClickableViewAccessibility")
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        val curX = ev.x
        val curY = ev.y

        // Gaps are measured from the previous ACTION_DOWN point, so on ACTION_DOWN itself they
        // refer to the old touch and are ignored.
        var xGap = touchDownX - curX
        var yGap = touchDownY - curY

        if (xGap < 0) {
            xGap = -(xGap)
        }
        if (yGap < 0) {
            yGap = -(yGap)
        }

        when (ev.action) {
            MotionEvent.ACTION_DOWN -> {
                touchDownX = ev.x
                touchDownY = ev.y
                binding.lockView.visibility = View.VISIBLE
                binding.lockView.setBackgroundResource(R.drawable.a_ico_lock)
            }
            MotionEvent.ACTION_MOVE -> {
                // The lock icon switches to its "on" image once the drag passes the slop on either
                // axis, showing the user that release will unlock.
                if (xGap > touchSlop || yGap > touchSlop) {
                    binding.lockView.setBackgroundResource(R.drawable.a_ico_lock_on)
                } else {
                    binding.lockView.setBackgroundResource(R.drawable.a_ico_lock)
                }
            }
            MotionEvent.ACTION_UP -> {
                binding.lockView.setVisibility(View.INVISIBLE)
                // Example: down at (200, 500) and up at (200, 380) gives yGap 120, which is
                // greater than 100, so the activity finishes. Up at (200, 450) gives 50, and the
                // overlay just hides.
                if (xGap > touchSlop || yGap > touchSlop) {
                    finish()
                } else {
                    binding.lockView.visibility = View.INVISIBLE
                }
            }
        }
        // Every touch is consumed so the gesture is tracked from DOWN through UP.
        return true
    }

    /**
     * Holds the activity weakly but still reaches binding and resources through the inner-class
     * link to the outer instance.
     */
    inner class ClockTicker(activity: UserThemeOfLockScreenActivity): Runnable {
        private var calendar: Calendar = Calendar.getInstance()
        /**
         * 12-hour time without a leading zero on the hour, e.g. "9:05".
         */
        private val timeFormat = "h:mm"
        private val dateFormat = resources.getString(R.string.lockscreen_date_format)
        private val amPmFormat = "aa"
        private val activityRef: WeakReference<UserThemeOfLockScreenActivity>

        init {
            activityRef = WeakReference(activity)
            // Creating the ticker marks the activity as not paused, so the first run() goes ahead.
            activityRef.get()!!.paused = false
        }

        override fun run() {
            val activity = activityRef.get()
            if(activity == null) {
                return
            }
            
            if(activity.paused) {
                 return
            }

            val handler = activity.handler

            calendar.setTimeInMillis(System.currentTimeMillis())
            // The date line is built as the localized date, a space, the weekday string, another
            // space, and then the AM/PM marker.
            var date: String = DateFormat.format(dateFormat, calendar) as String

            val dayofWeek = calendar.get(Calendar.DAY_OF_WEEK)

            val resources = resources

            if (dayofWeek == Calendar.MONDAY) {
                date += " " + resources.getString(R.string.lockscreen_monday_of_week) + " "
            } else if (dayofWeek == Calendar.TUESDAY) {
                date += " " + resources.getString(R.string.lockscreen_tuesday_of_week) + " "
            } else if (dayofWeek == Calendar.WEDNESDAY) {
                date += " " + resources.getString(R.string.lockscreen_wednesday_of_week) + " "
            } else if (dayofWeek == Calendar.THURSDAY) {
                date += " " + resources.getString(R.string.lockscreen_thursday_of_week) + " "
            } else if (dayofWeek == Calendar.FRIDAY) {
                date += " " + resources.getString(R.string.lockscreen_friday_of_week) + " "
            } else if (dayofWeek == Calendar.SATURDAY) {
                date += " " + resources.getString(R.string.lockscreen_saturday_of_week) + " "
            } else if (dayofWeek == Calendar.SUNDAY) {
                date += " " + resources.getString(R.string.lockscreen_sunday_of_week) + " "
            }

            date += DateFormat.format(amPmFormat, calendar).toString()
            binding.dateText.text = date

            var time: String = DateFormat.format(timeFormat, calendar).toString()

            // The thin typeface is applied on every tick, not once at setup.
            binding.timeText.setTypeface(Typeface.create("sans-serif-thin", Typeface.NORMAL))

            binding.timeText.text = time

            binding.timeText.invalidate()
            binding.dateText.invalidate()

            // Schedule the next update at the start of the next minute
            val sleep = 1000 * (60L - calendar.get(Calendar.SECOND)) - calendar.get(Calendar.MILLISECOND)

            // Removing any pending copy before posting keeps at most one tick queued, even when
            // onResume calls run() while a tick is already waiting.
            handler.removeCallbacks(this)
            // Example: at 10:15:45.300 the delay is 1000 × (60 − 45) − 300 = 14700 ms, so the next
            // tick lands at 10:16:00.000. A negative result falls back to 100 ms.
            handler.postDelayed(this, if (sleep < 0) 100 else sleep)
        }
    }

    private fun onPrevClick(view: View) {
        Navigator.previous()
    }

    private fun onPlayPauseClick(view: View) {
        PlayerControls.togglePlayPause()
    }

    private fun onLyricClick(view: View) {
        Navigator.open()
    }

    companion object {
        /**
         * Used as the error callback of the media-state subscription; it only prints the stack
         * trace.
         */
        private fun logError(throwable: Throwable) {
            throwable.printStackTrace()
        }
    }
}
