/*
 * Lets the user edit the lyrics of one song while it plays, starting either from the lyric lines
 * LyricApi currently holds (local mode) or from lyrics read out of the audio file's tag (tag
 * mode). initContent reads the song and mode from the launching intent and subscribes to EventBus
 * lyric events and RxBus player events. setupViews then starts the playbar and loads the text into
 * the editor. Saving goes through confirmSave and then applyLyricEdit, which rebuilds lyricLines
 * from the editor text and then saves directly, asks to apply, or asks for a nickname and offers
 * an upload. saveLyric writes to LyricDbHelper, updates LyricApi and posts LyricState.Loaded,
 * while lyricText, lyricLines, lyricLineCount and originalLyric are the shared state the load
 * paths set and the save and back paths compare against.
 */
package com.dorvira.alsong.lyricedit

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.view.ContextThemeWrapper
import android.view.MenuItem
import android.view.MotionEvent
import android.view.View
import androidx.appcompat.widget.ForwardingListener
import androidx.appcompat.widget.PopupMenu
import androidx.lifecycle.lifecycleScope
import com.dorvira.alsong.R
import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.dialog.InputConfig
import com.dorvira.alsong.lyric.LyricApi
import com.dorvira.alsong.lyric.LyricDbHelper
import java.io.File
import java.util.ArrayList
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.AlertDialogFactory
import unnamed.Analytics
import unnamed.AsyncUtils
import unnamed.Checkable2
import io.reactivex.disposables.Disposable
import unnamed.InjectableActivity
import unnamed.LyricEditBinding
import unnamed.LyricFetcher
import unnamed.LyricFilterUseCase
import unnamed.LyricsReader
import unnamed.Prefs
import io.reactivex.android.schedulers.AndroidSchedulers
import kotlinx.coroutines.Dispatchers
import unnamed.PathUtil
import unnamed.MediaPlayerEvent
import unnamed.LyricState
import unnamed.RxBus
import unnamed.ToastUtils
import unnamed.ViewUtils

/**
 * 가사를 직접 수정하거나 새로 입력하는 화면
 *
 * 수정 모드에서는 현재 가사를, 생성 모드에서는 파일 태그의 가사를 불러와 편집기에 표시하고,
 * 편집이 끝나면 가사를 저장하고 재생 중인 가사에도 반영합니다.
 */
class LyricEditActivity : InjectableActivity(), Checkable2{
    /**
     * Subscription to RxBus player events made in initContent; it is disposed and cleared in
     * onDestroy.
     */
    private var disposable: Disposable? = null
    /**
     * Player fragment placed in playbar_contents by setupViews; it is paused in onPause, restarted
     * in onResume and released in onDestroy.
     */
    private val playbar: LyricEditFragment = LyricEditFragment()
    private var song: LocalSong? = null // 편집할 노래
    /**
     * Holds MODE_LOCAL_LYRIC or MODE_TAG_LYRIC, chosen from the intent action; it picks titles,
     * button text, dialog strings and which loader runs.
     */
    private var mode = 0 // 모드 (가사 수정/가사 만들기)
    /**
     * Lines currently shown; applyLyricEdit either rewrites their text in place or refills the
     * list, and saveLyric hands it to LyricApi and the Loaded event. It is null after
     * clearLyricState or before anything is displayed.
     */
    private var lyricLines: MutableList<LyricApi.LyricLine>? = null // 공용 가사 객체 저장 리스트
    /**
     * Non-empty only after a tag load succeeds, and displayLyric resets it to empty; a non-empty
     * value makes applyLyricEdit build fresh untimed lines and makes a back press always ask.
     */
    private var lyricText: String? = null // 태그에서 읽어들인 가사
    /**
     * Count of text lines written by displayLyric, summed over each LyricLine's lineCount;
     * applyLyricEdit reuses timestamps only when the edited text splits into exactly this many
     * lines.
     */
    private var lyricLineCount = 0 // 저장된 가사 라인 수
    /**
     * Editor text as last set by displayLyric, with a newline after every line; it is compared to
     * the current text to decide whether anything was edited.
     */
    private var originalLyric = ""
    /**
     * Set when a ShowLyric event delivers lines and cleared by a successful tag load; displayLyric
     * forces the save button visible only when it is true.
     */
    private var syncLoaded = false // 싱크 가사 이벤트로 가사를 받았는가? 초기값 false

