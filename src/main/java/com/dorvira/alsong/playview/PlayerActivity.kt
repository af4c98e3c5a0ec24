package com.dorvira.alsong.playview

import android.content.Intent
import android.os.Bundle
import android.util.TypedValue
import android.view.View
import android.view.WindowManager
import android.widget.SeekBar
import androidx.core.math.MathUtils
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.dorvira.alsong.R
import com.dorvira.alsong.common.BaseFragmentActivity
import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.config.LyricConfig
import com.dorvira.alsong.equalizer.AudioEffectActivity
import com.dorvira.alsong.lyric.LyricApi
import com.dorvira.alsong.lyricedit.LyricEditActivity
import com.dorvira.alsong.lyricedit.SyncLyricEditActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import unnamed.HiltActivity
import unnamed.LyricLineBinding
import unnamed.LyricState
import unnamed.LyricSearchFragment
import unnamed.MediaPlayerState
import unnamed.MediaStateBus
import unnamed.Navigator
import unnamed.PlayViewBinding
import unnamed.PlaybackSpeed
import unnamed.PlayerControls
import unnamed.PlayerEventBus
import unnamed.PlayerHolder
import unnamed.Prefs
import unnamed.ViewUtils
import unnamed.PlayerSettings
import unnamed.RepeatModeStore
import unnamed.RepeatType
import unnamed.PlaylistFragment
import unnamed.UpdateChecker
import java.util.Locale
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelLazy
import unnamed.AdBannerViewModel
import unnamed.LikeRepository
import unnamed.LikeToggler
import unnamed.MaxAdManager
import unnamed.NewAlbumFragment
import unnamed.SongImageLoader
import unnamed.TimerEvents
import unnamed.CountdownTimer
import unnamed.TimerSettingFragment
import unnamed.UiEvent
import unnamed.LocalSongRepository
import unnamed.LocalRealmRepository
import unnamed.collectWithLifecycle

/**
 * The player screen: the now-playing song with its progress, play/pause/next/previous, seeking,
 * shuffle, repeat, A-B repeat and playback speed; its lyric menu opens the lyric search, the lyric
 * editor and the synced-lyric editor for the song; its equalizer button opens the equalizer, its etc
 * button the play history (PlaylistHistoryActivity).
 */
class PlayerActivity : HiltActivity() {
    lateinit var appUpdateRequirement: UpdateChecker

    private lateinit var binding: PlayViewBinding
    private val subscriptions = CompositeDisposable()
    /** The screen's view model (its `by viewModels()`): bottom banner, language mode, seeking, A-B repeat. */
    private val viewModel: AdBannerViewModel by ViewModelLazy(AdBannerViewModel::class, ViewModelStoreProvider(this), DefaultViewModelFactoryProvider(this), CreationExtrasProvider(null, this))
    private var song: Song? = null
    private var position = 0
    private var speed = PlaybackSpeed.NORMAL
    private var repeatStart: Int? = null
    private var repeatEnd: Int? = null
    // the lyric view's rows: each timed line's start and its rows
    private var lyricRows: List<Pair<Long, List<LyricLineBinding>>> = emptyList()
    private var lyricIndex = -1

