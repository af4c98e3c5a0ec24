/*
 * Plays a chart song's video in an embedded YouTube player beside two switchable lists, the daily
 * ranking chart and the related videos, with an optional lyrics panel that shares space with the
 * chart list. onStart starts a worker thread that downloads the ranking once and then, on the UI
 * thread, picks the starting entry, prepares the player area and chains into loadRelatedList,
 * which fetches related videos and initializes the player again. onInitializationSuccess loads the
 * selected video and installs listeners that move through the active list when a video ends,
 * unless one-song repeat is on. Indices, tab, repeat, fullscreen and screen-change flags are
 * written back into the Activity's Intent on each change, and onCreate reads them back, so a
 * recreated activity resumes where it left off. Lyric results and pause requests arrive as
 * EventBus events on the main thread.
 */
package com.dorvira.alsong.chart

import android.annotation.SuppressLint
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.graphics.Typeface
import android.os.BadParcelableException
import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.view.WindowManager
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.lyric.LyricRequest
import com.google.android.youtube.player.YouTubeBaseActivity
import com.google.android.youtube.player.YouTubeInitializationResult
import com.google.android.youtube.player.YouTubePlayer
import com.google.android.youtube.player.YouTubePlayerView
import com.safedk.android.analytics.brandsafety.BrandSafetyUtils
import com.safedk.android.analytics.brandsafety.DetectTouchUtils
import com.safedk.android.utils.Logger
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONArray
import org.json.JSONException
import org.json.JSONObject
import java.io.UnsupportedEncodingException
import java.net.URLEncoder
import java.util.Collections
import java.util.LinkedList
import unnamed.AdPolicy
import unnamed.Analytics
import unnamed.AppTheme
import unnamed.ChartManager
import unnamed.AlsongLog
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import unnamed.HttpCall
import unnamed.ImageDisplayOptions
import unnamed.ImageListener
import unnamed.LyricEvents
import unnamed.MusicPlayer
import unnamed.MusicPlayerProvider
import unnamed.NetworkUtil
import unnamed.PlaybackEvents
import unnamed.Prefs
import unnamed.SearchBrowser
import unnamed.SimpleImageListener
import unnamed.Toaster
import unnamed.resumeBackgroundPlayback

class ChartDetailActivity : YouTubeBaseActivity(), View.OnClickListener, YouTubePlayer.OnInitializedListener, AdPolicy {

    /**
     * Container that openSearchResults adds the search overlay to and removes it from.
     */
    private lateinit var rootView: ViewGroup
    /**
     * Set to true by the fullscreen listener just before the screen change recreates the activity.
     * While it is true, onCreate skips the entry analytics and the background-playback capture,
     * the fullscreen listener skips its analytics event, and the next onVideoStarted clears it and
     * returns early.
     */
    private var screenChangeCheckPass = false
    private var buskingPlayInfo: ChartManager.ChartInfo? = null // 버스킹 곡 정보
    /**
     * Also read while the related tab plays. Its adult flag blocks related videos, and its subject
     * decides which related list loadRelatedList fetches.
     */
    private var currentPlayRankInfo: ChartManager.ChartInfo? = null // 현재 선택된 차트 곡 정보
    private var currentRelativeInfo: ChartManager.RelativeInfo? = null // 현재 선택된 연관 영상 정보

    /**
     * Saved under isChartStartListView. It decides which list onVideoEnded advances through and
     * which current item onInitializationSuccess and the streaming "yes" button load.
     */
    private var chartListSelected = false // true : ChartList, false : relative
    /**
     * When true, the next chart load forces chartListIndex to 0, where the busking entry sits, and
     * then clears the flag in the Intent.
     */
    private var playBusking = false
    /**
     * Row view most recently bound as highlighted by either adapter.
     */
    private var selectedItemView: View? = null
    /**
     * Records whether the app's music player was playing when the activity was first entered.
     * onDestroy resumes background playback only when this is true, and VideoPauseRequest clears
     * it.
     */
    private var outYoutubePlay = false
    /**
     * Position in chartList of the current chart entry. It is saved to the Intent on each video
     * start and compared against row positions to pick the highlighted row.
     */
    private var chartListIndex = 0
    private var relativeListIndex = 0
    /**
     * Guard that keeps two worker threads from downloading the chart at once. It is reset on every
     * exit path of the download, including the uncaught-exception handler.
     */
    private var loadingChart = false
    /**
     * When true, chartList index 0 holds the busking entry, and index 0 is treated as "busking
     * playing" by analytics and the title logic.
     */
    private var buskingVisible = false
    /**
     * Set when onVideoEnded auto-loads the next video. The next onVideoStarted attaches a
     * Continue_Play parameter to its analytics events and clears it.
     */
    private var continuePlaying = false
    private var paused = false // true : 앱에서 나감.
    /**
     * One-song repeat. When it is on, onVideoEnded keeps the current index and reloads the same
     * item instead of advancing.
     */
    private var repeatOne = false

    /**
     * Video id last reported by onLoaded. It is compared there to avoid re-requesting lyrics for
     * the same video, and refreshTitleFromActivity uses it to tell whether a related video is the
     * one playing.
     */
    private var currentVideoId = ""
    /**
     * Lyrics of the current song, shown one line at a time at lyricIndex. Both the lyric button
     * and LyricLoaded clear it before refilling.
     */
    private val lyricLines = ArrayList<String>()
    /**
     * Music player used only in onCreate, to check whether background music was playing on entry.
     */
    private val playbackController: MusicPlayer = MusicPlayerProvider.get()

    /**
     * Entries may be null. A null entry renders as a loading row through
     * ChartAdapter.getItemViewType, for example when the busking entry is enabled but
     * buskingPlayInfo is null.
     */
    private val chartList = ArrayList<ChartManager.ChartInfo?>()
    private val relativeList = ArrayList<ChartManager.RelativeInfo?>()
    /**
     * Both adapters read chartList and relativeList directly, so every change to those lists must
     * be followed by notifyDataSetChanged on the UI thread.
     */
    @SuppressLint("UseSparseArrays")
    private val chartAdapter = ChartAdapter()
    private val relativeAdapter = RelativeAdapter()

    /**
     * All lateinit views are bound in onCreate. Touching one earlier, including through the show*
     * methods, throws UninitializedPropertyAccessException.
     */
    private lateinit var chartRecyclerView: RecyclerView
    private lateinit var relativeRecyclerView: RecyclerView
    private lateinit var noVideoView: View
    private lateinit var listErrorView: View
    private lateinit var videoNetworkErrorView: View
    private lateinit var relativeListNoneView: View
    private lateinit var loadingView: View
    private lateinit var youTubePlayerView: YouTubePlayerView
    /**
     * Null until onInitializationSuccess delivers a player, so each use guards against null. Until
     * then, loads are left to the initialization callback.
     */
    private var youTubePlayer: YouTubePlayer? = null
    private lateinit var chartListErrorTv: TextView
    private lateinit var noVideoNoticeTv: TextView
    private lateinit var chartListTv: TextView
    private lateinit var relativeListTv: TextView

    /**
     * Reported through isAdAllowed. Nothing in this class changes it, so it stays true.
     */
    private var allowFullscreen = true
    /**
     * Ad policy query. It returns allowFullscreen, which is true for the whole life of the
     * activity.
     */
    override fun isAdAllowed(): Boolean {
        return allowFullscreen
    }

    /**
     * Rejects every change to the ad flag by throwing UnsupportedOperationException, whatever
     * value is passed.
     */
    override fun setAdAllowed(value: Boolean) {
        throw UnsupportedOperationException("광고 정책상 변경 하면 안됨 - 정책 확인 요망")
    }

    /**
     * Lets the worker threads in loadChartList and loadRelatedList post UI work to the main
     * thread.
     */
    fun runOnUi(runnable: Runnable?) {
        runOnUiThread(runnable)
    }