    private lateinit var binding: LyricEditBinding
    lateinit var getLyricFilteredMaliciousWords: LyricFilterUseCase

    private var backEnabled = true

    override fun isReady(): Boolean = backEnabled

    /**
     * 가사 로딩 오류 이벤트를 받아 편집기에 안내 문구를 표시합니다.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LyricState.Progress) {
        // Passes the progress position on as an error code; showErrorHint decides what each code
        // does.
        showErrorHint(event.position)
    }

    /**
     * 편집기에 있는 동안 싱크 가사를 받으면 이를 파싱해서
     * 가사를 새로 표시해줍니다.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LyricState.ShowLyric) {
        // A non-empty parse replaces the editor content and marks the lines as synced; an empty
        // result leaves the editor as it is.
        val lyricLineList = LyricApi.parseLyricLines(event.lyrics)
        if (lyricLineList.isNotEmpty()) {
            syncLoaded = true
            displayLyric(lyricLineList)

            if (lyricText?.isNotEmpty() == true || lyricLines != null) {
                ToastUtils.show(this, R.string.ok_sync_lyric)
            }
        }
    }

    /**
     * Playing finishes the screen through onPlayStateChanged, Stopped finishes it directly, and
     * Paused reaches onPlayStateChanged with false, which does nothing; other events are ignored.
     */
    private fun handleMediaPlayerEvent(mediaPlayerEvent: MediaPlayerEvent) = when(mediaPlayerEvent){
        is MediaPlayerEvent.Playing -> onPlayStateChanged(true)
        is MediaPlayerEvent.Stopped -> finish()
        is MediaPlayerEvent.Paused -> onPlayStateChanged(false)
        else -> Unit
    }

    /**
     * Only a true value finishes the activity.
     */
    private fun onPlayStateChanged(isPlay: Boolean) {
        if(isPlay)
            finish()
    }

    /**
     * 가사 라인 리스트를 읽어서 텍스트 에디트에 표시합니다.
     *
     * @param lyric 표시할 가사 줄 리스트
     */
    private fun displayLyric(lyric: MutableList<LyricApi.LyricLine>?) {
        // Appends each sub-line plus a newline, so lines a, b and c give "a\nb\nc\n" and a
        // lyricLineCount of 3.
        var text = ""
        lyricText = ""
        lyricLines = lyric
        lyricLineCount = 0
        // A null list leaves the state reset and the editor views untouched.
        if (lyric == null) return
        for (line in lyric) {
            for (i in 0 until line.lineCount) {
                text += line.getLine(i)
                text += "\n"
                lyricLineCount++
            }
        }

        binding.loadingLayout.root.visibility = View.GONE
        binding.editLyric.visibility = View.VISIBLE
        binding.editLyric.setText(text)

        // This only forces the button visible; otherwise its visibility comes from the TextWatcher
        // in initContent, which is attached after the first load in setupViews.
        if (syncLoaded)
            binding.btnSave.visibility = View.VISIBLE

        // Recorded after setText so that confirmSave, applyLyricEdit and onBackPressed treat
        // exactly this text as unedited.
        originalLyric = text
    }

    /**
     * 현재 가사를 읽어서 표시합니다.
     */
    private fun loadLocalLyric() {
        // Resets the state and hides the editor first, so when LyricApi holds no lines the editor
        // stays hidden.
        clearLyricState()
        if (LyricApi.getLyricLines() != null) {
            // Copies into a new mutable list holding the same LyricLine objects, so setLine in
            // applyLyricEdit changes objects that LyricApi's list also refers to.
            displayLyric((LyricApi.getLyricLines() ?: emptyList()).toMutableList())
        }
    }

    //region TAG LYRIC

    /**
     * 1. 태그 가사 단독 로딩
     * 2. 로딩 후 결과를 판단하여 editLyric에 반영
     * 3. 텍스트가 있으면 저장 버튼 표시
     */
    private fun loadTagLyric() {
        // Reads the tag in the background; lyricText is written there and then read by the UI
        // callbacks, which run on the main thread.
        AsyncUtils.runInBackground(object : AsyncUtils.TaskCallback {
            override fun run(): Any? {
                lyricText = readLyricFile()
                return null
            }

            // On success syncLoaded is cleared; on error the same display runs without touching
            // syncLoaded.
            override fun onResult(result: Any?) {
                runOnUiThread { showTagLyricLoadedAndReset(this@LyricEditActivity) }
            }

            override fun onError(e: Exception) {
                runOnUiThread { showTagLyricLoaded(this@LyricEditActivity) }
            }
        })
    }

