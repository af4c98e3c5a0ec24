/*
 * Lets the user time lyric lines against playback. Lyrics are regrouped into groups of one to
 * three text segments and shown as rows between an intro row and an end row. Each press of the set
 * button stamps the next group with the player's current position. Lyrics come from LyricApi at
 * once or later through the LyricState.Loaded event, and a countdown posted through the handler
 * starts playback in the embedded LyricEditFragment. lyricLines, lineViews and currentLine are
 * shared state: row 0 is the intro, row r from 1 to n shows group r-1, and row n+1 is the end row.
 * Event bus and player-event subscriptions live between onResume and onPause, and applying filters
 * the serialized lyric off the main thread, saves it, posts LyricState.Loaded and finishes with
 * RESULT_OK.
 */
package com.dorvira.alsong.lyricedit

import android.app.Activity
import android.content.Intent
import android.graphics.drawable.Animatable
import android.os.Bundle
import android.os.Handler
import android.os.Message
import android.text.InputType
import android.util.SparseArray
import android.view.GestureDetector
import android.view.MotionEvent
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import androidx.core.content.ContextCompat
import androidx.lifecycle.lifecycleScope
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.dialog.InputConfig
import com.dorvira.alsong.lyric.LyricApi
import com.dorvira.alsong.lyric.LyricApi.LyricLine
import com.dorvira.alsong.lyric.LyricDbHelper
import com.safedk.android.utils.Logger
import org.greenrobot.eventbus.ThreadMode
import unnamed.ActivitySyncLyricEditBinding
import unnamed.AlbumArt.AlbumArtLoader
import unnamed.AlbumArt.AlbumArtLoadedEvent
import unnamed.AlertDialogFactory
import unnamed.Analytics
import unnamed.HiltSyncLyricEditActivity
import unnamed.Checkable2
import unnamed.DialogBuilder
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import unnamed.FormatHelper
import unnamed.ConfirmDialog
import unnamed.AlsongLog
import unnamed.LyricFetcher
import unnamed.LyricFilterUseCase
import unnamed.LyricLineBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import unnamed.MediaPlayerEvent
import unnamed.PathUtil
import unnamed.LyricState
import unnamed.Prefs
import unnamed.RxBus
import org.greenrobot.eventbus.Subscribe
import unnamed.ToastUtils
import java.util.ArrayList
import java.util.HashSet
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * 싱크 가사 편집 Activity
 * 가사를 라인 단위로 동기화하는 기능을 제공합니다.
 */
class SyncLyricEditActivity : HiltSyncLyricEditActivity(), Checkable2
{
    // Entry points that open this screen for a result, with the song passed as a parcelable extra
    // under the key "song", which initContent reads back.
    companion object Launcher
    {
        // The only message code the handler reacts to; every message with it runs one countdown
        // step.
        private const val SYNC_HANDLER_CMD_START = 1024

        // Callers receive the result through onActivityResult with their own requestCode: 113 from
        // the move-to-edit button, RESULT_OK after a successful apply.
        fun start(activity: Activity, song: Song?, requestCode: Int)
        {
            val intent = Intent(activity, SyncLyricEditActivity::class.java)

            intent.putExtra("song", song)
            startActivityForResultSafely(activity, intent, requestCode)
        }

        // Logs a fixed tag string before launching; a null intent makes the call a no-op.
        fun startActivityForResultSafely(activity: Activity, intent: Intent?, requestCode: Int)
        {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            if (intent == null)
            {
                return
            }
            activity.startActivityForResult(intent, requestCode)
        }
    }

    // ready starts true and is not reassigned anywhere here, so this always reports true.
    override fun isReady(): Boolean {
        return ready
    }

    private lateinit var binding: ActivitySyncLyricEditBinding
    // Stays null if neither the intent nor the saved state holds a song, in which case initContent
    // stops before wiring any views.
    private var song: Song? = null
    // Holds the groups currently being timed; each group's timestamp is the playback position, in
    // milliseconds as read from the fragment, at which its row became focused.
    private var lyricLines: List<LyricLine>? = null
    // Keys run contiguously from 0 to n+1 once showLyrics has run, so size() equals the row count
    // and a key can be used as an index; each set holds one row binding.
    private val lineViews: SparseArray<Set<LyricLineBinding>> = SparseArray()
    // Cleared by any touch on the scroll view and set again by the set, previous and double-tap
    // actions, so the view follows the focused row only until the user scrolls by hand.
    private var autoScroll = true

    private val lyricEditFragment = LyricEditFragment()

    // Number of segments per group, always 1, 2 or 3 because it only comes from the spinner
    // mapping or from this default.
    private var syncMode = 1
    // Seconds left before playback starts; runCountdown shows 3, 2, 1, then starts and leaves it
    // at -1 so later steps do nothing.
    private var countdown = 3
    private var textColor = 0
    // Index of the focused row in lineViews; -1 means no row is focused yet, and values above 0
    // mean some timing work would be lost, which is why several actions ask for confirmation then.
    private var currentLine = 0
    // Lets showLyrics build the rows once per sync session; resetSync clears it so a mode change
    // can rebuild them.
    private var syncStarted = false
    // True between onPause and onResume; highlightLine and syncCurrentPosition do nothing while it
    // is set.
    private var paused = false

    private var playerDisposable: Disposable? = null

    lateinit var getLyricFilteredMaliciousWords: LyricFilterUseCase

    // Both dialogs are built in showNicknameInput at the end of initContent, so onApplyClicked and
    // onBackPressed rely on that having run.
    private lateinit var nicknameDialog: DialogBuilder
    private lateinit var syncCancelDialog: ConfirmDialog

    private var ready = true

    // Built with the no-argument Handler constructor during construction on the main thread, so
    // countdown messages run on the UI thread.
    private val handler = object : Handler()
    {
        override fun handleMessage(msg: Message)
        {
            when (msg.what)
            {
                SYNC_HANDLER_CMD_START -> runCountdown()
            }
        }
    }

