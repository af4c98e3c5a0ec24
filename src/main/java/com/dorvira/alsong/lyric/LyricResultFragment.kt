/*
 * Fetches a lyric for a song id, shows it as a scrollable list of line views, and highlights the
 * line that matches the player's position. onCreate reads the arguments and subscribes to player
 * events. onCreateView builds the screen and starts a background fetch. A successful result is
 * parsed into lyricLines, and renderLyrics then inflates the views and starts a timer thread that
 * posts syncLyricPosition to the main thread every 500 ms. The attach button saves the lyric or
 * hands it on through EventBus, depending on completeType, and then finishes the activity. A
 * player stop or completion, or onDestroy, disposes the subscription, cancels the fetch and stops
 * the timer.
 */
package com.dorvira.alsong.lyric

import android.os.AsyncTask
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.util.SparseArray
import android.view.GestureDetector
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.RelativeLayout

import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song

import unnamed.Analytics
import unnamed.AsyncUtils
import unnamed.BaseFragment
import io.reactivex.disposables.Disposable
import unnamed.ErrorDialogBuilder
import org.greenrobot.eventbus.EventBus
import unnamed.LoadingViewBuilder
import unnamed.LyricLineBinding
import unnamed.LyricState
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.MediaPlayerStateTracker
import unnamed.PathUtil
import unnamed.PlayerCommands
import unnamed.MusicPlayer
import unnamed.MediaPlayerEvent
import unnamed.PlayerHolder
import unnamed.RankingSyncManager
import unnamed.RxBus
import unnamed.SearchLyricViewerBinding
import unnamed.ToastUtils

class LyricResultFragment : BaseFragment() {
    private lateinit var loadingView: View
    private var binding: SearchLyricViewerBinding? = null
    private var title: String? = null
    private var artist: String? = null
    /**
     * When true, applyLyric also calls RankingSyncManager.requestLyricsLink after saving; read
     * from the "nothingSearch" argument and false when that argument is absent.
     */
    private var nothingSearch = false
    private var songId: String? = null
    private var song: Song? = null
    /**
     * A value of 1 relabels the attach button and routes it to applyUnsyncedLyric; any other
     * value, including the default 0, routes it to applyLyric.
     */
    private var completeType = 0
    /**
     * Both task callbacks reset this to null; teardown cancels it only while it has not finished.
     */
    private var searchTask: AsyncTask<*, *, *>? = null
    /**
     * Stays null until a fetch succeeds, and both apply methods return early while it is null.
     */
    private var lyricText: String? = null

    // 가사 동기화
    private var currentLine = 0
    /**
     * Parsed lines in the order the parser returns them; syncLyricPosition's binary search assumes
     * their timestamps ascend in that order, and currentLine indexes into this list (-1 or any
     * out-of-range value means nothing is highlighted).
     */
    private var lyricLines = emptyList<LyricApi.LyricLine>()
    /**
     * Maps each index in lyricLines to the bindings of only those sub-lines for which
     * isHighlighted(j) was true; these are the views that highlightLine selects and scrolls to.
     */
    private val lineViews = SparseArray<Set<LyricLineBinding>>()

    private var timer: LyricTimerThread? = null

    /**
     * Set from songId after a successful fetch and -1 before that; both apply methods compare it
     * with LyricApi.savedId() to decide which id, title and artist to use.
     */
    private var syncedPosition: Long = -1

    /**
     * Turned off by any down, up, cancel or outside touch on the scroll view, and turned back on
     * by a double tap on a lyric line.
     */
    private var autoScroll = true
    private val player: MusicPlayer = MediaPlayerStateTracker.requireInstance()

    /**
     * Runs the same teardown as onDestroy and then navigates back; onEvent calls it when playback
     * stops or completes.
     */
    private fun releaseAndClose() {
        subscription?.dispose()
        subscription = null
        if (searchTask?.status != AsyncTask.Status.FINISHED) {
            searchTask?.cancel(true)
        }
        // This only sets a flag, so the thread can still post one more sync before it wakes from
        // its 500 ms sleep and exits.
        timer?.requestStop()
        timer = null
        requireActivity().onBackPressed()
    }

    /**
     * The index passed in is the line's timestamp converted to Int. Each gesture starts over on
     * ACTION_DOWN, and events reach the detector only until it consumes one, so later events of
     * that gesture skip it.
     */
    private inner class TouchListener(index: Int) : View.OnTouchListener {

        private val gestureDetector = GestureDetector(requireActivity(), GestureListener(index))

        private var consumed = false

        override fun onTouch(v: View, event: MotionEvent): Boolean {
            if (event.action == MotionEvent.ACTION_DOWN) {
                consumed = false
            }
            if (!consumed) {
                consumed = gestureDetector.onTouchEvent(event)
            }
            // Always claims the event, so the line view receives the whole gesture, including the
            // second tap the detector needs to report a double tap.
            return true
        }


    }