    //endregion

    //region UPLOAD

    private fun showUploadDialog(
        md5: String,
        localSyncLyric: String,
        infoId: Int,
    ) {
        // Yes passes md5, lyric and infoId on to uploadLyricWithNickname, while No only closes the
        // dialog.
        val yesButton = ButtonConfig(getString(R.string.yes)) { _ -> onUploadConfirmed(this, md5, localSyncLyric, infoId, "") }
        val noButton = ButtonConfig(getString(R.string.no))
        AlertDialogFactory.buildActivityButtonDialog(this, DIALOG_TAG_UPLOAD_LYRICS, yesButton, noButton)
            .setTitle(getString(R.string.lyric_edit_dlg_title))
            .setMessage(getString(R.string.ask_sync_lyric_edit_apply))
            .show(supportFragmentManager, DIALOG_TAG_UPLOAD_LYRICS)
    }

    private fun uploadLyric(
        nickname: String,
        md5: String,
        localSyncLyric: String,
        infoId: Long,
    ) {
        // Sends the current song, nickname, lyric text and infoId to LyricFetcher.
        LyricFetcher.requestLyric(this, song, nickname, localSyncLyric, infoId)
    }

    /**
     * Filters the nickname and lyric, saves the filtered lyric, and may upload it before finishing
     * with RESULT_OK.
     */
    private fun uploadLyricWithNickname(
        baseMd5: String,
        lyric: String,
        oriLen: Int,
    ) {
        // 닉네임과 가사를 필터링한 뒤 저장하고, 필요하면 업로드
        val nickname = Prefs.getStringPref(this, LYRIC_EDIT_NICKNAME_PREF_KEY)!!

        // Runs on lifecycleScope, so the work stops with the activity; only the filter call moves
        // to the IO dispatcher, and the rest runs back on the main thread.
        this@LyricEditActivity.lifecycleScope.launch {
            runCatching {
                val result = withContext(Dispatchers.IO) {
                    getLyricFilteredMaliciousWords(
                        LyricFilterUseCase.FilterRequest(
                            nickname,
                            lyric,
                        )
                    )
                }

                // The filtered lyric, not the edited one, is what gets saved and possibly
                // uploaded.
                val finalLyric = result.filteredLyric
                // Saved as new, so saveLyric stores the nickname from preferences.
                saveLyric(true, baseMd5, finalLyric, oriLen)

                ToastUtils.show(this@LyricEditActivity, R.string.apply_modified_lyric_nickname)

                // The upload happens only when the filter result reports filtered as true;
                // otherwise the lyric is only saved locally.
                if (result.filtered) {
                    uploadLyric(nickname, baseMd5, finalLyric, oriLen.toLong())
                }

                // RESULT_OK and finish run only if every step above completed without throwing.
                setResult(Activity.RESULT_OK)
                finish()
            }.onFailure {
                // Any failure lands here, including one from saveLyric; a cancellation is printed
                // but shows no toast.
                it.printStackTrace()
                if (it !is CancellationException) ToastUtils.show(this@LyricEditActivity, R.string.line_popup_fail_network)
            }
        }
    }
    //endregion

    //region FIND READ

    private fun readLyricFile(): String? {
        // Runs on the background thread of loadTagLyric and returns tag lyrics only if the file
        // exists and the text is long enough; a missing file, short text or an OutOfMemoryError
        // while reading all give null.
        try {
            val file = File(song!!.filePath)
            if(file.exists()) {
                val lyrics = LyricsReader.readLyrics(file)
                // A tag text of 20 characters returns null, while one of 21 characters is
                // returned.
                if (!lyrics.isNullOrEmpty() && lyrics.length > 20) return lyrics
            }
        } catch (e: OutOfMemoryError) {
            return null
        }
        return null
    }

    //endregion

    //region UI