    override fun initContent(savedInstanceState: Bundle?)
    {
        binding = ActivitySyncLyricEditBinding.inflate(layoutInflater)
        setContentView(binding.root)
        applyEdgeToEdge(binding.root)

        // The saved-state fallback only applies when the intent carries no song; a null result
        // from both ends setup here.
        song = intent.getParcelableExtra("song")
        if (song == null)
        {
            if (savedInstanceState != null)
            {
                song = savedInstanceState.getCharSequence("song") as Song?
            }
            if (song == null)
            {
                return
            }
        }

        // Cached because showLyrics paints the intro row with it on every rebuild.
        textColor = ContextCompat.getColor(this, R.color.text_primary)

        initViews()

        syncMode = 1
        // Regroups whatever lyricLines holds after initViews has loaded, one segment per group; an
        // empty or null list yields an empty list.
        lyricLines = buildLineGroups(syncMode)

        // Spinner entries 0 to 2 map to one, two or three segments per group; setSelection(0) runs
        // before the listener is attached and matches the default mode 1.
        val adapter = ArrayAdapter.createFromResource(
            this,
            R.array.sync_line_array,
            R.layout.sort_spinner_item
        )
        adapter.setDropDownViewResource(R.layout.spinner_dropdown_item)
        binding.spinnerSyncLine.adapter = adapter
        binding.spinnerSyncLine.setSelection(0)
        binding.spinnerSyncLine.onItemSelectedListener = object : AdapterView.OnItemSelectedListener
        {
            override fun onItemSelected(
                parent: AdapterView<*>?,
                view: View?,
                position: Int,
                id: Long
            )
            {
                val newMode = when (position)
                {
                    0 -> 1
                    1 -> 2
                    2 -> 3
                    else -> 1
                }

                // Reselecting the current mode does nothing. This is also why restoring the old
                // selection in the negative branch does not loop back here.
                if (newMode != syncMode)
                {
                    // Rows already timed would be discarded, so the change goes through a yes/no
                    // dialog; without timed rows it applies at once.
                    if (currentLine > 0)
                    {
                        val onPositive: (String?) -> Unit = {
                            AlsongLog.d("onPositive")
                            syncMode = newMode
                            resetSync()
                            showLyrics(lyricLines ?: emptyList())
                        }
                        val okConfig = ButtonConfig(getString(R.string.yes),onPositive)
                        // Puts the spinner back on the old mode, whose position is syncMode - 1
                        // (mode 2 shows position 1).
                        val onNegative: (String?) -> Unit = {
                            AlsongLog.d("onNegative")
                            binding.spinnerSyncLine.setSelection(syncMode - 1)
                        }
                        val cancalConfig = ButtonConfig (getString(R.string.no),onNegative)
                        val lineChangeDialog = AlertDialogFactory.buildActivityButtonDialog(
                            this@SyncLyricEditActivity,
                            "sync_line_change_dialog",
                            okConfig,cancalConfig
                        ).setMessage(getString(R.string.ask_sync_line_change))

                        lineChangeDialog.show(supportFragmentManager, "sync_line_change_dialog")
                    }

                    else
                    {
                        // Drops any pending countdown step so a countdown already started on the
                        // old rows cannot continue on the rebuilt ones.
                        handler.removeCallbacksAndMessages(null)
                        syncMode = newMode
                        resetSync()
                        showLyrics(lyricLines ?: emptyList())
                    }

                }
            }

            override fun onNothingSelected(parent: AdapterView<*>?) {}
        }

        binding.btnMoveToLyricEdit.setOnClickListener { onSetClicked(it) }

        // Builds the nickname and cancel dialogs without showing them.
        showNicknameInput()
    }

    /**
     * 뷰 초기화
     */
    private fun initViews()
    {

        // Routed through onBackPressed so the back button in the layout gets the same
        // confirm-if-timed behaviour.
        binding.btnBack.setOnClickListener{ onBackPressed() }

        // LyricEditFragment 추가
        supportFragmentManager.beginTransaction().replace(
            R.id.playbar_contents,
            lyricEditFragment
        ).commit()
        // The fragment is given the song and listener right after the commit is queued; the
        // listener later enables the sync buttons when playback starts.
        lyricEditFragment.setSong(this, song)
        lyricEditFragment.setListener(lyricEditListener)

        binding.layoutLyricOverlay.btnReload.setOnClickListener(OverlayClickListener())

        // Every tracked action clears autoScroll, and returning false leaves the touch to the
        // scroll view so manual scrolling still works.
        binding.lyricScrollView.setOnTouchListener(
            View.OnTouchListener { v, event ->
                when (event.action)
                {
                    MotionEvent.ACTION_DOWN -> autoScroll = false
                    MotionEvent.ACTION_OUTSIDE,
                    MotionEvent.ACTION_UP,
                    MotionEvent.ACTION_CANCEL -> autoScroll = false
                }
                false
            }
        )

        binding.btnPrevSyncLyric.setOnClickListener(buttonClickListener)
        binding.btnSetSyncLyric.setOnClickListener(buttonClickListener)
        binding.btnApplySyncLyric.setOnClickListener(buttonClickListener)

        // The start button and the sync button bar are mutually exclusive; onStartClicked and
        // resetSync flip them.
        binding.btnStartSync.visibility = View.VISIBLE
        binding.layoutSyncButtons.visibility = View.GONE
        binding.btnStartSync.setOnClickListener { onStartClicked(it) }

        showSong(song)
        updateAlbumArt()
        // Must come after the views above are wired, because it may call showLyrics immediately
        // when lyrics are already cached.
        loadLyricsOrPrepare()
    }