    /**
     * Pause request from elsewhere in the app. It clears outYoutubePlay, so onDestroy will not
     * resume background music, saves that in the Intent, and pauses the video if a player exists.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: PlaybackEvents.VideoPauseRequest?) {
        outYoutubePlay = false
        if (intent != null) { // activity 재 시작시 전달을 위해
            intent.putExtra("isOutYoutubePlay", outYoutubePlay)
            setIntent(intent)
        }
        youTubePlayer?.pause()
    }

    // =================================================================
    // =====================   가사 가져오기 ===========================
    //
    private var lyricIndex = 0
    /**
     * Lyrics arrived. It hides the spinner, resets to the first line and shows a counter built
     * from lyricIndex + 1 and the line count. With 12 lines it starts at 1 of 12. An empty result
     * shows the no-lyrics view instead.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LyricEvents.LyricLoaded) {
        lyricIndex = 0
        lyricLines.clear()
        findViewById<View>(R.id.chart_detail_lyric_loading).visibility = View.GONE
        if (event.lines().isNotEmpty()) {
            findViewById<View>(R.id.chart_detail_lyric_scroll).visibility = View.VISIBLE
            findViewById<View>(R.id.chart_detail_lyric_number_view).visibility = View.VISIBLE
            lyricLines.addAll(event.lines())
            (findViewById<View>(R.id.chart_detail_lyric_text) as TextView).text = lyricLines[lyricIndex]
            findViewById<View>(R.id.chart_detail_lyric_scroll).scrollTo(0, 0)
            (findViewById<View>(R.id.chart_detail_lyric_number) as TextView).text = String.format(
                getString(R.string.chart_detail_lyric_num), lyricIndex + 1, lyricLines.size
            )
        } else {
            findViewById<View>(R.id.chart_detail_lyric_scroll).visibility = View.GONE
            findViewById<View>(R.id.chart_detail_lyric_number_view).visibility = View.GONE
            findViewById<View>(R.id.chart_detail_lyric_none).visibility = View.VISIBLE
        }
    }

    /**
     * Lyric request failed. The error is logged and the panel falls back to the no-lyrics view,
     * matching the empty-result case.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LyricEvents.LyricFailed) {
        AlsongLog.d("ErrorMovieLyrics - " + event.errorCode() + " : " + event.errorMessage())
        findViewById<View>(R.id.chart_detail_lyric_loading).visibility = View.GONE
        findViewById<View>(R.id.chart_detail_lyric_scroll).visibility = View.GONE
        findViewById<View>(R.id.chart_detail_lyric_number_view).visibility = View.GONE
        findViewById<View>(R.id.chart_detail_lyric_none).visibility = View.VISIBLE
    }

    // =====================   가사 가져오기 ===========================
    // =================================================================
    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Reports each touch to the touch-detection utility, tagged with the YouTube player
        // package, before normal dispatch continues.
        DetectTouchUtils.activityOnTouch("com.google.android.youtube.player", ev)
        return super.dispatchTouchEvent(ev)
    }

    /**
     * Switches the tab styling to the chart list and hides both lists behind the loading view. A
     * list becomes visible again only when a load's UI callback, or the error view, replaces the
     * loading view, so callers follow it with a load.
     */
    fun showChartTab() {
        loadingView.visibility = View.VISIBLE
        chartRecyclerView.visibility = View.GONE
        relativeRecyclerView.visibility = View.GONE
        relativeListNoneView.visibility = View.GONE
        listErrorView.visibility = View.GONE
        chartListTv.setTextColor(ContextCompat.getColor(this, R.color.chart_text_black))
        findViewById<View>(R.id.chart_list_line).visibility = View.VISIBLE
        findViewById<View>(R.id.chart_list_line_none).visibility = View.GONE
        relativeListTv.setTextColor(ContextCompat.getColor(this, R.color.black20))
        findViewById<View>(R.id.chart_relative_line).visibility = View.GONE
        findViewById<View>(R.id.chart_relative_line_none).visibility = View.VISIBLE
    }

    /**
     * Mirror of showChartTab for the related tab. It highlights the related label and underline
     * and leaves the loading view up until loadRelatedList finishes.
     */
    fun showRelativeTab() {
        loadingView.visibility = View.VISIBLE
        chartRecyclerView.visibility = View.GONE
        relativeRecyclerView.visibility = View.GONE
        relativeListNoneView.visibility = View.GONE
        listErrorView.visibility = View.GONE
        chartListTv.setTextColor(ContextCompat.getColor(this, R.color.black20))
        findViewById<View>(R.id.chart_list_line).visibility = View.GONE
        findViewById<View>(R.id.chart_list_line_none).visibility = View.VISIBLE
        relativeListTv.setTextColor(ContextCompat.getColor(this, R.color.chart_text_black))
        findViewById<View>(R.id.chart_relative_line).visibility = View.VISIBLE
        findViewById<View>(R.id.chart_relative_line_none).visibility = View.GONE
    }

    /**
     * Streaming is allowed on Wi-Fi, or on any other network once the user has turned on the
     * use3g_video_streaming preference, for example with the "yes" button in onClick.
     */
    fun canStreamVideo(): Boolean {
        return Prefs.getBoolean(
            this,
            "use3g_video_streaming",
            false
        ) || NetworkUtil.isWifiConnected(this)
    }

    /**
     * Shared failure path for both worker threads and UI callbacks. It shows a toast and then
     * switches the list area to the error view through showVideoErrorOnUi, which posts its view
     * changes to the UI thread.
     */
    fun showLoadFailure() {
        Toaster.show(this, R.string.chart_load_failed_msg)
        showVideoErrorOnUi()
    }

    /**
     * In fullscreen, back leaves fullscreen instead of closing the activity. The fullscreen
     * listener then records the change in the Intent.
     */
    override fun onBackPressed() {
        if (youTubeFullscreen) {
            AlsongLog.d("1. isScreenChangePlay = true : onBackPressed")
            youTubePlayer?.setFullscreen(false)
        } else {
            super.onBackPressed()
        }
    }

    override fun onClick(v: View) {
        when (v.id) {
            // Opens the chart main screen at start rank index 0 through safedkStartActivity and
            // finishes this activity.
            R.id.chart_detail_go_to_chart -> {
                val intent = Intent(this, ChartMainActivity::class.java)
                intent.putExtra("chartStartRankIndex", 0)
                safedkStartActivity(this, intent)
                finish()
            }
            R.id.chart_network_video_streaming_option_no -> Toaster.show(
                this,
                R.string.chart_network_video_streaming_option_no_toast
            )
            R.id.chart_no_video_to_search -> // 영상이 없어서 검색하는 부분.
                openSearchResults()
            // Turns on mobile-data streaming for good, hides the notices and loads the current
            // item of the active tab. If the player is not initialized yet, nothing loads here,
            // and onInitializationSuccess loads the item later.
            R.id.chart_network_video_streaming_option_yes -> {
                Prefs.putBoolean(
                    this,
                    "use3g_video_streaming",
                    true
                )
                findViewById<View>(R.id.video_network_streaming_option).visibility = View.GONE
                videoNetworkErrorView.visibility = View.GONE
                noVideoView.visibility = View.GONE
                youTubePlayerView.visibility = View.VISIBLE
                if (youTubePlayer != null) {
                    if (chartListSelected) {
                        if (currentPlayRankInfo != null) {
                            youTubePlayer!!.loadVideo(currentPlayRankInfo!!.videoId())
                        }
                    } else {
                        if (currentRelativeInfo != null) {
                            youTubePlayer!!.loadVideo(currentRelativeInfo!!.videoId())
                        }
                    }
                }
            }
            // Retries the chart download. loadChartList only downloads again when chartList is
            // still empty.
            R.id.detail_chart_list_retry -> loadChartList()
            // Chart tab. The choice is saved to the Intent before the list is reloaded, so a
            // recreated activity reopens on this tab.
            R.id.chart_list_button -> {
                chartListSelected = true
                val intent = intent
                if (intent != null) {
                    intent.putExtra("isChartStartListView", chartListSelected)
                    setIntent(intent)
                }
                showChartTab()
                loadChartList()
            }
            // Related tab. It saves the choice, refetches related videos for the current song and
            // logs the tab switch.
            R.id.chart_relative_button -> {
                chartListSelected = false
                val intent = intent
                if (intent != null) {
                    intent.putExtra("isChartStartListView", chartListSelected)
                    setIntent(intent)
                }
                showRelativeTab()
                loadRelatedList()
                Analytics.logEvent("CH202_Chart_Detail_Relative_Tab")
                // The busking analytics event is logged only when the busking entry at index 0 is
                // the current chart item.
                if (buskingVisible && chartListIndex == 0) {
                    Analytics.logEvent("CH205_Busking_Detail_Touch")
                }
            }
            R.id.chart_detail_lyric_btn -> {
                val bundle1 = Bundle()
                // The lyric panel and the chart list share one spot, and the button toggles
                // between them. Opening the lyrics fetches them for the current chart song by its
                // evvirenId. With no chart song selected, it shows the no-lyrics view instead.
                if (chartLyricLayout.visibility == View.VISIBLE) {
                    // Closing the lyrics panel brings back the chart list in the same spot and
                    // swaps the toggle icon to "open".
                    chartLyricLayout.visibility = View.GONE
                    findViewById<View>(R.id.chart_detail_chart_list).visibility = View.VISIBLE
                    (findViewById<View>(R.id.chart_detail_lyric_open) as ImageView).setImageResource(R.drawable.a_btn_chart_lyrics_open)
                    bundle1.putString("function", "Video_Lyrics_Off")
                } else {
                    findViewById<View>(R.id.chart_detail_chart_list).visibility = View.GONE
                    chartLyricLayout.visibility = View.VISIBLE
                    lyricLines.clear()
                    (findViewById<View>(R.id.chart_detail_lyric_open) as ImageView).setImageResource(R.drawable.a_btn_chart_lyrics_close)
                    if (currentPlayRankInfo != null) {
                        findViewById<View>(R.id.chart_detail_lyric_scroll).visibility = View.GONE
                        findViewById<View>(R.id.chart_detail_lyric_none).visibility = View.GONE
                        findViewById<View>(R.id.chart_detail_lyric_number_view).visibility =
                            View.GONE
                        findViewById<View>(R.id.chart_detail_lyric_loading).visibility =
                            View.VISIBLE
                        // Results come back asynchronously as LyricLoaded or LyricFailed, which
                        // hide the loading spinner shown above.
                        LyricRequest.requestLyrics(currentPlayRankInfo?.evvirenId().toString())
                    } else {
                        findViewById<View>(R.id.chart_detail_lyric_loading).visibility = View.GONE
                        findViewById<View>(R.id.chart_detail_lyric_number_view).visibility =
                            View.GONE
                        findViewById<View>(R.id.chart_detail_lyric_scroll).visibility = View.GONE
                        findViewById<View>(R.id.chart_detail_lyric_none).visibility = View.VISIBLE
                    }
                    bundle1.putString("function", "Video_Lyrics_On")
                }
                Analytics.logEventWithParams("CH208_Video_Lyrics_Touch", bundle1)
            }
            R.id.chart_detail_lyric_prev -> {
                // Wraps backwards. With 5 lines, pressing previous at index 0 gives -1, which
                // becomes 4.
                lyricIndex--
                if (lyricIndex < 0) {
                    lyricIndex = lyricLines.size - 1
                }
                showLyricLine()
            }
            R.id.chart_detail_lyric_next -> {
                // Wraps forwards. With 5 lines, pressing next at index 4 gives 5, which becomes 0.
                lyricIndex++
                if (lyricIndex >= lyricLines.size) {
                    lyricIndex = 0
                }
                showLyricLine()
            }
            R.id.chart_detail_repeat -> {
                // 한곡반복 여부를 토글하고 Intent 에 반영.
                repeatOne = !repeatOne
                // The repeat flag is saved to the Intent below, and onCreate uses it to restore
                // the repeat icon after recreation.
                val bundle1 = Bundle()
                if (repeatOne) {
                    (findViewById<View>(R.id.chart_detail_repeat) as ImageView).setImageResource(R.drawable.a_btn_player_repeat_1)
                    bundle1.putString("function", "Video_OneRepeat_On")
                } else {
                    (findViewById<View>(R.id.chart_detail_repeat) as ImageView).setImageResource(R.drawable.a_btn_player_repeat)
                    bundle1.putString("function", "Video_OneRepeat_Off")
                }
                Analytics.logEventWithParams("CH207_Video_OneRepeat_Touch", bundle1)
                val intent = intent
                if (intent != null) {
                    intent.putExtra("isRepeatOne", repeatOne)
                    setIntent(intent)
                }
            }
        }
    }