    override fun initContent(savedInstanceState: Bundle?) {
        binding = PlayViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.playButton.setOnClickListener { PlayerControls.togglePlayPause() }
        binding.nextButton.setOnClickListener { Navigator.next() }
        binding.prevButton.setOnClickListener { Navigator.previous() }
        binding.shuffleButton.setOnClickListener { PlayerHolder.getPlayer().toggleShuffle(); showModes() }
        binding.repeatModeButton.setOnClickListener { PlayerHolder.getPlayer().toggleRepeat(); showModes() }
        binding.playerCloseButton.setOnClickListener { finish() }
        binding.langSpeedButton.setOnClickListener { changeSpeed() }
        binding.abRepeatButtonView.root.setOnClickListener { onRepeatButtonClick() }
        binding.repeatReleaseButton.setOnClickListener { clearRepeat() }
        binding.playViewPlaylistButton.setOnClickListener { togglePlaylist() }
        binding.playerEqualizerButton.setOnClickListener { startActivity(Intent(this, AudioEffectActivity::class.java)) }
        binding.playerEtcMenuButton.setOnClickListener { startActivity(Intent(this, PlaylistHistoryActivity::class.java)) }
        binding.seekPrev5sButton.setOnClickListener { seekBy(-5000) }
        binding.seekPrev1sButton.setOnClickListener { seekBy(-1000) }
        binding.seekNext1sButton.setOnClickListener { seekBy(1000) }
        binding.seekNext5sButton.setOnClickListener { seekBy(5000) }
        binding.playerLikeButton.setOnClickListener { LikeToggler.toggle(); showLike() }
        binding.playerTimerButton.setOnClickListener { BaseFragmentActivity.startFragment(this, TimerSettingFragment::class.java, null) }
        binding.playerAddToUserAlbumButton.setOnClickListener {
            song?.let { BaseFragmentActivity.startFragment(this, NewAlbumFragment::class.java, NewAlbumFragment.newInstanceWithSong(it).arguments) }
        }
        binding.languageModeButton.setOnClickListener { viewModel.requestLanguageMode(!viewModel.currentState.isLanguageMode) }
        // The A-B range dragged on the slider; its position thumb seeks.
        binding.repeatRangeSlider.onRangeChangedListener = { start, end ->
            repeatStart = start
            repeatEnd = end.takeIf { it >= 0 }
            if (end < 0) viewModel.requestRepeatStart(start) else viewModel.requestRepeatRange(start, end)
        }
        binding.repeatRangeSlider.onPositionChangeListener = { viewModel.seekTo(it) }
        viewModel.state.collectWithLifecycle(this) { state ->
            binding.bannerAdViewContainer.isVisible = state.isBottomBannerVisible
            binding.musicPlayerLanguage.isVisible = state.isLanguageMode
        }
        viewModel.effects.collectWithLifecycle(this) { effect ->
            if (effect is UiEvent.ShowBottomBanner) showBanner(binding.bannerAdViewContainer, effect.banner)
        }
        viewModel.checkPlaybackState()
        CountdownTimer.getInstance().eventBus.register(this)
        binding.lyricSearchButton.setOnClickListener { onLyricMenu { searchLyric(it) } }
        binding.lyricEditButton.setOnClickListener { onLyricMenu(::editLyric) }
        binding.syncLyricEditButton.setOnClickListener { onLyricMenu { SyncLyricEditActivity.start(this, it, REQUEST_SYNC_LYRIC_EDIT) } }
        // The text-size button shows or hides the lyric's bigger/smaller buttons.
        binding.lyricTextSizeUpButton.isVisible = false
        binding.lyricTextSizeDownButton.isVisible = false
        binding.playerLyricsTextSizeButton.setOnClickListener {
            binding.lyricTextSizeUpButton.isVisible = !binding.lyricTextSizeUpButton.isVisible
            binding.lyricTextSizeDownButton.isVisible = binding.lyricTextSizeUpButton.isVisible
        }
        binding.lyricTextSizeUpButton.setOnClickListener { changeLyricTextSize(1) }
        binding.lyricTextSizeDownButton.setOnClickListener { changeLyricTextSize(-1) }
        binding.playingSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) binding.playingTime.text = formatTime(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                viewModel.seekTo(seekBar.progress)
            }
        })
        binding.langSpeedButton.text = speedLabel()
        binding.playViewPlaylistLayout.visibility =
            if (intent.getBooleanExtra("isFristPlaylist", false)) View.VISIBLE else View.GONE
        // The now-playing list (reorder, remove, play at) shows in the playlist pane.
        supportFragmentManager.beginTransaction().replace(R.id.playViewPlaylistLayout, PlaylistFragment()).commit()

        lifecycleScope.launch { UpdateCheckRoutine(this@PlayerActivity).checkAndStart() }
        // The song library's changes (a song's tags edited, a new scan) run the check again.
        lifecycleScope.launch { LocalSongRepository.getInstance().songsState.collect(UpdateStateCollector(this@PlayerActivity)) }
    }

    override fun onStart() {
        super.onStart()
        EventBus.getDefault().register(this)
        subscriptions.add(
            MediaStateBus.instance.observeOn(AndroidSchedulers.mainThread())
                .subscribe(::showState, Throwable::printStackTrace)
        )
        subscriptions.add(
            PlayerEventBus.instance.observeOn(AndroidSchedulers.mainThread())
                .subscribe({ showPosition(it); viewModel.requestPosition(it.toLong()); binding.repeatRangeSlider.setCurrentPosition(it) }, Throwable::printStackTrace)
        )
    }

    override fun onResume() {
        super.onResume()
        // 가사 화면 꺼짐 방지 (on unless the user turned it off)
        if (Prefs.getBooleanPref(this, "preventScreenOffOption", true)) window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        else window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
        showLyricTextSize()
    }

    override fun onStop() {
        EventBus.getDefault().unregister(this)
        subscriptions.clear()
        super.onStop()
    }

    /** After the update check: the list's song is loaded into the player (not started). */
    fun startPlayback() {
        PlayerHolder.getInstance().ensureStarted()
    }

    override fun onDestroy() {
        CountdownTimer.getInstance().eventBus.unregister(this)
        super.onDestroy()
    }

    /** The sleep timer's remaining time (the timer screen's ticks). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TimerEvents.TimerTick) {
        binding.playerTimerText.text = formatTime(event.remainingSeconds * 1000)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventMainThread(event: TimerEvents.TimerFinished) {
        binding.playerTimerText.text = ""
    }

    /** The song's art (and the blurred background's), its rank of the day (the ranking sync's), and whether the user likes it. */
    private fun showSong(current: Song?) {
        current?.let { SongImageLoader.INSTANCE.createBuilder(it).loadInto(binding.playerAlbumArt) }
        current?.let { SongImageLoader.INSTANCE.createBuilder(it).loadInto(binding.playerBgAlbumArt) }
        binding.playerRankingText.text = current?.let { LocalRealmRepository.getBySongId(it.artist).firstOrNull()?.ranking } ?: ""
        showLike()
    }

    private fun showLike() {
        binding.playerLikeButton.isSelected = song?.let { LikeRepository.isLiked(it.artist) } ?: false
    }

    /** The banner's view goes into its holder once (as on the main screen). */
    private fun showBanner(holder: ViewGroup, banner: unnamed.BannerAd) {
        if (holder.childCount > 0) return
        val view = MaxAdManager.getAdView(banner)
        (view.parent as? ViewGroup)?.removeView(view)
        view.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_default))
        holder.addView(view)
    }

    fun onUpdateStateChanged() {
        lifecycleScope.launch { UpdateCheckRoutine(this@PlayerActivity).checkAndStart() }
    }

    private fun showState(state: MediaPlayerState) {
        binding.playButton.setImageResource(if (state.isPlaying) R.drawable.ic_pause_on else R.drawable.ic_play_on)
        showModes()
        val current = state.song
        if (current !== song) {
            song = current
            showSong(current)
            binding.playerSongTitle.text = current?.displayName ?: getString(R.string.playbar_empty_song_msg1)
            binding.playerSongArtist.text = current?.album ?: ""
            binding.langSongTitle.text = current?.displayName ?: ""
            clearRepeat()
            // the song's lyric as far as LyricApi has it (the playback service loads it); the rest comes as an event
            showLyric(if (current != null && current.filePath == LyricApi.song?.filePath) LyricApi.getLyricLines().orEmpty() else emptyList())
        }
        binding.playingSeekBar.max = state.duration
        binding.durationTime.text = formatTime(state.duration)
        binding.langDurationTime.text = binding.durationTime.text
        if (repeatStart == null) binding.repeatRangeSlider.setRange(0, state.duration)
    }

    /** Shuffle on or off and the repeat mode (none, one, all) as their buttons' art. */
    private fun showModes() {
        binding.shuffleButton.setImageResource(if (PlayerSettings.isEnabled()) R.drawable.player_shuffle_on else R.drawable.player_shuffle_off)
        binding.repeatModeButton.setImageResource(when (RepeatType.values()[RepeatModeStore.INSTANCE.getRepeatMode()]) {
            RepeatType.One -> R.drawable.player_repeat_one
            RepeatType.All -> R.drawable.player_repeat_all
            else -> R.drawable.player_repeat_none
        })
    }

    private fun showPosition(positionMs: Int) {
        position = positionMs
        binding.playingSeekBar.progress = positionMs
        binding.playingTime.text = formatTime(positionMs)
        binding.langPlayingTime.text = binding.playingTime.text
        highlightLyric(positionMs)
    }

    /** The song's lyric, loaded or changed (searched, edited, synced). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LyricState.Loaded) {
        if (event.song.filePath == song?.filePath) showLyric(event.lyrics)
    }

    /** The song has no lyric (or it could not be had). */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: LyricState.Progress) {
        if (event.song.filePath == song?.filePath) showLyric(emptyList())
    }

    /** The lyric view's scroll list: one row (lyric_line) for each text of each timed line. */
    private fun showLyric(lines: List<LyricApi.LyricLine>) {
        binding.musicPlayerLyricContainer.removeAllViews()
        lyricRows = lines.map { line ->
            line.timestamp to (0 until line.lineCount).map { i ->
                LyricLineBinding.inflate(layoutInflater, binding.musicPlayerLyricContainer, true).also { it.txtLyrics.text = line.getLine(i) }
            }
        }
        lyricIndex = -1
        showLyricTextSize()
        binding.musicPlayerLyricScrollView.setIsSynced(true)
        binding.musicPlayerLyricScrollView.visibility = if (lines.isEmpty()) View.GONE else View.VISIBLE
        highlightLyric(position)
    }

    /** The lyric rows in the size the lyric_text_size setting holds (sp). */
    private fun showLyricTextSize() {
        val size = ViewUtils.getPreferences(this).getInt("lyric_text_size", LyricConfig.getDefaultTextSize(this))
        lyricRows.forEach { (_, rows) -> rows.forEach { it.txtLyrics.setTextSize(TypedValue.COMPLEX_UNIT_SP, size.toFloat()) } }
    }

    /** Bigger or smaller by one, within the floating lyrics' range (12 to 22). */
    private fun changeLyricTextSize(delta: Int) {
        val prefs = ViewUtils.getPreferences(this)
        val size = MathUtils.clamp(prefs.getInt("lyric_text_size", LyricConfig.getDefaultTextSize(this)) + delta, 12, 22)
        prefs.edit().putInt("lyric_text_size", size).apply()
        showLyricTextSize()
    }

    /** The line being sung (the last one started by positionMs) is selected and scrolled to. */
    private fun highlightLyric(positionMs: Int) {
        val index = lyricRows.indexOfLast { it.first <= positionMs }
        if (index == lyricIndex) return
        lyricRows.getOrNull(lyricIndex)?.second?.forEach { it.txtLyrics.isSelected = false }
        lyricIndex = index
        val rows = lyricRows.getOrNull(index)?.second ?: return
        rows.forEach { it.txtLyrics.isSelected = true }
        rows.firstOrNull()?.let { binding.musicPlayerLyricScrollView.scrollToView(it.root, false) }
    }

    private fun seekBy(deltaMs: Int) {
        viewModel.seekBy(deltaMs)
    }

    private fun changeSpeed() {
        val values = PlaybackSpeed.values()
        speed = values[(speed.ordinal + 1) % values.size]
        PlayerHolder.getPlayer().setPlaybackSpeed(speed.multiplier)
        binding.langSpeedButton.text = speedLabel()
    }

    private fun speedLabel() = String.format(Locale.US, "%.1fx", speed.multiplier)

    /** First tap: A at the current position; second: B; third: repeat off. */
    private fun onRepeatButtonClick() {
        when {
            repeatStart == null -> {
                repeatStart = position
                viewModel.requestRepeatStart(position)
                binding.repeatRangeSlider.setAMarkerTime(position)
            }
            repeatEnd == null -> {
                repeatEnd = position
                viewModel.requestRepeatEnd(position)
                binding.repeatRangeSlider.setBMarkerTime(position)
            }
            else -> clearRepeat()
        }
        binding.repeatReleaseButton.visibility = if (repeatStart != null) View.VISIBLE else View.GONE
        binding.repeatRangeSlider.isVisible = repeatStart != null
    }

    private fun clearRepeat() {
        if (repeatStart != null) viewModel.requestSkip()
        repeatStart = null
        repeatEnd = null
        binding.repeatReleaseButton.visibility = View.GONE
        binding.repeatRangeSlider.isVisible = false
    }

    private fun togglePlaylist() {
        binding.playViewPlaylistLayout.visibility =
            if (binding.playViewPlaylistLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun onLyricMenu(open: (Song) -> Unit) {
        binding.menuLyricEdit.collapse()
        song?.let(open)
    }

    /** The song's lyric is edited; without one, one is made from the file's tag. */
    private fun editLyric(song: Song) {
        LyricEditActivity.launch(this, song as? LocalSong, if (LyricApi.getLyricLines() != null) LyricEditActivity.MODE_LOCAL_LYRIC else LyricEditActivity.MODE_TAG_LYRIC)
    }

    /** A song without a lyric links the lyric the user picks to its file on the server. */
    private fun searchLyric(song: Song) {
        val args = bundleOf("title" to song.displayName, "artist" to song.album, "songItem" to song, "nothingSearch" to (LyricApi.getLyricLines() == null))
        BaseFragmentActivity.startFragmentForResult(this, LyricSearchFragment::class.java, args, REQUEST_LYRIC_SEARCH)
    }

    /**
     * The search found nothing and the user chose to write the lyric: the editor makes one. The
     * editor's "apply to sync" opens the sync editor; the sync editor's "lyric edit" the editor.
     */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LYRIC_SEARCH && data?.getBooleanExtra("lyricCreate", false) == true) {
            LyricEditActivity.launch(this, song as? LocalSong, LyricEditActivity.MODE_TAG_LYRIC)
        } else if (resultCode == LyricEditActivity.RESULT_SYNC_DID_APPLIED) {
            song?.let { SyncLyricEditActivity.start(this, it, REQUEST_SYNC_LYRIC_EDIT) }
        } else if (requestCode == REQUEST_SYNC_LYRIC_EDIT && resultCode == LyricEditActivity.MODE_LOCAL_LYRIC) {
            song?.let(::editLyric)
        }
    }

    private fun formatTime(ms: Int): String {
        val seconds = Math.max(0, ms) / 1000
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60)
    }

    companion object {
        private const val REQUEST_LYRIC_SEARCH = 115
        private const val REQUEST_SYNC_LYRIC_EDIT = 116
    }
}