    // Previous and set stay disabled until lyricEditListener.onPlayingChanged reports playback, so
    // no line can be stamped during the countdown.
    private fun onStartClicked(view: View): Unit
    {
        binding.btnStartSync.visibility = View.GONE
        binding.layoutSyncButtons.visibility = View.VISIBLE

        binding.btnPrevSyncLyric.isEnabled = false
        binding.btnSetSyncLyric.isEnabled = false
        // The first countdown step runs 50 ms later through the handler; each later step is spaced
        // by one second.
        handler.sendMessageDelayed(handler.obtainMessage(SYNC_HANDLER_CMD_START), 50)
    }

    private fun onButtonClick(view: View)
    {
        when (view.id)
        {
            R.id.btn_apply_sync_lyric ->
            {
                onApplyClicked()
            }

            R.id.btn_prev_sync_lyric -> moveToPrevLine()
            // The progress drawable started by runCountdown is stopped on the first press. Its
            // drawable must implement Animatable or the cast throws.
            R.id.btn_set_sync_lyric ->
            {
                val drawable = binding.imgSetSyncAnimation.drawable
                (drawable as Animatable).stop()
                binding.imgSetSyncAnimation.visibility = View.GONE
                // Stamps the next group with the current playback position and moves the focus
                // down one row.
                syncCurrentPosition()
            }
            else -> {}
        }
    }

    // Leaves with result code 113; when rows are already timed the user first confirms, and No
    // only closes the dialog.
    private fun onSetClicked(view: View)
    {
        if (currentLine > 0)
        {
            val onPositive: (String?) -> Unit = {
                setResult(113)
                finish()
            }
            val okConfig = ButtonConfig(getString(R.string.yes),onPositive)

            val cancalConfig = ButtonConfig(getString(R.string.no))
            val lineChangeDialog = AlertDialogFactory.buildActivityButtonDialog(
                this,
                "move_to_lyric_edit_dialog",
                okConfig,cancalConfig
            ).setMessage(getString(R.string.ask_move_to_lyric_edit))
            lineChangeDialog.show(supportFragmentManager, "move_to_lyric_edit_dialog")
        }

        else
        {
            setResult(113)
            finish()
        }
    }

    // The error code is ignored; any LyricState.Progress event closes the screen.
    private fun onLyricError(errorCode: Int)
    {
        finish()
    }

    // Completed and Playing both finish the activity through the branches below, while Paused
    // reaches onPlayStateChanged(false), which does nothing.
    private fun onMediaPlayerEvent(mediaPlayerEvent: MediaPlayerEvent)
    {
        if (mediaPlayerEvent is MediaPlayerEvent.Completed)
        {
            finish()
            return
        }

        if (mediaPlayerEvent is MediaPlayerEvent.Playing)
        {
            onPlayStateChanged(true)
            return
        }

        if (mediaPlayerEvent is MediaPlayerEvent.Paused)
        {
            onPlayStateChanged(false)
            return
        }
    }

    private fun onPlayStateChanged(isPlay: Boolean): Unit
    {
        when(isPlay)
        {
            true ->finish()
            false ->{}
        }
    }

    // Builds all rows from scratch. lyric is stored and then regrouped by syncMode from the
    // segments of its groups. For example, groups [a], [b, c], [d] in mode 2 become [a, b] and [c,
    // d], giving rows intro, "a\nb", "c\nd", end.
    private fun showLyrics(lyric: List<LyricLine>) {

        // Loaded events and reloads may call this again, but the rows are built only once until
        // resetSync clears the flag.
        if (syncStarted) return
        syncStarted = true

        lineViews.clear()
        binding.lyricContainer.removeAllViews()

        lyricLines = lyric
        lyricLines = buildLineGroups(syncMode)



        // Row 0 is the intro row: it gets tag -1 and starts with its focus marker shown, and
        // runCountdown later overwrites its text with the countdown digits.
        run {
            val groupLines: MutableSet<LyricLineBinding> = HashSet(1)
            val initialLineViewBinding = LyricLineBinding.inflate(layoutInflater,binding.lyricContainer, false)
            groupLines.add(initialLineViewBinding)

            val lineContent = getString(R.string.ask_lyric_edit_start_to_text)

            initialLineViewBinding.txtLyrics.text = lineContent
            initialLineViewBinding.txtLyrics.tag = -1

            initialLineViewBinding.txtLyrics.setTextColor(textColor)
            initialLineViewBinding.imgLyricsFocus.visibility = View.VISIBLE
            initialLineViewBinding.root.setOnTouchListener(LineTouchListener(0))

            binding.lyricContainer.addView(initialLineViewBinding.root)
            lineViews.put(0, groupLines)
        }

        // Rows 1..n map to groups 0..n-1, so row k reads group k-1.
        val lineCount = lyricLines!!.size
        var currentLineNumber = 1
        while (currentLineNumber <= lineCount) {
            val lineGroup = lyricLines!![currentLineNumber-1]

            // 두 줄이면 두 줄 그대로 보여준다.
            val segmentCount = lineGroup.lineCount
            // Rebuilding drops earlier timing: every group's timestamp goes back to 0 and its
            // segment highlights are cleared.
            lineGroup.timestamp = 0

            val lineSet: MutableSet<LyricLineBinding> = HashSet(segmentCount)
            var combined = ""

            for (j in 0 until segmentCount) {
                lineGroup.setHighlight(j, false)
                val segmentText = lineGroup.getLine(j)
                combined += segmentText
                // Segments are joined with newlines so a multi-segment group shows as one row of
                // several lines.
                if (j < segmentCount - 1) {
                    combined += "\n"
                }
            }

            val lineViewBinding = LyricLineBinding.inflate(layoutInflater,binding.lyricContainer, false)
            lineSet.add(lineViewBinding)

            lineViewBinding.txtLyrics.text = combined
            lineViewBinding.txtSyncTime.visibility = View.VISIBLE
            // The double-tap handler receives the row index, not the group index, because
            // selectLine works in row numbers.
            lineViewBinding.root.setOnTouchListener(LineTouchListener(currentLineNumber))

            binding.lyricContainer.addView(lineViewBinding.root)
            lineViews.put(currentLineNumber, lineSet)

            currentLineNumber++
        }

        // The end row at key n+1 has no touch listener, so it cannot be picked by double tap.
        val finalGroupLines: MutableSet<LyricLineBinding> = HashSet(1)
        val finalLineViewBinding = LyricLineBinding.inflate(layoutInflater,binding.lyricContainer, false)
        finalGroupLines.add(finalLineViewBinding)

        val finalLineContent = getString(R.string.sync_lyric_edit_end)

        finalLineViewBinding.txtLyrics.text = finalLineContent
        finalLineViewBinding.txtLyrics.tag = -1

        binding.lyricContainer.addView(finalLineViewBinding.root)
        lineViews.put(currentLineNumber, finalGroupLines)

        binding.layoutLyricMessage.root.visibility = View.GONE
        binding.layoutLyricOverlay.root.visibility = View.GONE

        binding.lyricScrollView.visibility = View.VISIBLE
        // setIsSynced and requestScroll(0, true) are calls on the layout's own scroll view and
        // leave it scrolled to the top.
        binding.lyricScrollView.setIsSynced(true)
        binding.lyricScrollView.requestScroll(0, true)

        // With currentLine at -1 this focuses the intro row, as long as lyricLines is non-empty
        // and the screen is not paused.
        syncCurrentPosition()
    }