    override fun initContent(savedInstanceState: Bundle?) {
        // EventBus registration happens before the song is read, so this screen is subscribed even
        // when it returns early for a missing song; onDestroy unregisters it either way.
        binding = LyricEditBinding.inflate(layoutInflater)
        setContentView(binding.root)

        val contentRoot = binding.root
        applyEdgeToEdge(contentRoot)

        EventBus.getDefault().register(this)
        // Player events are handled on the main thread, and errors are only printed.
        disposable = RxBus.requireInstance().playerEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ event: MediaPlayerEvent -> handleMediaPlayerEvent(event) }) { error: Throwable -> error.printStackTrace() }
        val intent = getIntent()
        // The song comes from the intent extra and falls back to savedInstanceState; if both are
        // null the method returns before wiring buttons or loading lyrics.
        song = intent.getParcelableExtra("song")
        if (song == null) {
            song = savedInstanceState?.getCharSequence("song") as LocalSong?
            if (song == null) return
        }

        // launch stores the mode as the action string, so "113" selects local mode and any other
        // action, including null, selects tag mode.
        val action = intent.action
        mode = if(action == MODE_LOCAL_LYRIC.toString())
            MODE_LOCAL_LYRIC
        else
            MODE_TAG_LYRIC

        binding.btnBack.setOnClickListener {
            onBackPressed()
        }
        binding.btnSave.setOnClickListener {
            Analytics.logEvent("lyrics_modify_click")
            // Starts the save flow, which may end in a direct save, a dialog or a nickname prompt.
            confirmSave()
        }
        binding.btnSearch.setOnClickListener { showSearchMenu(this) }

        // setupViews loads lyrics before the TextWatcher below is attached, so a synchronous local
        // load does not trigger it.
        setupViews()

        binding.editLyric.also {
            it.requestFocus()
            it.setSelection(0)
            it.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(text: CharSequence, start: Int, count: Int, after: Int) {}
                override fun onTextChanged(text: CharSequence, start: Int, before: Int, count: Int) {}
                override fun afterTextChanged(editable: Editable) {
                    // Shows the save button when the text has any character above a space, so
                    // whitespace-only text hides it.
                    val islen = editable.toString().trim { it <= ' ' }.isNotEmpty()

                    binding.btnSave.visibility = if (islen) View.VISIBLE else View.GONE
                }
            })
        }
    }

    private fun setupViews() {
        // The first touch release clears any hint set by showErrorHint and removes this listener,
        // so it runs once; returning false keeps normal EditText touch handling.
        binding.editLyric.also { editor ->
            editor.setOnTouchListener { view: View, motionEvent: MotionEvent ->
                if (motionEvent.action == MotionEvent.ACTION_UP) {
                    if (editor.hint?.isNotEmpty() == true) editor.hint = ""
                    editor.setOnTouchListener(null)
                }
                false
            }
        }

        // Attaches the playbar fragment, then starts this song in it.
        supportFragmentManager.beginTransaction()
            .replace(R.id.playbar_contents, playbar)
            .commit()
        playbar.setSongAndPlay(this, song, true)
        // Hidden until displayLyric, a tag load or the TextWatcher finds text to save.
        binding.btnSave.visibility = View.GONE

        // 모드별 UI
        if (mode == MODE_LOCAL_LYRIC) {
            binding.tvTitle.setText(R.string.song_context_menu_lyric_edit)
            binding.btnSave.setText(R.string.song_context_menu_lyric_edit_complete)
            loadLocalLyric()
        } else {
            binding.tvTitle.setText(R.string.song_context_menu_lyric_create)
            binding.btnSave.setText(R.string.song_context_menu_lyric_create)
            loadTagLyric()
        }
    }

    private fun showSearchMenu(activity: LyricEditActivity) {
        // The popup uses a themed context and is anchored to the search button; it is also shown
        // through the popup of its drag-to-open ForwardingListener.
        val context: Context = ContextThemeWrapper(activity, R.style.popUpMenuTheme)
        val popup = PopupMenu(context, activity.binding.btnSearch)
        popup.inflate(R.menu.menu_lyric_search)
        popup.setOnMenuItemClickListener { menuItem -> onSearchMenuItem(activity, menuItem) }
        popup.show()
        (popup.dragToOpenListener as ForwardingListener).popup.show()
    }

    private fun onSearchMenuItem(
        activity: LyricEditActivity,
        item: MenuItem,
    ): Boolean {
        // Only the tag search item reloads the tag lyric; returning false reports the click as not
        // consumed.
        if (item.itemId == R.id.btn_actionbar_tag_search) {
            activity.loadTagLyric()
        }
        return false
    }

    /**
     * Code -4 returns before anything changes. Every other code hides the loading layout, resets
     * its text and shows the editor; -5, -3 and -2 set fixed hints, -1 falls back to reading the
     * tag lyric, -6 builds a service notice, and any other code only shows the editor.
     */
    private fun showErrorHint(errorCode: Int) {
        if (errorCode == -4) {
            return
        }

        binding.loadingLayout.root.visibility = View.GONE
        binding.loadingLayout.tvLoading.setText(R.string.lyric_prepare_text)
        binding.editLyric.visibility = View.VISIBLE

        when(errorCode){
            -5 -> binding.editLyric.setHint(R.string.not_supported_format_top)
            -3 -> binding.editLyric.setHint(R.string.loading_network_weak_text)
            -2 -> binding.editLyric.setHint(R.string.loading_network_block_text)
            -1 -> loadTagLyric()
            -6 -> {
                // With a notice and both times present, the hint is the notice, a newline and the
                // formatted time range. With a notice but a missing time it is only the notice,
                // and with no notice it is a fixed string.
                if (LyricApi.serviceNoticeMessage() != null) {
                    val hint: String = if (LyricApi.serviceStartTime() != null && LyricApi.serviceEndTime() != null) {
                        val format = resources.getString(R.string.time_service_pm)
                        val time = String.format(format, LyricApi.serviceStartTime(), LyricApi.serviceEndTime())
                        String.format("%s\n%s", LyricApi.serviceNoticeMessage(), time)
                    } else {
                        LyricApi.serviceNoticeMessage() ?: ""
                    }
                    binding.editLyric.hint = hint
                } else {
                    binding.editLyric.setHint(R.string.widget_service_pm)
                }
            }
        }
    }

    /**
     * Empties the load state and hides both the loading layout and the editor; displayLyric makes
     * the editor visible again when lines exist.
     */
    private fun clearLyricState() {
        lyricText = null
        lyricLines = null
        lyricLineCount = 0
        originalLyric = ""
        binding.loadingLayout.root.visibility = View.GONE
        binding.editLyric.visibility = View.GONE
    }

    //endregion

    //region SAVE & EDITED
    private fun applyLyricEdit() {
        // A null hash stops the save with a toast before the editor text is read.
        val md5 = PathUtil.getFileMd5(song!!.filePath)
        if (md5 == null) {
            ToastUtils.show(this, R.string.not_supported_format_top)
            return
        }
        val baseMd5: String = md5
        // Normalises CRLF, splits on newlines and drops trailing empty entries, so "a\nb\n\n"
        // gives 2 lines.
        val editString = binding.editLyric.text.toString().replace("\r\n".toRegex(), "\n")
        val editLines = editString.split("\n".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        // This value travels on as the infoId of saveLyric and of any upload.
        val oriLen = LyricApi.savedId()
        var isFtLyric = false
        // With 4 loaded lines and an edit still 4 lines long, the timestamps are kept and each
        // sub-line gets the next edited line; equal counts keep idx inside editLines. 5 edited
        // lines, or any non-empty lyricText, take the else branch.
        if (lyricText.isNullOrEmpty() && lyricLineCount > 0 && lyricLineCount == editLines.size) { // 줄 수가 같으면 기존 가사 줄의 타임스탬프를 유지하고 텍스트만 교체
            isFtLyric = true
            var idx = 0
            for (line in lyricLines!!) {
                for (i in 0 until line.lineCount) {
                    line.setLine(i, editLines[idx++])
                }
            }
        } else { // 타임스탬프 없이 새 가사 줄 생성
            // This branch drops every previous line and timestamp, building one line with
            // timestamp 0 per edited line.
            if (lyricLines == null) {
                lyricLines = ArrayList()
            }
            lyricLines!!.clear()
            for (idx in editLines.indices) {
                val line = LyricApi.LyricLine()
                line.timestamp = 0
                line.setText(editLines[idx])
                lyricLines!!.add(line)
            }
        }
        // The serialised text is what gets saved or uploaded; a null result becomes empty.
        var lyricString = LyricApi.toLyricString(lyricLines!!)
        if (lyricString == null) lyricString = ""

        // A changed synced lyric goes to the upload dialog, asking for a nickname first when none
        // is stored. Unchanged text is saved at once as not new, and any other change asks to
        // apply and then asks about sync.
        if (isFtLyric && editString != originalLyric) { // 싱크 가사를 수정한 경우 닉네임을 확인한 뒤 업로드
            val prevNickname = Prefs.getStringPref(this, LYRIC_EDIT_NICKNAME_PREF_KEY)
            val nickname = Prefs.getStringPref(this, LYRIC_EDIT_NICKNAME_PREF_KEY) ?: ""
            // With no stored nickname the input dialog shows first; only a non-blank entry is
            // stored and leads to the upload dialog. The return stops the upload dialog from also
            // showing at once.
            if (prevNickname == null || prevNickname.isEmpty()) {
                val lyricToUpload = lyricString
                val yesButton = ButtonConfig(getString(R.string.ok)) { nm ->
                    val enteredNickname = nm ?: ""
                    if (enteredNickname.trim().isNotEmpty()) {
                        Prefs.putStringPref(this, LYRIC_EDIT_NICKNAME_PREF_KEY, enteredNickname)

                        showUploadDialog(baseMd5, lyricToUpload, oriLen)
                    }
                }
                // The input is prefilled with the stored nickname, which is empty on this path.
                val config = InputConfig(getString(R.string.nickname_edit_hint), InputType.TYPE_CLASS_TEXT, 50)
                AlertDialogFactory.buildActivityInputDialog(this, DIALOG_TAG_NICKNAME, config, yesButton)
                    .setTitle(getString(R.string.nickname_edit_title))
                    .setMessage(getString(R.string.nickname_edit_content))
                    .setDefaultInput(nickname)
                    .show(supportFragmentManager, DIALOG_TAG_NICKNAME)
                return
            }
            showUploadDialog(baseMd5, lyricString, oriLen)
        } else if (editString == originalLyric) { // 수정 내용이 없으면 바로 저장
            // Saved with isNew false, so saveLyric stores an empty nickname.
            saveLyric(false, baseMd5, lyricString, oriLen)
        } else {
            val yesButton = ButtonConfig(getString(R.string.yes)) { _ ->
                onSyncApplyConfirmed(this, baseMd5, lyricString, oriLen, "")
            }
            val noButton = ButtonConfig(getString(R.string.no))
            // Local mode uses the edit strings, and tag mode uses the create strings.
            val title = if(mode == MODE_LOCAL_LYRIC) R.string.lyric_edit_dlg_title else R.string.lyric_create_dlg_title
            val message = if(mode == MODE_LOCAL_LYRIC) R.string.ask_lyric_edit_apply else R.string.ask_lyric_create_apply

            AlertDialogFactory.buildActivityButtonDialog(this, DIALOG_TAG_LYRIC_APPLY, yesButton, noButton)
                .setTitle(getString(title))
                .setMessage(getString(message))
                .show(supportFragmentManager, DIALOG_TAG_LYRIC_APPLY)
        }
    }

    private fun confirmSave() {
        // Empty text is refused with a toast; whitespace is not trimmed here.
        val editLines = binding.editLyric.text.toString()
        if (editLines.isEmpty()) {
            ToastUtils.show(this, R.string.ask_lyric_edit_empty_toast)
            return
        }
        // Unchanged text still asks before saving, and yes runs applyLyricEdit and finishes;
        // changed text goes straight to applyLyricEdit.
        if (editLines == originalLyric) {
            val yesButton = ButtonConfig(getString(R.string.yes)) { _ ->
                onSaveConfirmed(this, "")
            }
            val noButton = ButtonConfig(getString(R.string.no))
            val title = if(mode == MODE_LOCAL_LYRIC) R.string.lyric_edit_dlg_title else R.string.lyric_create_dlg_title
            val message = if(mode == MODE_LOCAL_LYRIC) R.string.ask_lyric_edit_equals_before else R.string.ask_lyric_create_apply

            AlertDialogFactory.buildActivityButtonDialog(this, DIALOG_TAG_LYRIC_APPLY, yesButton, noButton)
                .setTitle(getString(title))
                .setMessage(getString(message))
                .show(supportFragmentManager, DIALOG_TAG_LYRIC_APPLY)
        } else {
            applyLyricEdit()
        }
    }

    /**
     * Writes the saved title and nickname into LyricApi, replaces the stored lyric for md5, and
     * then publishes lyricLines through LyricApi and a Loaded event. lyricLines must be non-null,
     * which holds after applyLyricEdit has run.
     */
    private fun saveLyric(
        isNew: Boolean,
        md5: String,
        syncLyric: String,
        infoId: Int,
    ) {
        // The stored lyric's first-register name (LyricApi.savedTitle) is kept as it is, whether
        // or not synced lyrics have arrived: LyricApi keeps no other name or id to store.
        var lyricMd5 = if (!syncLoaded) LyricApi.savedTitle() else LyricApi.savedTitle()
        val nickname: String?
        if (isNew) {
            // May be null when no nickname was ever stored; it is passed on as it is.
            nickname = Prefs.getStringPref(this, LYRIC_EDIT_NICKNAME_PREF_KEY)
        } else {
            // For an unchanged save, the nickname is stored empty.
            lyricMd5 = if (!syncLoaded) LyricApi.savedTitle() else LyricApi.savedTitle()
            nickname = ""
        }
        LyricApi.setSavedTitle(lyricMd5)
        LyricApi.setSavedArtist(nickname)

        // 편집된 가사 저장
        LyricDbHelper.instance.replaceLyric(md5, syncLyric, infoId, lyricMd5, nickname)

        // These are the same objects applyLyricEdit just rewrote, so LyricApi and Loaded
        // subscribers see the edited lines; infoId is widened to Long for the event.
        LyricApi.setLyricLines(lyricLines)
        EventBus.getDefault().post(
            LyricState.Loaded(song!!, lyricLines!!, infoId.toLong(), lyricMd5, nickname)
        )
    }

    /**
     * Asks before leaving when a tag lyric was loaded or the text differs from originalLyric, and
     * yes finishes; otherwise the default back handling runs.
     */
    override fun onBackPressed() {
        val editLines = binding.editLyric.text.toString()
        if (!lyricText.isNullOrEmpty() || editLines != originalLyric) {
            val yesButton = ButtonConfig(getString(R.string.yes)) { _ ->
                finishOnConfirm(this, "")
            }
            val noButton = ButtonConfig(getString(R.string.no))
            val title = if(mode == MODE_LOCAL_LYRIC) R.string.lyric_cancel_dlg_title else R.string.lyric_create_cancel_dlg_title
            val message = if(mode == MODE_LOCAL_LYRIC) R.string.ask_lyric_edit_back_pressed else R.string.ask_lyric_create_back_pressed

            AlertDialogFactory.buildActivityButtonDialog(this, DIALOG_TAG_LYRIC_EDIT_BACK, yesButton, noButton)
                .setTitle(getString(title))
                .setMessage(getString(message))
                .show(supportFragmentManager, DIALOG_TAG_LYRIC_EDIT_BACK)
        } else {
            super.onBackPressed()
        }
    }

    private fun finishOnConfirm(
        activity: LyricEditActivity,
        inputString: String,
    ) {
        activity.finish()
    }

    private fun onUploadConfirmed(activity: LyricEditActivity, baseMd5: String, lyric: String, oriLen: Int, inputString: String) {
        activity.uploadLyricWithNickname(baseMd5, lyric, oriLen)
    }

    private fun finishWithSyncResult(
        activity: LyricEditActivity,
        inputString: String,
    ) {
        // Reports RESULT_SYNC_DID_APPLIED to the caller of launch before finishing.
        activity.setResult(RESULT_SYNC_DID_APPLIED)
        activity.finish()
    }

    /**
     * The lyric is saved before the sync question, so both answers leave it saved: yes finishes
     * with RESULT_SYNC_DID_APPLIED, and no finishes with a toast.
     */
    private fun onSyncApplyConfirmed(activity: LyricEditActivity, md5: String, lyric: String, oriLen: Int, inputString: String) {
        activity.saveLyric(true, md5, lyric, oriLen)
        val yesButton = ButtonConfig(activity.getString(R.string.yes)) { _ ->
            finishWithSyncResult(activity, "")
        }
        val noButton = ButtonConfig(activity.getString(R.string.no)) { _ ->
            onSyncApplyDeclined(activity, "")
        }
        AlertDialogFactory.buildActivityButtonDialog(activity, DIALOG_TAG_SYNC_APPLY, yesButton, noButton)
            .setTitle(activity.getString(R.string.sync_create_dlg_title))
            .setMessage(activity.getString(R.string.ask_lyric_edit_apply_to_sync))
            .show(activity.supportFragmentManager, DIALOG_TAG_SYNC_APPLY)
    }

    /**
     * Here the text is unchanged, so applyLyricEdit normally takes its direct-save branch with
     * isNew false before the activity finishes.
     */
    private fun onSaveConfirmed(activity: LyricEditActivity, nickname: String) {
        activity.applyLyricEdit()
        activity.finish()
    }

    private fun onSyncApplyDeclined(activity: LyricEditActivity, inputString: String) {
        // Finishes first, then shows the toast using the activity as context.
        activity.finish()
        ToastUtils.show(activity, R.string.apply_modified_lyric)
    }

    /**
     * Used when the tag read succeeds: clears syncLoaded and shows the editor. It then either
     * fills the editor with the tag text and puts the cursor at the start, or hides the save
     * button, with a toast saying which.
     */
    private fun showTagLyricLoadedAndReset(activity: LyricEditActivity) {
        activity.also {
            it.syncLoaded = false

            it.binding.loadingLayout.root.visibility = View.GONE
            it.binding.editLyric.visibility = View.VISIBLE

            if(it.lyricText?.isNotEmpty() == true) {
                it.binding.btnSave.visibility = View.VISIBLE
                it.binding.editLyric.setText(it.lyricText)
                it.binding.editLyric.requestFocus()
                it.binding.editLyric.setSelection(0)
                it.syncLoaded = false

                ToastUtils.show(this, R.string.ok_tag_lyric)
            } else {
                it.binding.btnSave.visibility = View.GONE
                ToastUtils.show(this, R.string.no_tag_lyric)
            }
        }
    }

    /**
     * Same display as showTagLyricLoadedAndReset but leaves syncLoaded as it was; used when the
     * background read fails.
     */
    private fun showTagLyricLoaded(activity: LyricEditActivity) {
        activity.also {
            it.binding.loadingLayout.root.visibility = View.GONE
            it.binding.editLyric.visibility = View.VISIBLE

            if(it.lyricText?.isNotEmpty() == true) {
                it.binding.btnSave.visibility = View.VISIBLE
                it.binding.editLyric.setText(it.lyricText)
                it.binding.editLyric.requestFocus()
                it.binding.editLyric.setSelection(0)

                ToastUtils.show(this, R.string.ok_tag_lyric)
            } else {
                it.binding.btnSave.visibility = View.GONE
                ToastUtils.show(this, R.string.no_tag_lyric)
            }
        }
    }

    override fun onDestroy() {
        // Releases what initContent and setupViews set up: the EventBus registration, the RxBus
        // subscription, then the playbar player.
        EventBus.getDefault().unregister(this)
        disposable?.dispose()
        disposable = null
        playbar.releasePlayer()
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        playbar.pausePlayer()
    }

    override fun onResume() {
        super.onResume()
        // Playback restarts on every resume, and focus returns to the editor.
        playbar.startPlayback()
        binding.editLyric.requestFocus()
    }

    override fun onStart() {
        super.onStart()

        val editLyric = binding.editLyric

        // The keyboard opens on every start.
        ViewUtils.showKeyboard(this, editLyric)
    }

    //endregion

    companion object {

        /**
         * Also used as the request code and, as a string, as the intent action.
         */
        const val MODE_LOCAL_LYRIC = 113
        const val MODE_TAG_LYRIC = 114

        /**
         * Result code set by finishWithSyncResult; the upload path sets RESULT_OK instead.
         */
        const val RESULT_SYNC_DID_APPLIED = 117

        private const val DIALOG_TAG_UPLOAD_LYRICS = "upload_lyrics"
        private const val DIALOG_TAG_NICKNAME = "nickname_dialog"
        private const val DIALOG_TAG_LYRIC_APPLY = "lyric_apply"
        private const val DIALOG_TAG_SYNC_APPLY = "sync_apply"
        private const val DIALOG_TAG_LYRIC_EDIT_BACK = "lyric_edit_back"

        /**
         * Preference key for the nickname that is entered once and reused by later saves and
         * uploads.
         */
        private const val LYRIC_EDIT_NICKNAME_PREF_KEY = "lyricEditNickname"

        /**
         * Starts the editor for a result, with mode as both action and request code; a null song
         * leaves the screen without lyrics or wired buttons.
         */
        fun launch(activity: Activity, song: LocalSong?, mode: Int) {
            val intent = Intent(activity, LyricEditActivity::class.java).apply {
                putExtra("song", song)
                action = mode.toString()
            }
            activity.startActivityForResult(intent, mode)
        }
    }
}