    /**
     * A double tap passes the line's timestamp to PlayerCommands.setPlaybackMode and re-enables
     * autoScroll so the view follows playback again; a confirmed single tap is consumed without
     * any action.
     */
    private inner class GestureListener(private val tapIndex: Int) : GestureDetector.SimpleOnGestureListener() {
        override fun onSingleTapConfirmed(e: MotionEvent): Boolean {
            return true
        }

        override fun onDoubleTap(e: MotionEvent): Boolean {
            PlayerCommands.setPlaybackMode(tapIndex)
            autoScroll = true
            return super.onDoubleTap(e)
        }
    }

    /**
     * Deselects the views of the previous line, then selects the views of the new one and scrolls
     * to the topmost of them. For example, if the bottom edges are 300 and 180, the view at 180
     * becomes the target.
     */
    private fun highlightLine(newLine: Int) {
        // unhilight previous
        if (currentLine >= 0 && currentLine < lyricLines.size) {
            val oldViews = lineViews.get(currentLine, emptySet())
            for (binding in oldViews) {
                binding.txtLyrics.isSelected = false
            }
        }

        // Stored before the range check, so -1 is recorded and the next call has nothing to
        // deselect.
        currentLine = newLine
        if (currentLine < 0 || currentLine >= lyricLines.size) {
            return
        }
        // highlight new line
        val newViews = lineViews.get(currentLine, emptySet())
        var targetView: RelativeLayout? = null
        var minBottom = Int.MAX_VALUE
        for (binding in newViews) {
            binding.txtLyrics.isSelected = true
            val bottom = binding.root.bottom
            // 가장 위에 있는 가사 라인을 목표로 스크롤 매칭
            if (bottom < minBottom && minBottom > 0) {
                targetView = binding.root
                minBottom = bottom
            }
        }
        // Scrolls only while autoScroll is on; an exception from scrollToView is printed and the
        // highlight stays in place.
        if (autoScroll && targetView != null) {
            try {
                binding?.musicPlayerLyricScrollView?.scrollToView(targetView, autoScroll)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // call only on main thread
    private fun syncLyricPosition() {
        // Highlights the line whose timestamp is the last one not greater than the player
        // position, or clears the highlight when the position is before the first line. It touches
        // views, so the timer posts it to the main looper and onResume calls it directly.
        val position = player.getCurrentPosition()
        if (lyricLines.isEmpty()) {
            return
        }
        if (position < lyricLines[0].timestamp) {
            highlightLine(-1)
            return
        }

        // binary search for the right line
        var min = 0
        var max = lyricLines.size
        while (min != max) {
            val index = (min + max) / 2
            // index equals min only once max - min is 1, so min is already the answer.
            if (index == min || index < 0) {
                break
            }
            val time = lyricLines[index].timestamp
            if (position > time) {
                min = index
            } else if (position < time) {
                max = index
            } else {
                highlightLine(index)
                return
            }
        }
        highlightLine(min)
    }

    /**
     * Keeps syncing until requestStop is called. An interrupt only cuts the current sleep short
     * and the loop continues.
     */
    private inner class LyricTimerThread : Thread() {

        private var stopped = false

        override fun run() {
            while (!stopped) {
                // Posts to the main looper because syncLyricPosition reads the player and changes
                // views, which must happen on the main thread.
                Handler(Looper.getMainLooper()).post { syncLyricPosition() }
                try {
                    sleep(500)
                } catch (ignore: InterruptedException) {
                }
            }
        }

        fun requestStop() {
            stopped = true
        }
    }

    /**
     * Stores the fetched lyric under the key that PathUtil.getFileMd5 gives for the song's file,
     * publishes the parsed lines, and closes the activity. A null key shows an "unsupported
     * format" toast and nothing is saved.
     */
    fun applyLyric() {
        Analytics.logEvent("lyrics_apply_click")
        val lyric = lyricText ?: return
        val song = song!!
        val format = PathUtil.getFileMd5(song.filePath)
        if (format == null) {
            ToastUtils.show(requireContext(), R.string.not_supported_format_top)
            return
        }
        val lyricApi = LyricApi
        var id = lyricApi.savedId().toLong()
        var title = lyricApi.savedTitle()
        var artist = lyricApi.savedArtist()
        // The saved title and artist are kept only when the saved id matches the fetched song id.
        // Otherwise the fetched id is used with blank strings, so if the saved id is 42 and the
        // fetched id is 57, the result is id 57, "" and "".
        if (id != syncedPosition) {
            id = syncedPosition.toInt().toLong()
            title = ""
            artist = ""
        }
        LyricDbHelper.instance
            .saveLyric(format, lyricApi.buildLyricText(lyric, id, title, artist))
        lyricApi.setSavedTitle(title)
        lyricApi.setSavedArtist(artist)
        val lyricLines = lyricApi.parseLyricLines(lyric)
        // LyricState.Loaded and the confirmation toast are sent only when parsing yields lines,
        // but the saved title and artist are updated and the activity finishes in either case.
        if (lyricLines.isNotEmpty()) {
            lyricApi.setLyricLines(lyricLines)
            EventBus.getDefault()
                .post(LyricState.Loaded(this.song!!, lyricLines, id.toInt().toLong(), title, artist))
            ToastUtils.show(requireContext(), R.string.search_lyric_viewer_selected_apply_toast)
        }
        if (nothingSearch) {
            RankingSyncManager
                .getInstance()
                .requestLyricsLink(format, id.toInt(), this.song?.mediaId ?: 0L)
        }
        requireActivity().finish()
    }

    private fun searchLyric() {
        // The background step fetches the raw lyric for songId and drops everything up to and
        // including the first newline. With no newline, indexOf returns -1, so substring(0) keeps
        // the whole text.
        searchTask = AsyncUtils.runInBackground(object : AsyncUtils.TaskCallback {
            override fun run(): String? {
                val lyricApi = LyricApi
                val rawContent = lyricApi.fetchRawLyric(songId)
                return if (rawContent != null) {
                    rawContent.substring(rawContent.indexOf('\n') + 1)
                } else null
            }

            // Hides the loading view and puts a full-size network error view into the root layout;
            // the lyric area stays hidden.
            override fun onError(e: Exception) {
                loadingView.visibility = View.GONE
                searchTask = null
                val errorView = ErrorDialogBuilder(requireActivity())
                    .setMessage(R.string.search_lyric_error_network_for_search)
                    .root
                errorView.layoutParams = LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.MATCH_PARENT
                )
                binding?.root?.addView(errorView)
            }

            // A null result gets the same error view as a failure. Otherwise the result is stored,
            // parsed into lyricLines and rendered.
            override fun onResult(result: Any?) {
                val lyricText = result as String?
                loadingView.visibility = View.GONE
                searchTask = null
                if (lyricText == null) {
                    val errorView = ErrorDialogBuilder(requireActivity())
                        .setMessage(R.string.search_lyric_error_network_for_search)
                        .root
                    errorView.layoutParams = LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT
                    )
                    binding?.root?.addView(errorView)
                    return
                }
                binding?.mainContents?.visibility = View.VISIBLE
                // Records the fetched id so that the apply methods can tell whether LyricApi's
                // saved id belongs to this song.
                syncedPosition = songId!!.toLong()
                this@LyricResultFragment.lyricText = lyricText
                val lyricApi = LyricApi
                lyricLines = lyricApi.parseLyricLines(lyricText)
                renderLyrics()
            }

        })
    }

    /**
     * Inflates one view per sub-line of each lyric line. Each view gets the line's timestamp as
     * its tag and a touch listener built from that timestamp, and only highlighted sub-lines go
     * into lineViews. Any previous timer is stopped first, so at most one timer started by this
     * method keeps running.
     */
    private fun renderLyrics() {
        lineViews.clear()
        var lineLayout: LyricLineBinding
        timer?.requestStop()
        timer = null

        for (i in lyricLines.indices) {
            val line = lyricLines[i]
            val textCount = line.lineCount
            val time = line.timestamp
            val set: MutableSet<LyricLineBinding> = HashSet(textCount)
            for (j in 0 until textCount) {
                lineLayout = LyricLineBinding.inflate(layoutInflater)
                if (line.isHighlighted(j)) {
                    set.add(lineLayout)
                }
                lineLayout.txtLyrics.text = line.getLine(j)
                lineLayout.txtLyrics.tag = time
                lineLayout.root.setOnTouchListener(TouchListener(time.toInt()))
                binding?.musicPlayerLyricContainer?.addView(lineLayout.root)
            }
            lineViews.put(i, set)
        }

        binding?.musicPlayerLyricScrollView?.visibility = View.VISIBLE
        loadingView.visibility = View.GONE
        binding?.musicPlayerLyricScrollView?.setIsSynced(true)
        // Starts at the top of the list; the first timer tick then moves to the current line.
        binding?.musicPlayerLyricScrollView?.requestScroll(0, true)

        // Started only after the views and lineViews are filled, so the first sync finds views to
        // select.
        timer = LyricTimerThread()
        timer?.start()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Subscribes before reading the arguments; player events are delivered on the main thread
        // and handled by onEvent.
        subscription = RxBus.requireInstance().playerEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event -> onEvent(event) }) { obj -> obj.printStackTrace() }