    private fun resetLyricViews()
    {
        lyricLines = emptyList()
        // -1 means no row is focused, so the next updateHighlight moves to row 0.
        currentLine = -1

        binding.lyricContainer.removeAllViews()

        binding.layoutLyricOverlay.root.visibility = View.GONE
        binding.layoutLyricMessage.root.visibility = View.GONE
        binding.lyricScrollView.visibility = View.GONE
    }

    // Uses LyricApi's cached lines when present; otherwise it shows a waiting message and asks
    // LyricApi to load, and lyrics that arrive later through LyricState.Loaded reach showLyrics
    // via onEvent.
    private fun loadLyricsOrPrepare()
    {
        resetLyricViews()

            val api = LyricApi
            val lines = api.getLyricLines()
            if (lines != null)
            {
                showLyrics(lines)
            }

            else
            {
                showLyricMessage(R.string.lyric_prepare_text)
                api.loadLyrics(song)
            }
    }

    // A stored, non-empty nickname skips the input dialog. Otherwise the input dialog's OK goes to
    // onNicknameEntered, which saves the name and then calls applyNickname.
    fun onApplyClicked() {
        val name = Prefs.getStringPref(applicationContext, "lyricEditNickname")
        if (name == null || name.length < 1) {
            nicknameDialog.setTitle(getString(R.string.nickname_edit_title))
                .setMessage(getString(R.string.nickname_edit_content))
                .setDefaultInput(name)
                .show(supportFragmentManager, "nickname_dialog")
            return
        }
        applyNickname(name)
    }

    // Double-tap jump back to an earlier row. It only moves backwards (position below
    // currentLine), not from the end row (currentLine must be at most n), and never to a negative
    // row.
    fun selectLine(position: Int)
    {
        val lines = lyricLines ?: return

        if (currentLine > position && currentLine <= lines.size && lines.isNotEmpty() && position >= 0)
        {
            // Playback resumes at the timestamp of the group shown on the chosen row. For example,
            // position 3 seeks to group 2's time, and position 0 seeks to 0.
            val timestamp = if (position - 1 >= 0) lines[position - 1].timestamp.toInt() else 0
            lyricEditFragment.seekTo(timestamp)

            if (position < lineViews.size())
            {
                var scrollTarget: View? = null
                var scrollOffset = Int.MAX_VALUE
                val lineSet = lineViews.get(position)

                for (binding in lineSet)
                {
                    binding.txtLyrics.isSelected = true

                    // Only rows 2 and above get a formatted time here; rows 0 and 1 get empty
                    // text.
                    if (position -1 > 0)
                    {
                        binding.txtSyncTime.text = FormatHelper.format(timestamp.toLong())
                        binding.txtSyncTime.visibility = View.VISIBLE
                    }
                    else
                    {
                        binding.txtSyncTime.text = ""
                    }

                    binding.imgLyricsFocus.visibility = View.VISIBLE
                    // Picks the binding with the smallest bottom edge as the scroll anchor; with
                    // one binding per row that is simply the row itself.
                    val firstLineOffset = binding.root.bottom
                    if (firstLineOffset < scrollOffset && scrollOffset > 0)
                    {
                        scrollOffset = firstLineOffset
                        scrollTarget = binding.root
                    }
                }

                if (autoScroll && scrollTarget != null)
                {
                    try {
                        val scrollViewParent = binding.layoutHeader
                        // Centres the row below the header. For example, a row bottom of 1500 with
                        // a header bottom of 200 and a view height of 1000 gives 1500 + 200 - 500
                        // = 1200; a row bottom of 400 gives 100, which is below the header bottom
                        // and clamps to 0.
                        val targetScrollY = scrollOffset + scrollViewParent.bottom - binding.lyricScrollView.height / 2
                        val safeScrollY = if (targetScrollY < scrollViewParent.bottom) 0 else targetScrollY
                        binding.lyricScrollView.requestScroll(safeScrollY, autoScroll)
                    }
                    catch (e: Exception)
                    {
                        e.printStackTrace()
                    }
                }
            }

            // Unselect Previous
            var offset = position +1
            // Every row after the chosen one, up to the old focus, is visually reset. Only the
            // views change here; the groups' stored timestamps are overwritten when those rows are
            // stamped again.
            while (offset <= currentLine)
            {
                val lineSet = lineViews.get(offset)
                for (binding in lineSet)
                {
                    binding.txtLyrics.isSelected = false
                    binding.txtSyncTime.text = "0:00"
                    binding.txtSyncTime.visibility = View.VISIBLE
                    binding.imgLyricsFocus.visibility = View.GONE
                }
                offset++
            }

            currentLine = position
        }
    }