    /**
     * Shows the line at lyricIndex with its one-based counter and scrolls the panel back to the
     * top. With lyricIndex 2 of 8 lines, the counter is filled with 3 and 8.
     */
    private fun showLyricLine() {
        (findViewById<View>(R.id.chart_detail_lyric_text) as TextView).text = lyricLines[lyricIndex]
        (findViewById<View>(R.id.chart_detail_lyric_number) as TextView).text = String.format(
            getString(R.string.chart_detail_lyric_num), lyricIndex + 1, lyricLines.size
        )
        findViewById<View>(R.id.chart_detail_lyric_scroll).scrollTo(0, 0)
    }

    /**
     * Lyrics panel. The lyric button swaps it with the chart list, and onLoaded checks whether it
     * is visible before refreshing lyrics.
     */
    private lateinit var chartLyricLayout: View
    /**
     * The search overlay currently attached to rootView, if any. openSearchResults keeps at most
     * one attached.
     */
    private var searchResultView: View? = null

    /**
     * Image-listener subclass created once per view holder. Its companion list is a single
     * synchronized list shared by all instances.
     */
    class SharedChartState : SimpleImageListener() {
        companion object {
            val sharedStrings: MutableList<String> = Collections.synchronizedList(LinkedList<String>())
        }
    }