        val args = arguments
        // Without arguments the activity finishes with result code 100 and the rest of setup is
        // skipped.
        args ?: run {
            requireActivity().setResult(100)
            requireActivity().finish()
            return
        }

        songId = args.getString("id")
        song = args.getParcelable("songItem")
        title = args.getString("title")
        artist = args.getString("artist")
        nothingSearch = arguments?.getBoolean("nothingSearch") ?: false
        // A missing id or song also finishes the activity with result code 100, but setup
        // continues after that call.
        if (songId == null || song == null) {
            requireActivity().setResult(100)
            requireActivity().finish()
        }
        completeType = args.getInt("completeType", 0)
        PlayerHolder.getInstance().ensureStarted()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = SearchLyricViewerBinding.inflate(inflater, container, false)

        binding?.actionBarBack?.setOnClickListener { requireActivity().onBackPressed() }
        binding?.mainContents?.visibility = View.GONE
        binding?.songinfoTitle?.text = title
        binding?.songinfoArtist?.text = artist
        binding?.musicPlayerLyricScrollView?.setOnTouchListener { v: View?, event: MotionEvent ->
            when (event.action) {
                // Any direct touch stops auto-following, so scrolling by hand is not overridden by
                // the next sync; returning false lets the scroll view still handle the event.
                MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_OUTSIDE -> autoScroll =
                    false
            }
            false
        }
        if (completeType == 1) {
            binding?.attachButton?.setText(R.string.search_lyric_viewer_selected_button)
        }
        binding?.attachButton?.setOnClickListener {
            if (completeType == 1) {
                applyUnsyncedLyric()
            } else {
                applyLyric()
            }
        }
        // The loading view covers the screen until a fetch callback or renderLyrics hides it.
        loadingView = LoadingViewBuilder(requireActivity()).build()
        binding?.root?.addView(loadingView)
        searchLyric()
        return binding?.root
    }

    /**
     * Created in onCreate and disposed either in onDestroy or when playback stops.
     */
    private var subscription: Disposable? = null

    override fun onDestroy() {
        super.onDestroy()

        subscription?.dispose()
        subscription = null

        if (searchTask?.status != AsyncTask.Status.FINISHED) {
            searchTask?.cancel(true)
        }
        timer?.requestStop()
        timer = null
    }

    /**
     * With binding null, later callbacks skip their view work through safe calls. Clearing
     * lineViews makes a late timer sync find empty sets instead of bindings from the destroyed
     * view.
     */
    override fun onDestroyView() {
        super.onDestroyView()

        binding = null
        lineViews.clear()
    }

    fun onEvent(event: MediaPlayerEvent?) {
        // Only Stopped and Completed close the screen; every other event is ignored.
        when (event) {
            is MediaPlayerEvent.Stopped -> releaseAndClose()
            is MediaPlayerEvent.Completed -> releaseAndClose()
            else -> {}
        }
    }

    override fun onResume() {
        super.onResume()
        // Syncs at once so that the highlight is correct on return without waiting up to 500 ms
        // for the timer.
        syncLyricPosition()
    }

    /**
     * Chooses the id, title and artist in the same way as applyLyric, but skips the file key check
     * and the database save. It posts LyricState.ShowLyric with the built text and then finishes.
     */
    private fun applyUnsyncedLyric() {
        Analytics.logEvent("lyrics_apply_click")
        val lyric = lyricText ?: return
        val lyricApi = LyricApi
        var id = lyricApi.savedId().toLong()
        var title = lyricApi.savedTitle()
        var artist = lyricApi.savedArtist()
        if (id != syncedPosition) {
            id = syncedPosition.toInt().toLong()
            title = ""
            artist = ""
        }
        EventBus.getDefault().post(
            LyricState.ShowLyric(
                song!!,
                lyricApi.buildLyricText(lyric, id, title, artist)
            )
        )
        requireActivity().finish()
    }

    companion object
}