    // Also called from onEventMainThread, so newly loaded art replaces the placeholder without
    // further work.
    fun updateAlbumArt()
    {
        val albumArtState = AlbumArtLoader
        // 상태 값 3일 때 비트맵 앨범아트를 사용
        if (albumArtState.state == 3)
        {
            binding.imgAlbumArt.setImageBitmap(albumArtState.artwork)
            return
        }
        binding.imgAlbumArt.setImageDrawable(ContextCompat.getDrawable(this, R.drawable.ic_albumart_like))
    }

    // Reached from the LyricState.Seek event, whose position field is passed in as the code; code
    // 5 returns at once.
    fun showTimeServiceError(errorCode: Int)
    {
        if (errorCode == 5)
        {
            return
        }

        if (errorCode == 6)
        {
            val lyricFetcher = LyricApi
            val sig = lyricFetcher.serviceNoticeMessage()
            if (sig != null)
            {
                if (lyricFetcher.serviceStartTime() != null && lyricFetcher.serviceEndTime() != null)
                {
                    val tokenMessage = String.format(
                        resources.getString(R.string.time_service_pm),
                        lyricFetcher.serviceStartTime(),
                        lyricFetcher.serviceEndTime()
                    )
                    val combinedMessage = String.format("%s\n%s", lyricFetcher.serviceNoticeMessage(), tokenMessage)
                }
                else
                {
                    val signatureMessage = lyricFetcher.serviceNoticeMessage()
                }
            }

            return
        }
    }