    /**
     * Restores the screen from the Intent extras, binds views and listeners, and chooses the
     * initial tab. Data loading starts in onStart, not here.
     */
    public override fun onCreate(savedInstanceState: Bundle?) {
        // A BadParcelableException from restoring the saved state is caught, so setup continues
        // with what the Intent carries.
        try {
            super.onCreate(savedInstanceState)
        } catch (e: BadParcelableException) {
        }
        setContentView(R.layout.activity_chart_detail)
        rootView = findViewById(R.id.chart_detail_main)
        // The system-bar background flag is needed, and translucent status must be off, for the
        // status bar colour from the current palette to take effect.
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS)
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS)
        window.statusBarColor = AppTheme.Palette.CURRENT.statusBarColor()

        // When busking is on, its entry is fetched here and later placed at chartList index 0 by
        // loadChartList.
        buskingVisible = ChartManager.getInstance().isBuskingVisible()
        if (buskingVisible) {
            buskingPlayInfo = ChartManager.getInstance().buskingChartInfo()
        }
        // Registered for the lyric and pause events. onDestroy unregisters it.
        EventBus.getDefault().register(this)
        val intent = intent
        // Each value falls back to the fresh-launch default when the extra is absent: chart tab,
        // index 0, not fullscreen, no repeat.
        if (intent != null) {
            chartListSelected = intent.getBooleanExtra("isChartStartListView", true)
            playBusking = intent.getBooleanExtra("isPlayBusking", false)
            chartListIndex = intent.getIntExtra("chartListIndex", 0)
            relativeListIndex = intent.getIntExtra("relativeListIndex", 0)
            youTubeFullscreen = intent.getBooleanExtra("isYouTubeFullscreen", false)
            screenChangeCheckPass = intent.getBooleanExtra("isScreenChangeCheckPass", false)
            screenChangePlay = intent.getBooleanExtra("isScreenChangePlay", false)
            outYoutubePlay = intent.getBooleanExtra("isOutYoutubePlay", false)
            repeatOne = intent.getBooleanExtra("isRepeatOne", false)
        }
        videoNetworkErrorView = findViewById(R.id.video_network_error_view)
        relativeListNoneView = findViewById(R.id.video_relative_none)
        youTubePlayerView = findViewById(R.id.youtube_player_view)
        chartListErrorTv = findViewById(R.id.chart_list_error_notice_txt)
        noVideoNoticeTv = findViewById(R.id.chart_no_video_msg)
        chartListTv = findViewById(R.id.chart_list_text)
        relativeListTv = findViewById(R.id.chart_relative_text)
        chartLyricLayout = findViewById(R.id.chart_detail_lyric_view)
        (findViewById<View>(R.id.chart_detail_go_to_chart) as ImageView).setOnClickListener(this)
        findViewById<View>(R.id.chart_no_video_to_search).setOnClickListener(this)
        findViewById<View>(R.id.chart_list_button).setOnClickListener(this)
        findViewById<View>(R.id.chart_relative_button).setOnClickListener(this)
        findViewById<View>(R.id.detail_chart_list_retry).setOnClickListener(this)
        findViewById<View>(R.id.chart_network_video_streaming_option_no).setOnClickListener(this)
        findViewById<View>(R.id.chart_network_video_streaming_option_yes).setOnClickListener(this)
        findViewById<View>(R.id.chart_detail_repeat).setOnClickListener(this)
        findViewById<View>(R.id.chart_detail_lyric_btn).setOnClickListener(this)
        findViewById<View>(R.id.chart_detail_lyric_prev).setOnClickListener(this)
        findViewById<View>(R.id.chart_detail_lyric_next).setOnClickListener(this)
        chartRecyclerView = findViewById(R.id.chart_detail_chart_list_recyclerview)
        loadingView = findViewById(R.id.video_chart_reloading)
        listErrorView = findViewById(R.id.video_chart_error_view)

        chartRecyclerView.layoutManager = LinearLayoutManager(this)
        chartRecyclerView.adapter = chartAdapter
        relativeRecyclerView = findViewById(R.id.chart_detail_relative_list_recyclerview)
        relativeRecyclerView.layoutManager = LinearLayoutManager(this)
        relativeRecyclerView.adapter = relativeAdapter

        // 로딩 화면 아래로 터치가 전달되지 않도록 클릭을 소비한다.
        loadingView.setOnClickListener { }
        noVideoView = findViewById(R.id.chart_no_video_page)
        // The repeat icon reflects the restored repeatOne, so it survives the recreation caused by
        // a fullscreen switch.
        if (repeatOne) {
            (findViewById<View>(R.id.chart_detail_repeat) as ImageView).setImageResource(R.drawable.a_btn_player_repeat_1)
        } else {
            (findViewById<View>(R.id.chart_detail_repeat) as ImageView).setImageResource(R.drawable.a_btn_player_repeat)
        }
        if (chartListSelected) {
            showChartTab()
        } else {
            showRelativeTab()
        }
        // Only on a real entry, not a fullscreen-driven recreation. It logs the screen view and
        // records whether background music was playing, so onDestroy can resume it later.
        if (!screenChangeCheckPass) {
            Analytics.logEvent("CH201_Chart_Detail")
            outYoutubePlay = playbackController.isPlaying()
            val intent2 = intent
            if (intent2 != null) {
                intent2.putExtra("isOutYoutubePlay", outYoutubePlay)
                setIntent(intent2)
            }
        }
    }

    /**
     * Unregisters from EventBus and decides whether to restart background music.
     */
    override fun onDestroy() {
        super.onDestroy()
        EventBus.getDefault().unregister(this)

        // screenChangePlay or youTubeFullscreen being true means the activity is being torn down
        // for a screen change, so background music is not resumed then.
        if (outYoutubePlay && !screenChangePlay && !youTubeFullscreen) {
            resumeBackgroundPlayback()
        }
    }

    /**
     * Hides the player and shows the network error view, then shows a toast.
     */
    override fun onInitializationFailure(
        provider: YouTubePlayer.Provider,
        youTubeInitializationResult: YouTubeInitializationResult
    ) {
        runOnUiThread {
            youTubePlayerView.visibility = View.INVISIBLE
            videoNetworkErrorView.visibility = View.VISIBLE
        }
        Toaster.show(this, R.string.chart_load_youtube_failed_msg)
    }

    /**
     * Keeps the player, loads the current item when the player was not restored, and installs the
     * state, fullscreen and playback listeners.
     */
    override fun onInitializationSuccess(
        provider: YouTubePlayer.Provider,
        inputYoutubePlayer: YouTubePlayer?,
        wasRestored: Boolean
    ) {
        // A null player leaves everything unchanged, including the listeners.
        if (inputYoutubePlayer != null) {
            youTubePlayer = inputYoutubePlayer

            videoNetworkErrorView.visibility = View.GONE
            youTubePlayerView.visibility = View.VISIBLE
            // A restored player keeps its own video, so only a fresh player loads one here.
            if (!wasRestored) {
                // Wi-Fi 가 아니면 모바일 데이터 스트리밍 허용 설정을 확인한다.
                val canPlay: Boolean
                // Off Wi-Fi without the mobile-streaming preference, nothing loads. With the
                // preference, a one-time toast reminds the user that mobile data is in use.
                if (!NetworkUtil.isWifiConnected(this)) {
                    if (!Prefs.getBoolean(this, "use3g_video_streaming", false)) {
                        canPlay = false
                    } else {
                        // streamingPromptShown lives in the companion object, so this reminder
                        // appears at most once per process.
                        if (streamingPromptShown && !NetworkUtil.isWifiConnected(this)) {
                            Toaster.show(this, R.string.chart_network_video_streaming_option_on_toast)
                            streamingPromptShown = false
                        }
                        canPlay = true
                    }
                } else {
                    canPlay = true
                }
                if (canPlay) {
                    // An adult-only chart song is never loaded. Only the title is refreshed.
                    if (currentPlayRankInfo != null && (currentPlayRankInfo!!.isAdultOnly())) {
                        refreshTitleFromActivity()
                    } else {
                        if (chartListSelected) {
                            if (currentPlayRankInfo != null) {
                                val videoID = currentPlayRankInfo!!.videoId()
                                if (videoID != null) {
                                    inputYoutubePlayer.loadVideo(videoID)
                                }
                            }
                        } else {
                            if (currentRelativeInfo != null) {
                                val videoID = currentRelativeInfo!!.videoId()
                                if (videoID != null) {
                                    inputYoutubePlayer.loadVideo(videoID)
                                }
                            }
                        }
                    }
                }
            }
            // Lets the player control orientation changes in fullscreen.
            inputYoutubePlayer.setFullscreenControlFlags(YouTubePlayer.FULLSCREEN_FLAG_CONTROL_ORIENTATION)
            inputYoutubePlayer.setPlayerStateChangeListener(object :
                YouTubePlayer.PlayerStateChangeListener {
                // Refreshes the title as soon as a load starts, before the video id is known.
                override fun onLoading() {
                    AlsongLog.d("Video - onLoading")
                    refreshTitleFromActivity()
                }

                // A video finished loading. Lyrics and the title are updated against the newly
                // loaded id.
                override fun onLoaded(videoID: String?) {
                    if (videoID != null) {
                        AlsongLog.d("Video - onLoaded :$videoID")
                        // Lyrics are refreshed only while the lyrics panel is open.
                        if (chartLyricLayout.visibility == View.VISIBLE) {
                            (findViewById<View>(R.id.chart_detail_lyric_open) as ImageView).setImageResource(R.drawable.a_btn_chart_lyrics_close)
                            if (currentPlayRankInfo != null) {
                                // Lyrics are re-requested only when the id differs from the last
                                // loaded one. Reloading the same video with repeat on keeps the
                                // lyrics already shown.
                                if (currentVideoId != videoID) {
                                    findViewById<View>(R.id.chart_detail_lyric_scroll).visibility =
                                        View.GONE
                                    findViewById<View>(R.id.chart_detail_lyric_none).visibility =
                                        View.GONE
                                    findViewById<View>(R.id.chart_detail_lyric_number_view).visibility =
                                        View.GONE
                                    findViewById<View>(R.id.chart_detail_lyric_loading).visibility =
                                        View.VISIBLE
                                    LyricRequest.requestLyrics(currentPlayRankInfo?.evvirenId().toString())
                                }
                                // Publishes the playing id to ChartManager.
                                ChartManager.getInstance()
                                    .setPlayingVideoId(videoID)
                            } else {
                                findViewById<View>(R.id.chart_detail_lyric_loading).visibility =
                                    View.GONE
                                findViewById<View>(R.id.chart_detail_lyric_number_view).visibility =
                                    View.GONE
                                findViewById<View>(R.id.chart_detail_lyric_scroll).visibility =
                                    View.GONE
                                findViewById<View>(R.id.chart_detail_lyric_none).visibility =
                                    View.VISIBLE
                            }
                        }
                        // Updated only after the comparison above, so that comparison sees the
                        // previous video's id.
                        currentVideoId = videoID
                        refreshTitleFromActivity()
                    } else {
                        AlsongLog.d("Video - onLoaded : null ")
                    }
                }

                override fun onAdStarted() {
                    AlsongLog.d("Video - onAdStarted")
                }

                // Handles a video start: skips the first start after a screen change, otherwise
                // refreshes the lists, saves the indices and logs analytics.
                override fun onVideoStarted() {
                    AlsongLog.d("Video - onVideoStarted ")

                    if (!screenChangePlay) {
                        screenChangePlay = false
                        val intent = intent
                        if (intent != null) {
                            intent.putExtra("isScreenChangePlay", screenChangePlay)
                            setIntent(intent)
                        }
                    }
                    // First start after a fullscreen recreation. It clears the pass flag and
                    // returns, which skips the list refresh, the index save and the play analytics
                    // for a video that was only resumed.
                    if (screenChangeCheckPass) {
                        screenChangeCheckPass = false
                        val intent = intent
                        if (intent != null) {
                            intent.putExtra(
                                "isScreenChangeCheckPass",
                                screenChangeCheckPass
                            )
                            setIntent(intent)
                        }
                        return
                    }

                    // 새로운 비디오가 시작됬으니 뷰를 갱신해준다.
                    chartAdapter.notifyDataSetChanged()
                    relativeAdapter.notifyDataSetChanged()
                    // Indices are saved at each start, so a recreated activity reopens on the
                    // video that is actually playing.
                    val intent = intent
                    if (intent != null) {
                        intent.putExtra("chartListIndex", chartListIndex)
                        intent.putExtra("relativeListIndex", relativeListIndex)
                        setIntent(intent)
                    }
                    // The bundle stays null unless this start came from auto-advance in
                    // onVideoEnded.
                    var bundle: Bundle? = null
                    if (continuePlaying) {
                        bundle = Bundle()
                        bundle.putString("function", "Continue_Play")
                        continuePlaying = false
                    }

                    if (youTubeFullscreen) {
                        AlsongLog.d("Video - onVideoStarted : isYouTubeFullscreen")
                        Analytics.logEventWithParams("CH204_Chart_Detail_Movie_FullScn", bundle)
                    }
                    // The busking play event is logged only when the busking entry at index 0 is
                    // current.
                    if (buskingVisible && chartListIndex == 0) {
                        AlsongLog.d("Video - onVideoStarted : isBuskingVisible")
                        Analytics.logEventWithParams("CH206_Busking_Movie_Play", bundle)
                    }
                    Analytics.logEventWithParams("CH203_Chart_Detail_Movie_Play", bundle)
                }

                // Advances through the active list, or repeats, and loads the next video. It falls
                // back to the no-video page for adult-only songs, missing ids or disallowed
                // streaming.
                override fun onVideoEnded() {
                    AlsongLog.d("Video - onVideoEnded")
                    if (chartListSelected) {
                        if (chartList.size > 0) {
                            // Moves to the next chart entry and wraps. With 3 entries, index 2
                            // becomes 3, which wraps to 0.
                            if (!repeatOne) {
                                chartListIndex = chartListIndex + 1
                                if (chartListIndex >= chartList.size) {
                                    chartListIndex = 0
                                }
                                currentPlayRankInfo = chartList[chartListIndex]
                            } else {
                                // In repeat mode the index stays. If a related video other than
                                // the first is current, its id is written into the chart entry, so
                                // the reload below plays that related video.
                                if (relativeList.size > 0 && relativeListIndex != 0) {
                                    if (currentPlayRankInfo != null) {
                                        currentPlayRankInfo!!.setVideoId(currentRelativeInfo?.videoId() ?: "")
                                    }
                                }
                            }
                            // Adult-only songs show the adult notice instead of loading.
                            if (currentPlayRankInfo != null && currentPlayRankInfo!!.isAdultOnly()) {
                                youTubePlayerView.visibility = View.INVISIBLE
                                noVideoView.visibility = View.VISIBLE
                                noVideoNoticeTv.setText(R.string.chart_adult_video_chart_text)
                            } else {
                                val nexVideoID = currentPlayRankInfo?.videoId()
                                if (nexVideoID == null || nexVideoID.length == 0) {
                                    youTubePlayerView.visibility = View.INVISIBLE
                                    noVideoView.visibility = View.VISIBLE
                                    noVideoNoticeTv.setText(R.string.chart_no_video_chart_text)
                                } else {
                                    // Loads the next video, marks the start as a continuation, and
                                    // scrolls the list so the new entry is in view.
                                    if (canStreamVideo()) {
                                        if (currentPlayRankInfo != null) {
                                            val videoID = currentPlayRankInfo!!.videoId()
                                            if (videoID != null) {
                                                continuePlaying = true
                                                youTubePlayer?.loadVideo(videoID)
                                            }
                                        }
                                        synchronized(chartRecyclerView) { chartRecyclerView.scrollToPosition(chartListIndex) }
                                        // nextSongToastShown lives in the companion object, so the
                                        // next-song toast appears at most once per process.
                                        if (nextSongToastShown) {
                                            Toaster.show(
                                                this@ChartDetailActivity,
                                                R.string.chart_next_song_msg
                                            )
                                            nextSongToastShown = false
                                        }
                                    } else {
                                        // Streaming is not allowed, so the streaming option panel
                                        // is shown and nothing loads.
                                        findViewById<View>(R.id.video_network_streaming_option).visibility =
                                            View.VISIBLE
                                        Toaster.show(
                                            this@ChartDetailActivity,
                                            R.string.chart_network_video_streaming_option_no_toast
                                        )
                                    }
                                }
                            }
                        }
                    } else {
                        // Related-tab counterpart. It advances relativeListIndex with the same
                        // wrap-around, and repeat keeps the current related video.
                        if (relativeList.size > 0) {
                            if (!repeatOne) {
                                relativeListIndex = relativeListIndex + 1
                                if (relativeListIndex >= relativeList.size) {
                                    relativeListIndex = 0
                                }
                                currentRelativeInfo = relativeList[relativeListIndex]
                            }
                            // The chart song's adult flag also blocks related videos. The return
                            // skips the title refresh at the end.
                            if (currentPlayRankInfo != null && (currentPlayRankInfo!!.isAdultOnly())) {
                                youTubePlayerView.visibility = View.INVISIBLE
                                noVideoView.visibility = View.VISIBLE
                                noVideoNoticeTv.setText(R.string.chart_adult_video_chart_text)
                                return
                            }
                            val nexVideoID = currentRelativeInfo?.videoId()
                            if (nexVideoID == null || nexVideoID.length == 0) {
                                youTubePlayerView.visibility = View.INVISIBLE
                                noVideoView.visibility = View.VISIBLE
                                noVideoNoticeTv.setText(R.string.chart_no_video_chart_text)
                            } else {
                                if (canStreamVideo()) {
                                    // Loads only when a player exists and the related item has an
                                    // id.
                                    if (youTubePlayer != null && currentRelativeInfo?.videoId() != null) {
                                        continuePlaying = true
                                        youTubePlayer?.loadVideo(currentRelativeInfo?.videoId())
                                    }
                                    synchronized(relativeRecyclerView) { relativeRecyclerView.scrollToPosition(relativeListIndex) }
                                    if (nextSongToastShown) {
                                        Toaster.show(
                                            this@ChartDetailActivity,
                                            R.string.chart_next_song_msg
                                        )
                                        nextSongToastShown = false
                                    }
                                } else {
                                    findViewById<View>(R.id.video_network_streaming_option).visibility =
                                        View.VISIBLE
                                    Toaster.show(
                                        this@ChartDetailActivity,
                                        R.string.chart_network_video_streaming_option_no_toast
                                    )
                                }
                            }
                        }
                    }
                    // Runs after every branch except the adult-only return in the related tab.
                    refreshTitleFromActivity()
                }

                override fun onError(errorReason: YouTubePlayer.ErrorReason) {
                    AlsongLog.d("Video - onError :$errorReason")
                }
            })
            // Acts only on a real change. It records the new mode, whether the video was playing
            // just before the switch, and sets screenChangeCheckPass, all saved to the Intent for
            // the recreated activity.
            inputYoutubePlayer.setOnFullscreenListener { fullscreen ->
                AlsongLog.d("Video - onFullscreen : $fullscreen")
                if (youTubeFullscreen != fullscreen) {
                    youTubeFullscreen = fullscreen
                    if (fullscreen && !screenChangeCheckPass) {
                        Analytics.logEvent("CH204_Chart_Detail_Movie_FullScn")
                    }
                    // 화면 전환 직전의 재생 상태를 저장해 재생성 후 이어서 처리한다.
                    screenChangePlay = youTubePlayer?.isPlaying == true
                    // Marks the coming recreation, so onCreate and the first onVideoStarted after
                    // it skip their entry handling.
                    screenChangeCheckPass = true
                    val intent = intent
                    if (intent != null) {
                        intent.putExtra("isYouTubeFullscreen", fullscreen)
                        intent.putExtra("isScreenChangeCheckPass", screenChangeCheckPass)
                        intent.putExtra("isScreenChangePlay", screenChangePlay)
                        setIntent(intent)
                    }
                }
            }
            // Logs playback events. Only onStopped acts, to resume a video interrupted by a screen
            // change.
            inputYoutubePlayer.setPlaybackEventListener(object :
                YouTubePlayer.PlaybackEventListener {
                override fun onPlaying() {
                    AlsongLog.d("onPlaying ")
                }

                override fun onPaused() {
                    AlsongLog.d("onPaused ")
                }

                override fun onStopped() {
                    AlsongLog.d("onStopped ")
                    // After recreation, a video that was playing before the screen change is
                    // resumed once, then the flag is cleared. It is not resumed if the activity
                    // has been paused.
                    if (screenChangePlay) {
                        screenChangePlay = false
                        val intent = intent
                        if (intent != null) {
                            intent.putExtra("isScreenChangePlay", screenChangePlay)
                            setIntent(intent)
                        }
                        if (!paused) {
                            youTubePlayer?.play()
                        }
                    }
                }

                override fun onBuffering(b: Boolean) {
                    AlsongLog.d("onBuffering ")
                }

                override fun onSeekTo(i: Int) {
                    AlsongLog.d("onSeekTo ")
                }
            })
        }
    }

    private var youTubeFullscreen = false

    private var screenChangePlay = false

    /**
     * Marks the activity as backgrounded, so onStopped will not restart the video.
     */
    override fun onPause() {
        super.onPause()
        paused = true
    }

    /**
     * Runs loadChartList on every start. The download happens only while chartList is empty, but
     * the UI step still reselects the entry and reinitializes the player each time.
     */
    override fun onStart() {
        super.onStart()
        paused = false
        loadChartList()
    }

    /**
     * Downloads the ranking on a worker thread if needed, then on the UI thread picks the starting
     * entry, sets up the player area and chains into loadRelatedList.
     */
    fun loadChartList() {
        val thread: Thread = object : Thread() {
            override fun run() {
                // The outer size check skips the network when data exists. The synchronized
                // recheck of loadingChart and size lets only one thread start a download.
                if (chartList.size == 0) {
                    synchronized(chartList) {
                        if (loadingChart || chartList.size > 0) {
                            return
                        }
                        loadingChart = true
                    }
                    val map = HashMap<String, Any>()
                    // Requests ranks 1 through ChartManager's maxRank as a JSON body.
                    map["startRank"] = 1
                    map["endRank"] =
                        ChartManager.getInstance().maxRank()
                    val request = HttpCall.post(
                        resources.getString(R.string.chart_server_ranking_daily_list_url)
                    ).contentType(
                        "application/json",
                        "UTF-8"
                    ).timeout(15000).send(map)
                    // Only HTTP 200 and 202 are accepted. Any other code clears the guard, shows
                    // the failure and returns without posting the UI step.
                    if (200 != request.code() && 202 != request.code()) {
                        loadingChart = false
                        showLoadFailure()
                        AlsongLog.d(request.code().toString() + " :: " + request.body())
                        return
                    }
                    val chartString = request.body()
                    try {
                        val chartJsonObject = JSONObject(chartString)
                        // Expects an object holding a "ranking" array. A missing key throws
                        // JSONException, caught below. A non-array value throws
                        // ClassCastException, which reaches the thread's uncaught-exception
                        // handler.
                        val arr = chartJsonObject["ranking"] as JSONArray
                        val arrLen = arr.length()
                        // An empty ranking counts as a failure, and chartList stays empty so the
                        // next start retries.
                        if (arrLen == 0) {
                            loadingChart = false
                            showLoadFailure()
                            return
                        }
                        synchronized(chartList) {
                            // The busking entry is inserted first, tagged SUBJECT_BUSKING. Ranks
                            // then start at index 1, so rank 1 sits at index 1 and rank 5 at index
                            // 5.
                            if (buskingVisible) {
                                buskingPlayInfo?.setSubject(ChartManager.ChartInfo.SUBJECT_BUSKING)
                                chartList.add(buskingPlayInfo)
                            }
                            for (i in 0 until arrLen) {
                                val inJsonObject =
                                    arr.getJSONObject(i)
                                val info =
                                    ChartManager.ChartInfo()
                                // Title and artist are required, and a missing one aborts the
                                // whole parse through JSONException. The other fields are optional
                                // and keep ChartInfo's defaults when absent.
                                info.setTitle(inJsonObject.getString("title"))
                                info.setArtist(inJsonObject.getString("artist"))
                                if (inJsonObject.has("videoThumbnailURL")) {
                                    info.setThumbnailUrl(inJsonObject.getString("videoThumbnailURL"))
                                }
                                if (inJsonObject.has("videoID")) {
                                    info.setVideoId(inJsonObject.getString("videoID"))
                                }
                                if (inJsonObject.has("rank")) {
                                    info.setRank(inJsonObject.getInt("rank"))
                                }
                                if (inJsonObject.has("evvirenID")) {
                                    info.setEvvirenId(inJsonObject.getInt("evvirenID"))
                                }
                                if (inJsonObject.has("onlyForAdult")) {
                                    info.setAdultOnly(inJsonObject.getBoolean("onlyForAdult"))
                                }
                                if (inJsonObject.has("prevRank")) {
                                    info.setPrevRank(inJsonObject.getInt("prevRank"))
                                }
                                chartList.add(info)
                            }
                        }
                    } catch (je: JSONException) {
                        loadingChart = false
                        je.printStackTrace()
                        AlsongLog.d(je.message)
                        showLoadFailure()
                        return
                    }
                    loadingChart = false
                }
                // Runs on every call, including when the list was already loaded, and selects the
                // entry to play.
                runOnUi(Runnable {
                    var isAdultVideo = false
                    val intent = intent
                    if (intent != null) {
                        // Arriving from the busking list always starts at the busking entry.
                        if (playBusking) { // 버스킹 리스트에서 넘어 왔다면...
                            chartListIndex = 0
                            playBusking = false
                            intent.putExtra("isPlayBusking", playBusking)
                        } else {
                            // Looks up the entry whose rank equals chartStartRankIndex. For
                            // example, rank 3 is found at index 3 when the busking entry is
                            // present and at index 2 when it is not. The extra is then reset to
                            // -1, so later starts do not seek again.
                            val chartStartRankIndex =
                                intent.getIntExtra("chartStartRankIndex", -1)
                            if (chartStartRankIndex >= 0) {
                                for (i in 0 until chartList.size) {
                                    val chartInfo =
                                        chartList[i]
                                    if (chartInfo != null && chartInfo.rank() == chartStartRankIndex) {
                                        chartListIndex = i
                                        intent.putExtra("chartListIndex", chartListIndex)
                                        intent.putExtra("chartStartRankIndex", -1)
                                        setIntent(intent)
                                        break
                                    }
                                }
                            }
                        }
                    }
                    // An index saved from an earlier, longer list can fall outside this one. In
                    // that case the load is reported as failed and the player is not set up.
                    if (chartListIndex < 0 || chartList.size <= chartListIndex) {
                        showLoadFailure()
                        return@Runnable
                    }
                    // The current chart entry drives the adult check and the video id below, and
                    // later lyrics, title and related lookup.
                    currentPlayRankInfo = chartList[chartListIndex]
                    if (currentPlayRankInfo != null) {
                        isAdultVideo = currentPlayRankInfo!!.isAdultOnly()
                    }
                    // These checks only choose which notice or panel is visible. The actual load
                    // happens in onInitializationSuccess.
                    if (isAdultVideo) {
                        noVideoView.visibility = View.VISIBLE
                        noVideoNoticeTv.setText(R.string.chart_adult_video_chart_text)
                    } else {
                        val videoID = currentPlayRankInfo?.videoId()
                        if (videoID == null || videoID.length == 0) {
                            noVideoView.visibility = View.VISIBLE
                            noVideoNoticeTv.setText(R.string.chart_no_video_chart_text)
                        } else {
                            if (!canStreamVideo()) {
                                findViewById<View>(R.id.video_network_streaming_option).visibility =
                                    View.VISIBLE
                            } else {
                                findViewById<View>(R.id.video_network_streaming_option).visibility =
                                    View.GONE
                                noVideoView.visibility = View.GONE
                                youTubePlayerView.visibility = View.VISIBLE
                            }
                        }
                    }
                    // Starting initialization here leads to onInitializationSuccess or
                    // onInitializationFailure, which load the video or show the error.
                    youTubePlayerView.initialize(
                        getString(R.string.youtube_api_key),
                        this@ChartDetailActivity
                    )
                    listErrorView.visibility = View.GONE
                    loadingView.visibility = View.GONE
                    if (chartListSelected) {
                        chartRecyclerView.visibility = View.VISIBLE
                        chartAdapter.notifyDataSetChanged()
                        synchronized(chartRecyclerView) { chartRecyclerView.scrollToPosition(chartListIndex) }
                    }
                    // Related videos depend on the chart entry just selected, so they are fetched
                    // after it is set.
                    loadRelatedList()
                })
            }
        }
        // Any exception escaping the thread, such as a failed request or a bad cast, clears the
        // guard and reports the failure.
        thread.uncaughtExceptionHandler =
            Thread.UncaughtExceptionHandler { _: Thread?, ex: Throwable ->
                AlsongLog.d("uncaughtException : $ex")
                loadingChart = false
                showLoadFailure()
            }
        thread.priority = Thread.NORM_PRIORITY
        thread.start()
    }

    /**
     * Fetches related videos for the current chart song on a worker thread and swaps the result
     * into relativeList on the UI thread.
     */
    fun loadRelatedList() {
        val runnable = object : Thread() {
            override fun run() {
                val relativeRequest: HttpCall
                // Related videos are fetched by evvirenID only for a regular chart song. For the
                // busking entry, or before any song is selected, the busking list is fetched
                // instead.
                if (currentPlayRankInfo != null && currentPlayRankInfo!!
                        .subject() == ChartManager.ChartInfo.SUBJECT_CHART
                ) {
                    // The chart song's evvirenId is sent in the JSON body.
                    val requestParams = HashMap<String, Any?>()
                    requestParams["evvirenID"] = currentPlayRankInfo?.evvirenId()
                    relativeRequest = HttpCall.post(
                        resources.getString(R.string.chart_server_relative_url)
                    ).contentType(
                        "application/json",
                        "UTF-8"
                    ).timeout(15000).send(requestParams)
                } else {
                    // Busking list request, used when there is no current chart song or it is the
                    // busking entry.
                    relativeRequest = HttpCall.get(
                        resources.getString(R.string.chart_server_busking_list_url)
                    ).contentType(
                        "application/json",
                        "UTF-8"
                    ).timeout(15000)
                }
                // Filled off the UI thread and swapped into relativeList only on the UI thread, so
                // the adapter never sees a half-built list.
                val newList = ArrayList<ChartManager.RelativeInfo?>()

                // On a non-success status the list is emptied and no other UI update is posted.
                if (200 != relativeRequest.code() && 202 != relativeRequest.code()) {
                    runOnUi(Runnable {
                        relativeList.clear()
                        relativeAdapter.notifyDataSetChanged()
                    })
                    showLoadFailure()
                    AlsongLog.d(relativeRequest.code().toString() + " :: " + relativeRequest.body())
                } else {
                    val relativeString = relativeRequest.body()
                    // The body must be a bare JSON array. On a parse error, items parsed before it
                    // stay in newList and are still shown.
                    try {
                        val arr = JSONArray(relativeString)
                        val arrLen = arr.length()
                        synchronized(relativeList) {
                            for (i in 0 until arrLen) {
                                val inJsonObject =
                                    arr.getJSONObject(i)
                                val relativeInfo =
                                    ChartManager.RelativeInfo()
                                if (inJsonObject.has("videoThumbnailURL")) {
                                    relativeInfo.setThumbnailUrl(inJsonObject.getString("videoThumbnailURL"))
                                }
                                if (inJsonObject.has("videoID")) {
                                    relativeInfo.setVideoId(inJsonObject.getString("videoID"))
                                }
                                if (inJsonObject.has("channelTitle")) {
                                    relativeInfo.setChannelTitle(inJsonObject.getString("channelTitle"))
                                }
                                if (inJsonObject.has("videoTitle")) {
                                    relativeInfo.setVideoTitle(inJsonObject.getString("videoTitle"))
                                }
                                newList.add(relativeInfo)
                            }
                        }
                    } catch (je: JSONException) {
                        je.printStackTrace()
                    }
                    // Replaces the list, hides the loading view and selects the current related
                    // item.
                    runOnUi(Runnable {
                        relativeList.clear()
                        relativeList.addAll(newList)
                        relativeAdapter.notifyDataSetChanged()
                        loadingView.visibility = View.GONE
                        if (relativeList.size > 0) {
                            // Clamps a saved index that is past the end. For example, an index of
                            // 7 with 5 results becomes 0.
                            if (relativeList.size > relativeListIndex) {
                                currentRelativeInfo = relativeList[relativeListIndex]
                            } else {
                                currentRelativeInfo = relativeList[0]
                                relativeListIndex = 0
                            }
                            // After the clamp above, the index can only fail this check if it is
                            // negative.
                            if (relativeListIndex < 0 || relativeList.size <= relativeListIndex) {
                                return@Runnable
                            }
                            currentRelativeInfo = relativeList[relativeListIndex]
                            var isAdultVideo = false
                            if (currentPlayRankInfo != null) {
                                isAdultVideo = currentPlayRankInfo!!.isAdultOnly()
                            }
                            if (isAdultVideo) {
                                noVideoView.visibility = View.VISIBLE
                                noVideoNoticeTv.setText(R.string.chart_adult_video_chart_text)
                            } else {
                                val videoID =
                                    currentRelativeInfo?.videoId()
                                if (videoID == null || videoID.length == 0) {
                                    noVideoView.visibility = View.VISIBLE
                                    noVideoNoticeTv.setText(R.string.chart_no_video_chart_text)
                                } else {
                                    if (!canStreamVideo()) {
                                        findViewById<View>(R.id.video_network_streaming_option).visibility =
                                            View.VISIBLE
                                    } else {
                                        findViewById<View>(R.id.video_network_streaming_option).visibility =
                                            View.GONE
                                        noVideoView.visibility = View.GONE
                                        youTubePlayerView.visibility = View.VISIBLE
                                    }
                                }
                            }
                            // Initialized again, so the player callbacks run with the related item
                            // now set.
                            youTubePlayerView.initialize(
                                getString(R.string.youtube_api_key),
                                this@ChartDetailActivity
                            )
                            listErrorView.visibility = View.GONE
                            if (!chartListSelected) {
                                relativeRecyclerView.visibility = View.VISIBLE
                                relativeAdapter.notifyDataSetChanged()
                                synchronized(relativeRecyclerView) {
                                    relativeRecyclerView.scrollToPosition(
                                        relativeListIndex
                                    )
                                }
                            }
                        } else if (!chartListSelected) {
                            // An empty result on the related tab shows the no-related-videos view.
                            relativeRecyclerView.visibility = View.GONE
                            relativeListNoneView.visibility = View.VISIBLE
                        }
                    })
                }
            }
        }
        // Shows the failure only when the chart load is finished or a chart song exists. An error
        // while the chart is still loading with no song selected is only logged.
        runnable.uncaughtExceptionHandler =
            Thread.UncaughtExceptionHandler { _: Thread?, ex: Throwable ->
                AlsongLog.d("uncaughtException : $ex")
                if (loadingChart && currentPlayRankInfo == null) {
                    AlsongLog.d("null == currentPlayRankInfo")
                } else {
                    showLoadFailure()
                }
            }
        runnable.priority = Thread.NORM_PRIORITY
        runnable.start()
    }

    /**
     * Sets the header to "title - artist" of the chart song. For the busking entry, while the
     * playing video is the current related one, it shows "video title - channel" instead.
     */
    fun refreshTitleFromActivity() {
        if (buskingVisible && chartListIndex == 0) {
            // 버스킹 곡에서 연관 영상이 재생 중이면 연관 영상 정보로 제목을 표시한다.
            if (currentRelativeInfo != null && currentRelativeInfo?.videoId() == currentVideoId) {
                (findViewById<View>(R.id.chart_detail_title) as TextView).text =
                    currentRelativeInfo?.videoTitle() + " - " + currentRelativeInfo?.channelTitle()
            } else if (currentPlayRankInfo != null) {
                (findViewById<View>(R.id.chart_detail_title) as TextView).text =
                    currentPlayRankInfo?.title() + " - " + currentPlayRankInfo?.artist()
            }
        } else if (currentPlayRankInfo != null) {
            (findViewById<View>(R.id.chart_detail_title) as TextView).text =
                currentPlayRankInfo?.title() + " - " + currentPlayRankInfo?.artist()
        }
    }

    /**
     * Posts the error state to the UI thread, so worker threads can call it.
     */
    fun showVideoErrorOnUi() {
        runOnUiThread {
            // The player is replaced by the network error view only when the player view is
            // disabled.
            if (!youTubePlayerView.isEnabled) {
                youTubePlayerView.visibility = View.INVISIBLE
                videoNetworkErrorView.visibility = View.VISIBLE
            }
            // Chooses the message from connectivity. A connected device is shown the server-error
            // text, and an offline one the network-error text.
            if (NetworkUtil.isConnected(applicationContext, NetworkUtil.DataType.DATA_TYPE_UNDEFINED)) {
                chartListErrorTv.setText(R.string.chart_video_server_error_text)
            } else {
                chartListErrorTv.setText(R.string.chart_video_network_error_text)
            }
            chartRecyclerView.visibility = View.GONE
            relativeRecyclerView.visibility = View.GONE
            loadingView.visibility = View.GONE
            listErrorView.visibility = View.VISIBLE
        }
    }

    /**
     * Opens an in-app web search for "artist title" of the current chart song. Nothing happens
     * unless the song and both fields are non-empty.
     */
    fun openSearchResults() {
        if (currentPlayRankInfo != null && !currentPlayRankInfo?.artist().isNullOrEmpty() && !currentPlayRankInfo?.title().isNullOrEmpty()) {
            // Any previous overlay is detached first, so at most one is attached.
            if (searchResultView != null) {
                rootView.removeView(searchResultView)
                searchResultView = null
            }
            val sharedBrowserWebView = SearchBrowser(this)
            searchResultView = sharedBrowserWebView.view()
            rootView.addView(searchResultView)

            val tvTitle = searchResultView?.findViewById<View>(R.id.webview_title) as TextView
            tvTitle.setText(R.string.chart_song_search_result)
            if (searchResultView != null) {
                val headBackButton = searchResultView!!.findViewById<View>(R.id.action_bar_back)
                if (headBackButton != null) {
                    // The overlay's back button detaches it and forgets it.
                    headBackButton.setOnClickListener {
                        rootView.removeView(searchResultView)
                        searchResultView = null
                    }
                }
            }
            var url: String
            // Adult-only songs are searched on YouTube, and other songs on a music search page.
            if (currentPlayRankInfo != null && currentPlayRankInfo!!.isAdultOnly()) {
                url = "https://www.youtube.com/results?search_query="
            } else {
                url = "http://search.zum.com/search.zum?method=music&option=accu&query="
            }
            // The query is "artist title", URL-encoded as UTF-8. If encoding throws, the base URL
            // is loaded without a query.
            try {
                url += URLEncoder.encode(
                    currentPlayRankInfo?.artist() + " " + currentPlayRankInfo?.title(), "UTF-8"
                )
            } catch (ignored: UnsupportedEncodingException) {
            }
            sharedBrowserWebView.webView().loadUrl(url)
        }
    }

    /**
     * View holder for a chart row. Title and artist come from the entry.
     */
    inner class ChartItemHolder(itemView: View, opts: ImageDisplayOptions) :
        RecyclerView.ViewHolder(itemView) {
        private val displayOptions: ImageDisplayOptions
        fun bindChartItem(chartItem: ChartManager.ChartInfo?, position: Int) {
            (itemView.findViewById<View>(
                R.id.chart_item_title
            ) as TextView).text = chartItem?.title()
            (itemView.findViewById<View>(
                R.id.chart_item_artist
            ) as TextView).text = chartItem?.artist()
            // Highlight styling is applied only when the entry has a thumbnail URL. Otherwise the
            // reused view keeps its previous colours and typeface.
            if (chartItem?.thumbnailUrl() != null) {
                // The row at chartListIndex is drawn blue and bold, and every other row in black
                // and normal weight.
                if (position == chartListIndex) {
                    (itemView.findViewById<View>(
                        R.id.chart_item_title
                    ) as TextView).setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.chart_blue
                        )
                    )
                    (itemView.findViewById<View>(
                        R.id.chart_item_artist
                    ) as TextView).setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.chart_blue
                        )
                    )
                    (itemView.findViewById<View>(
                        R.id.chart_item_title
                    ) as TextView).setTypeface(
                        Typeface.DEFAULT,
                        Typeface.BOLD
                    )
                    selectedItemView = itemView
                } else {
                    (itemView.findViewById<View>(
                        R.id.chart_item_title
                    ) as TextView).setTextColor(Color.BLACK)
                    (itemView.findViewById<View>(
                        R.id.chart_item_artist
                    ) as TextView).setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.chart_black_80
                        )
                    )
                    (itemView.findViewById<View>(
                        R.id.chart_item_title
                    ) as TextView).setTypeface(
                        Typeface.DEFAULT,
                        Typeface.NORMAL
                    )
                }
            }
        }

        private val sharedState: ImageListener

        init {
            // Each holder creates its own listener instance.
            sharedState = SharedChartState()
            displayOptions = opts
        }
    }

    // THUMB_TYPE or LOADING_TYPE 구분
    internal inner class ChartAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * View type 1 is a loading row for a null entry, and 0 is a normal song row.
         */
        private var songViewType: Int = 0
        private val loadingViewType: Int = 1
        private val imageOptions: ImageDisplayOptions

        /**
         * Images are cached in memory and on disk. RGB_565 uses 2 bytes per pixel instead of the 4
         * of ARGB_8888. The options are passed to every holder.
         */
        init {
            imageOptions = ImageDisplayOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build()
        }

        public override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            // Both view types inflate layouts from the activity context.
            if (viewType == loadingViewType) {
                val itemView = LayoutInflater.from(this@ChartDetailActivity)
                    .inflate(R.layout.chart_loading_item, parent, false)
                return LoadingViewHolder(itemView)
            } else {
                val itemView = LayoutInflater.from(this@ChartDetailActivity)
                    .inflate(R.layout.chart_song_item, parent, false)
                return ChartItemHolder(itemView, imageOptions)
            }
        }

        /**
         * Binds a song row from chartList at the same position, or sets a loading row's spinner to
         * indeterminate.
         */
        public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is ChartItemHolder) {
                holder.bindChartItem(chartList[position], position)
            } else if (holder is LoadingViewHolder) {
                holder.progressBar.isIndeterminate = true
            }
        }

        /**
         * A null entry produces a loading row.
         */
        public override fun getItemViewType(position: Int): Int {
            return if (chartList[position] == null) loadingViewType else songViewType
        }

        /**
         * The row count follows chartList directly, so changes must be followed by a notify call.
         */
        public override fun getItemCount(): Int {
            return chartList.size
        }
    }

    /**
     * Holder for a loading row, created for null list entries.
     */
    inner class LoadingViewHolder(view: View) :
        RecyclerView.ViewHolder(view) {
        var progressBar: ProgressBar

        init {
            progressBar = view.findViewById<View>(R.id.loadingProgressBar) as ProgressBar
        }
    }

    /**
     * View holder for a related-video row. The title line shows the video title and the second
     * line shows the channel.
     */
    inner class RelativeItemHolder(itemView: View, opts: ImageDisplayOptions) :
        RecyclerView.ViewHolder(itemView) {
        private val displayOptions: ImageDisplayOptions
        fun bindRelativeItem(relativeItem: ChartManager.RelativeInfo?, position: Int) {
            var tv = itemView.findViewById<TextView>(
                R.id.chart_item_title
            )
            tv.text = relativeItem?.videoTitle()
            tv = itemView.findViewById<TextView>(R.id.chart_item_artist)
            tv.text = relativeItem?.channelTitle()

            // Same styling rule as chart rows, based on relativeListIndex. Without a thumbnail URL
            // the colours and typeface are left as they were.
            if (relativeItem?.thumbnailUrl() != null) {
                if (position == relativeListIndex) {
                    (itemView.findViewById<View>(
                        R.id.chart_item_title
                    ) as TextView).setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.chart_blue
                        )
                    )
                    (itemView.findViewById<View>(
                        R.id.chart_item_artist
                    ) as TextView).setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.chart_blue
                        )
                    )
                    (itemView.findViewById<View>(
                        R.id.chart_item_title
                    ) as TextView).setTypeface(
                        Typeface.DEFAULT,
                        Typeface.BOLD
                    )
                    selectedItemView = itemView
                } else {
                    (itemView.findViewById<View>(
                        R.id.chart_item_title
                    ) as TextView).setTextColor(Color.BLACK)
                    (itemView.findViewById<View>(
                        R.id.chart_item_artist
                    ) as TextView).setTextColor(
                        ContextCompat.getColor(
                            itemView.context,
                            R.color.chart_black_80
                        )
                    )
                    (itemView.findViewById<View>(
                        R.id.chart_item_title
                    ) as TextView).setTypeface(
                        Typeface.DEFAULT,
                        Typeface.NORMAL
                    )
                }
            }
        }

        private val sharedState: ImageListener

        init {
            sharedState = SharedChartState()
            displayOptions = opts
        }
    }

    // THUMB_TYPE or LOADING_TYPE 구분
    internal inner class RelativeAdapter :
        RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * Same view types as ChartAdapter: null entries become loading rows.
         */
        private var songViewType: Int = 0
        private val loadingViewType: Int = 1
        private val imageOptions: ImageDisplayOptions

        init {
            // Same image options as ChartAdapter: memory and disk caching with RGB_565 bitmaps.
            imageOptions = ImageDisplayOptions.Builder().cacheInMemory(true)
                .cacheOnDisk(true).considerExifParams(true).bitmapConfig(Bitmap.Config.RGB_565).build()
        }

        public override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int
        ): RecyclerView.ViewHolder {
            if (viewType == loadingViewType) {
                val itemView = LayoutInflater.from(this@ChartDetailActivity)
                    .inflate(R.layout.chart_loading_item, parent, false)
                return LoadingViewHolder(itemView)
            } else {
                val itemView = LayoutInflater.from(this@ChartDetailActivity)
                    .inflate(R.layout.chart_song_item, parent, false)
                return RelativeItemHolder(itemView, imageOptions)
            }
        }

        /**
         * Binds from relativeList at the same position.
         */
        public override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (holder is RelativeItemHolder) {
                holder.bindRelativeItem(relativeList[position], position)
            } else if (holder is LoadingViewHolder) {
                holder.progressBar.isIndeterminate = true
            }
        }

        public override fun getItemViewType(position: Int): Int {
            return if (relativeList[position] == null) loadingViewType else songViewType
        }

        public override fun getItemCount(): Int {
            return relativeList.size
        }
    }

    /**
     * These flags are static, so they outlive recreation and each toast is shown at most once per
     * process.
     */
    companion object {
        // 모바일 데이터 스트리밍 안내 토스트를 한 번만 보여준다.
        private var streamingPromptShown = true

        // 다음 곡 안내 토스트를 한 번만 보여준다.
        private var nextSongToastShown = true

        /**
         * Starts an activity, reporting the intent to the ad-click detector first.
         */
        @JvmStatic
        fun safedkStartActivity(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            // A null intent is ignored after the log line.
            if (intent == null) {
                return
            }
            // The intent is reported to the brand-safety ad-click detector, tagged with the
            // YouTube player package, before it is started.
            BrandSafetyUtils.detectAdClick(intent, "com.google.android.youtube.player")
            context.startActivity(intent)
        }
    }
}