    // Moves the focus from currentLine to position and restyles both rows; isDown decides whether
    // the row being left keeps its time label, which is true when moving forward and false when
    // going back.
    fun highlightLine(position: Int, isDown: Boolean) {
        if (paused) return

        // The first part restyles the row losing focus, and is skipped when nothing was focused
        // (-1).
        if (currentLine >= 0 && currentLine < lineViews.size()) {
            val unselectGroupLine: Set<LyricLineBinding> = lineViews.get(currentLine)
            val it = unselectGroupLine.iterator()
            while (it.hasNext()) {
                val lineViewBinding = it.next()

                if (currentLine == 0) {
                    lineViewBinding.txtLyrics.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.text_quaternary
                        )
                    )
                } else if (currentLine == lineViews.size() - 1) {
                    lineViewBinding.txtLyrics.setTextColor(
                        ContextCompat.getColor(
                            this,
                            R.color.text_primary
                        )
                    )
                }
                lineViewBinding.txtLyrics.isSelected = false

                // The intro row, the end row, and any row left while going back lose their time
                // label. A group row left while moving forward shows its own group's timestamp,
                // because row r reads lyricLines[r - 1].
                if (currentLine <= 0 || currentLine > lyricLines!!.size || !isDown) {
                    lineViewBinding.txtSyncTime.text = ""
                    lineViewBinding.txtSyncTime.visibility = View.GONE
                } else {
                    val prevLine = lyricLines!![currentLine - 1]
                    lineViewBinding.txtSyncTime.text = FormatHelper.format(prevLine.timestamp)
                    lineViewBinding.txtSyncTime.visibility = View.VISIBLE
                }
                lineViewBinding.imgLyricsFocus.visibility = View.GONE
            }
        }
        // currentLine is updated before the range check, so an out-of-range position still clears
        // the focus without styling any row.
        currentLine = position

        if (currentLine < 0 || currentLine >= lineViews.size()) return

        var scrollView: View? = null
        var top = Int.MAX_VALUE
        // The second part styles the newly focused row: the intro row in primary text, the end row
        // in inverse text with a disabled tint behind the focus marker, and group rows with their
        // stamped time.
        val selectGroupLine = lineViews.get(currentLine)

        val it = selectGroupLine.iterator()
        while (it.hasNext()) {
            val lineViewBinding = it.next()

            val textView = lineViewBinding.txtLyrics
            // Row 0 is styled here. The end row uses the inverse colour and disabled tint below.
            if (currentLine == 0) {
                textView.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.text_primary
                    )
                )
            } else if (currentLine == lineViews.size() - 1) {
                lineViewBinding.txtLyrics.setTextColor(
                    ContextCompat.getColor(
                        this,
                        R.color.text_primary_inverse
                    )
                )
            }
            lineViewBinding.txtLyrics.isSelected = true

            if (currentLine <= 0 || currentLine > lyricLines!!.size) {
                lineViewBinding.txtSyncTime.text = ""
                lineViewBinding.txtSyncTime.visibility = View.GONE
            } else {
                val prevLine = lyricLines!![currentLine - 1]
                lineViewBinding.txtSyncTime.text = FormatHelper.format(prevLine.timestamp)
                lineViewBinding.txtSyncTime.visibility = View.VISIBLE
            }

            lineViewBinding.imgLyricsFocus.setBackgroundColor(
                if (currentLine == lineViews.size() - 1) ContextCompat.getColor(
                    this,
                    R.color.bg_tint_disabled
                ) else ContextCompat.getColor(
                    this,
                    R.color.bg_primary
                )
            )
            lineViewBinding.imgLyricsFocus.visibility = View.VISIBLE
            val rowBottom = lineViewBinding.root.bottom
            if (rowBottom < top && top > 0) {
                scrollView = lineViewBinding.root
                top = rowBottom
            }
        }

        // Uses the same centring as selectLine, where a target above the header bottom clamps to
        // 0, and only while autoScroll is on.
        if (autoScroll && scrollView != null) {
            try {
                val final_top =
                    top + binding.layoutHeader.bottom - binding.lyricScrollView.height / 2
                // A target above the header clamps to the top.
                val y = if (final_top < binding.layoutHeader.bottom) 0 else final_top
                binding.lyricScrollView.requestScroll(y, autoScroll)
            } catch (scrollToException: Exception) {
                scrollToException.printStackTrace()
            }
        }
    }

    // Undoes the last stamp. For example, from row 3 it clears group 2's timestamp (the group on
    // row 3), seeks to group 1's time and focuses row 2. From the end row n+1 it keeps all stamps,
    // seeks to group n-1's time and refocuses row n.
    fun moveToPrevLine()
    {
        val lines = lyricLines ?: return

        autoScroll = true
        binding.btnSetSyncLyric.visibility = View.VISIBLE
        binding.btnApplySyncLyric.visibility = View.GONE
        // Focus never goes below the intro row; from row 0 this refocuses row 0 and seeks to 0.
        val select = (currentLine - 1).coerceAtLeast(0)

        // Skipped when select is n, meaning the end row is being left; that row has no group of
        // its own.
        if (select < lines.size)
        {
            val line = lines[select]
            line.timestamp = 0

            val count = line.lineCount
            for (i in 0 until count)
            {
                line.setHighlight(i, false)
            }
        }

        if (select <= lines.size)
        {
            val previous = select -1
            val timestamp = if (previous >= 0) lines[previous].timestamp.toInt() else 0
            lyricEditFragment.seekTo(timestamp)
            // Passing false hides the time label on the row being left, since its stamp is no
            // longer valid.
            highlightLine(select, false)
        }
    }

    // Re-applies the selected state from currentLine on resume; it relies on lineViews keys being
    // contiguous from 0, and the null check covers rows that were never built.
    fun refreshSelection()
    {
        var i = 0
        val size = lineViews.size()
        while (i < size)
        {
            val groupLines = lineViews[i]
            if (groupLines != null)
            {
                val selected = i == currentLine
                for (lineViewBinding in groupLines)
                {
                    lineViewBinding.txtLyrics.isSelected = selected
                    lineViewBinding.imgLyricsFocus.visibility =
                        if (selected) View.VISIBLE else View.GONE
                }
            }
            i++
        }
    }

    // Disposes the player-event subscription and clears the field, so subscribeToPlayerEvents can
    // attach a new one later.
    fun cancelPlayback()
    {
        val disposable = playerDisposable
        if (disposable != null)
        {
            disposable.dispose()
            playerDisposable = null
        }
    }

    // One shared listener for the previous, set and apply buttons, dispatched by view id in
    // onButtonClick.
    private val buttonClickListener = View.OnClickListener { v -> onButtonClick(v) }

    // --- Lyric Edit Callbacks ---
    private val lyricEditListener = object : LyricEditFragment.LyricEditListener
    {
        override fun onCompleted()
        {
            // Do nothing
        }

        // Prev and set are only usable while the fragment reports playback, so every stamp is
        // taken from a running player; any exception from the view update is swallowed.
        override fun onPlayingChanged(playing: Boolean)
        {
            try
            {
                binding.btnPrevSyncLyric.isEnabled = playing
                binding.btnSetSyncLyric.isEnabled = playing
            }
            catch (_: Exception)
            {
            }
        }
    }

    // The overlay's reload button starts a fresh load; any lyrics obtained then still go through
    // showLyrics and its once-per-session guard.
    inner class OverlayClickListener : View.OnClickListener
    {
        override fun onClick(v: View)
        {
            binding.layoutLyricOverlay.root.visibility = View.GONE
            binding.layoutLyricMessage.root.visibility = View.VISIBLE
            loadLyricsOrPrepare()
        }
    }

    // Flattens the segments of all current groups and starts a new group every lineCount segments,
    // counting across group borders. For example, segments a, b, c, d, e with lineCount 3 give [a,
    // b, c] and [d, e]. Callers pass 1 to 3, and a null lyricLines gives an empty list.
    fun buildLineGroups(lineCount: Int): ArrayList<LyricLine>
    {
        val result = ArrayList<LyricLine>()
        val lines = lyricLines ?: return result

        var group: LyricLine? = null
        var counter = 0

        for (line in lines)
        {
            val segmentCount = line.lineCount
            var i = 0

            while (i < segmentCount)
            {
                // The counter is never reset between source groups, so a new group's segments may
                // be split across two output groups.
                if (counter % lineCount == 0)
                {
                    group = LyricLine()
                    group.timestamp = 0
                    group.appendText(line.getLine(i))
                    result.add(group)
                }
                else
                {
                    group?.appendText(line.getLine(i))
                }

                i++
                counter++
            }
        }

        return result
    }

    // Returns to the pre-start state: the countdown is reloaded, no row is focused, and the rows
    // may be rebuilt. Playback is paused and rewound so the next countdown starts from the
    // beginning.
    fun resetSync()
    {
        countdown = 3
        currentLine = -1
        syncStarted = false

        lyricEditFragment.pausePlayer()
        lyricEditFragment.seekTo(0)

        binding.btnStartSync.visibility = View.VISIBLE
        binding.layoutSyncButtons.visibility = View.GONE
    }

    // Stamps and advances. The group on the row about to gain focus, lyricLines[currentLine], gets
    // currentMusicTime and has all its segments highlighted. From -1 the step only focuses row 0,
    // and the step onto the end row swaps the set button for apply. For example, with 2 groups:
    // -1→0, 0→1 stamps group 0, 1→2 stamps group 1, and 2→3 focuses the end row.
    fun updateHighlight(currentMusicTime: Long)
    {
        val nextLine = currentLine +1
        val lines = lyricLines
        // An empty group list stops here, so with no lyrics not even the intro row is focused.
        if (lines.isNullOrEmpty() || lines.size == 0 || nextLine < 0) return

        if (nextLine == 0)
        {
            highlightLine(nextLine, true)
        }
        else if (nextLine <= lines.size)
        {
            val line = lines[currentLine]
            line.timestamp = currentMusicTime
            val lineCount = line.lineCount
            var i = 0
            while (i < lineCount)
            {
                line.setHighlight(i, true)
                i++
            }
            highlightLine(nextLine, true)
        }
        else if (nextLine == lines.size + 1)
        {
            // Once every group has a time the only remaining action is apply, so set is hidden.
            binding.btnSetSyncLyric.visibility = View.GONE
            binding.btnApplySyncLyric.visibility = View.VISIBLE
            highlightLine(nextLine, true)
        }
    }

    // Entry point for each stamp, both from the set button and from showLyrics; it restores
    // autoScroll so the focused row comes back into view.
    fun syncCurrentPosition()
    {
        if (paused || lyricLines == null) return

        autoScroll = true
        updateHighlight(lyricEditFragment.getCurrentPosition().toLong())
    }

    // Shows a status message in place of the overlay and makes the scroll view scrollable.
    fun showLyricMessage(resId: Int)
    {
        binding.layoutLyricMessage.txtMessage.setText(resId)
        binding.layoutLyricMessage.root.visibility = View.VISIBLE
        binding.layoutLyricOverlay.root.visibility = View.GONE
        binding.lyricScrollView.setScrollable(true)
    }

    // Attached to every row except the end row; it returns true for all events, consuming every
    // touch on the row.
    inner class LineTouchListener(private val lineIndex: Int) : View.OnTouchListener
    {
        private val detector: GestureDetector = GestureDetector(
            this@SyncLyricEditActivity,
            LineGestureListener(lineIndex)
        )
        // Once the detector handles an event, the rest of that gesture is not fed to it;
        // ACTION_DOWN starts a new gesture and resets the flag.
        private var consumed = false

        override fun onTouch(v: View, event: MotionEvent): Boolean
        {
            if (event.action == MotionEvent.ACTION_DOWN)
            {
                consumed = false
            }
            if (!consumed)
            {
                consumed = detector.onTouchEvent(event)
            }
            return true
        }
    }

    inner class LineGestureListener(private val lineIndex: Int) : GestureDetector.SimpleOnGestureListener()
    {
        override fun onSingleTapConfirmed(event: MotionEvent): Boolean
        {
            return true
        }

        /**
         * selectLine runs before autoScroll is set, so its own scroll uses whatever the flag was
         * beforehand; later stamps then scroll again.
         */
        override fun onDoubleTap(event: MotionEvent): Boolean
        {
            selectLine(lineIndex)
            autoScroll = true
            return super.onDoubleTap(event)
        }
    }

    // A null song leaves the title and album text as the layout defines them.
    fun showSong(song: Song?)
    {
        if (song != null)
        {
            binding.txtTitle.text = song.displayName
            binding.txtAlbum.text = song.album
        }
    }

    // One countdown step, shown on the intro row. For countdown 3 it shows "3" and schedules the
    // next step in 1 s, then shows 2 and 1. At 0 it shows the start text, starts the progress
    // animation and starts playback, and the final decrement to -1 makes any further step return
    // early.
    fun runCountdown()
    {
        // Clears duplicates so only one countdown step is ever pending, even if start is triggered
        // twice.
        handler.removeMessages(SYNC_HANDLER_CMD_START)

        if (countdown < 0) return

        val groupLines = lineViews.get(0)

        if (groupLines != null)
        {
            if (countdown > 0)
            {
                for (lineViewBinding in groupLines)
                {
                    lineViewBinding.txtLyrics.text = countdown.toString()
                    lineViewBinding.txtLyrics.isSelected = true
                    lineViewBinding.imgLyricsFocus.visibility = View.VISIBLE
                }

                // The decrement below runs after this post, so the next step sees the next lower
                // value.
                handler.sendMessageDelayed(handler.obtainMessage(SYNC_HANDLER_CMD_START), 1000)
            } else
            {
                for (lineViewBinding in groupLines)
                {
                    lineViewBinding.txtLyrics.setText(R.string.sync_lyric_edit_start)
                    lineViewBinding.txtLyrics.isSelected = true

                    binding.imgSetSyncAnimation.visibility = View.VISIBLE
                    val progressDrawable = binding.imgSetSyncAnimation.drawable
                    (progressDrawable as Animatable).start()

                    lineViewBinding.imgLyricsFocus.visibility = View.VISIBLE
                }
                // Playback begins only after the countdown; the fragment then calls
                // onPlayingChanged, which enables the prev and set buttons.
                lyricEditFragment.setSongAndPlay(this, song, true)
            }

            countdown--
        }
    }

    // Leaving with rows already timed asks first through syncCancelDialog, whose Yes finishes;
    // with only the intro focused or nothing focused it finishes at once.
    override fun onBackPressed() {
        if (currentLine > 0) {
            syncCancelDialog.setTitle(getString(R.string.sync_cancel_dlg_title))
                .setMessage(getString(R.string.ask_sync_lyric_edit_back_pressed))
                .show(supportFragmentManager, "sync_cancel_dialog")
            return
        }
        finish()
    }

    // Releases everything the activity holds: the bus registration, the Rx subscription, the
    // player, and any pending countdown step, which would otherwise touch views after destruction.
    override fun onDestroy()
    {

        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this)
        }

        cancelPlayback()

        lyricEditFragment.releasePlayer()
        handler.removeMessages(SYNC_HANDLER_CMD_START)
        super.onDestroy()
    }

    // Lyrics that finish loading after the screen opened arrive here; showLyrics ignores them once
    // a session has started.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(evt: LyricState.Loaded)
    {
        showLyrics(evt.lyrics)
    }

    // The event's position is handed on as an error code, and any value closes the screen.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(evt: LyricState.Progress)
    {
        onLyricError(evt.position)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(evt: LyricState.Seek)
    {
        showTimeServiceError(evt.position)
    }

    // The event content is not used; the art is re-read from AlbumArtLoader and any exception is
    // dropped.
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(evt: AlbumArtLoadedEvent?)
    {
        try
        {
            updateAlbumArt()
        }

        catch (_: Exception)
        {
        }
    }

    // While paused, stamping and highlighting stop, bus events are not received and playback is
    // paused, so no stamp can be taken while the screen is hidden.
    override fun onPause()
    {
        super.onPause()

        paused = true

        if (EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().unregister(this)
        }

        cancelPlayback()

        lyricEditFragment.pausePlayer()
    }

    // Undoes onPause: the selection styling is re-applied, the seek bar is disabled so timing is
    // only changed through this screen's buttons, and bus and player subscriptions are attached
    // again.
    override fun onResume()
    {
        super.onResume()

        paused = false

        refreshSelection()
        lyricEditFragment.setSeekBarEnabled(false)

        if (!EventBus.getDefault().isRegistered(this))
        {
            EventBus.getDefault().register(this)
        }

        subscribeToPlayerEvents()
    }

    // Confirms the apply with the song's name as the title. The song must be non-null here, as the
    // double-bang dereferences show.
    fun applyNickname(nickname: String): Unit
    {
        // The value from PathUtil.getFileMd5 for the song's file is used as the storage key in
        // applyLyric; a null value means the lyric is not saved and only a toast is shown.
        val onPositive: (String?) -> Unit = { input ->
            val lyricPath = PathUtil.getFileMd5(song!!.filePath)
            if (lyricPath == null)
            {
                ToastUtils.showToast(this, R.string.not_supported_format_top)
            }
            else
            {
                Analytics.logEvent("sync_apply_click")
                applyLyric(nickname, lyricPath, R.string.apply_modified_sync_lyric)
            }
        }

        val okConfig =
            ButtonConfig(
                getString(R.string.apply_sync_lyric),
                onPositive
            )

        val cancalConfig = ButtonConfig(getString(R.string.cancel))
        AlertDialogFactory.buildActivityButtonDialog(
            this,
            "apply_sync_lyric_dialog",
            okConfig,
            cancalConfig
        ).setTitle(song!!.displayName)
            .setMessage(
                getString(
                    R.string.ask_sync_lyric_edit_apply
                )
            )
            .show(supportFragmentManager,"apply_sync_lyric_dialog")
    }

    // Serializes the timed groups, filters them on the IO dispatcher with the nickname, and saves
    // the built text under the given key. Then it announces the result and closes with RESULT_OK.
    // Work is bound to lifecycleScope, so leaving the screen cancels it.
    fun applyLyric(nickname: String?, title: String, messageId: Int)
    {
        val api = LyricApi
        val lines = lyricLines ?: emptyList()
        val rawLyric = api.toLyricString(lines)

        lifecycleScope.launch {
            try{
                val filterResult = withContext(Dispatchers.IO){
                    getLyricFilteredMaliciousWords( LyricFilterUseCase.FilterRequest(nickname ?: "",rawLyric))

                }

                val timeMs = api.savedId().toLong()
                val filteredLyric = filterResult.filteredLyric

                // A filtered result is also passed to LyricFetcher.requestLyric with the song,
                // nickname and filtered text. Either way the filtered text is what gets saved.
                if(filterResult.filtered)
                {
                    LyricFetcher.requestLyric(this@SyncLyricEditActivity,song,nickname,filteredLyric,timeMs)
                }

                val lyricText = api.buildLyricText(filteredLyric, timeMs, api.savedTitle(), nickname)

                val helper = LyricDbHelper.instance
                helper.saveLyric(title, lyricText)

                // Unregistering first keeps the Loaded event posted below from being delivered
                // back to this activity's own onEvent.
                if (EventBus.getDefault().isRegistered(this@SyncLyricEditActivity))
                {
                    EventBus.getDefault().unregister(this@SyncLyricEditActivity)
                }

                cancelPlayback()

                // The event carries the group list with its timestamps, not the filtered text.
                val loadedEvent = LyricState.Loaded(song!!, lyricLines!!, timeMs, api.savedTitle(), nickname)
                EventBus.getDefault().post(loadedEvent)
                ToastUtils.showToast(this@SyncLyricEditActivity, messageId)
                setResult(Activity.RESULT_OK)
                finish()

            }catch (t:Throwable)
            {
                // Cancellation is rethrown so lifecycleScope can stop the coroutine; any other
                // failure leaves the screen open with a failure toast.
                if (t is CancellationException) throw t
                t.printStackTrace()
                ToastUtils.showToast(this@SyncLyricEditActivity, R.string.line_popup_fail_network)
            }

        }
    }

    // The input is limited to 50 characters of plain text. Neither dialog is shown here; they are
    // stored for onApplyClicked and onBackPressed.
    fun showNicknameInput(): Unit
    {
        val hint = getString(R.string.nickname_edit_hint)
        val inputConfig = InputConfig(hint,InputType.TYPE_CLASS_TEXT, 50)
        val onPositive: (String?) -> Unit = { input -> onNicknameEntered(input)}
        val okConfig =
            ButtonConfig(getString(R.string.ok), onPositive)

        val af = AlertDialogFactory.buildActivityInputDialog(this,"nickname_dialog",inputConfig,okConfig)
        nicknameDialog = af

        val builder = AlertDialogFactory.buildActivityButtonDialog(
            this,
            "sync_cancel_dialog",
            ButtonConfig(getString(R.string.yes)) { finish() },
            ButtonConfig(getString(R.string.no))
        )

        syncCancelDialog = builder
    }

    // A blank or whitespace-only entry is ignored and nothing is applied. Otherwise the text is
    // saved as given, untrimmed, and the apply confirmation follows.
    private fun onNicknameEntered(input: String?): Unit
    {
        if (input == null) return

        val nickname = input
        if (nickname.trim().isNotEmpty()) {
            Prefs.putStringPref(this, "lyricEditNickname", nickname)
            applyNickname(nickname)
        }
    }

    // The null check keeps a single subscription even if onResume runs repeatedly. Events are
    // delivered on the main thread to onMediaPlayerEvent, and stream errors are only printed.
    fun subscribeToPlayerEvents() {
        if (playerDisposable != null) return

        val observable = RxBus.requireInstance().playerEvents()
            .observeOn(AndroidSchedulers.mainThread())
        playerDisposable = observable.subscribe(
            this::onMediaPlayerEvent
        ){ error ->
            error.printStackTrace()
        }
    }

}
