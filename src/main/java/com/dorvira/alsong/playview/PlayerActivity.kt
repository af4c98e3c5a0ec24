package com.dorvira.alsong.playview

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.SeekBar
import androidx.core.os.bundleOf
import androidx.lifecycle.lifecycleScope
import com.dorvira.alsong.R
import com.dorvira.alsong.common.BaseFragmentActivity
import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.lyric.LyricApi
import com.dorvira.alsong.lyricedit.LyricEditActivity
import com.dorvira.alsong.lyricedit.SyncLyricEditActivity
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.CompositeDisposable
import kotlinx.coroutines.launch
import unnamed.HiltActivity
import unnamed.LyricSearchFragment
import unnamed.MediaPlayerState
import unnamed.MediaStateBus
import unnamed.Navigator
import unnamed.PlayViewBinding
import unnamed.PlaybackSpeed
import unnamed.PlayerControls
import unnamed.PlayerEventBus
import unnamed.PlayerHolder
import unnamed.PlaylistFragment
import unnamed.UpdateChecker
import java.util.Locale

/**
 * The player screen: the now-playing song with its progress, play/pause/next/previous, seeking,
 * shuffle, repeat, A-B repeat and playback speed; its lyric menu opens the lyric search, the lyric
 * editor and the synced-lyric editor for the song.
 */
class PlayerActivity : HiltActivity() {
    lateinit var appUpdateRequirement: UpdateChecker

    private lateinit var binding: PlayViewBinding
    private val subscriptions = CompositeDisposable()
    private var song: Song? = null
    private var position = 0
    private var speed = PlaybackSpeed.NORMAL
    private var repeatStart: Int? = null
    private var repeatEnd: Int? = null

    override fun initContent(savedInstanceState: Bundle?) {
        binding = PlayViewBinding.inflate(layoutInflater)
        setContentView(binding.root)

        binding.playButton.setOnClickListener { PlayerControls.togglePlayPause() }
        binding.nextButton.setOnClickListener { Navigator.next() }
        binding.prevButton.setOnClickListener { Navigator.previous() }
        binding.shuffleButton.setOnClickListener { PlayerHolder.getPlayer().toggleShuffle() }
        binding.repeatModeButton.setOnClickListener { PlayerHolder.getPlayer().toggleRepeat() }
        binding.playerCloseButton.setOnClickListener { finish() }
        binding.langSpeedButton.setOnClickListener { changeSpeed() }
        binding.abRepeatButtonView.root.setOnClickListener { onRepeatButtonClick() }
        binding.repeatReleaseButton.setOnClickListener { clearRepeat() }
        binding.playViewPlaylistButton.setOnClickListener { togglePlaylist() }
        binding.playerEqualizerButton.setOnClickListener { startActivity(android.content.Intent(this, com.dorvira.alsong.equalizer.AudioEffectActivity::class.java)) }
        binding.seekPrev5sButton.setOnClickListener { seekBy(-5000) }
        binding.seekPrev1sButton.setOnClickListener { seekBy(-1000) }
        binding.seekNext1sButton.setOnClickListener { seekBy(1000) }
        binding.seekNext5sButton.setOnClickListener { seekBy(5000) }
        binding.lyricSearchButton.setOnClickListener { onLyricMenu { searchLyric(it) } }
        // The song's lyric is edited; without one, one is made from the file's tag.
        binding.lyricEditButton.setOnClickListener {
            onLyricMenu { LyricEditActivity.launch(this, it as? LocalSong, if (LyricApi.getLyricLines() != null) LyricEditActivity.MODE_LOCAL_LYRIC else LyricEditActivity.MODE_TAG_LYRIC) }
        }
        binding.syncLyricEditButton.setOnClickListener { onLyricMenu { SyncLyricEditActivity.start(this, it, REQUEST_SYNC_LYRIC_EDIT) } }
        binding.playingSeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                if (fromUser) binding.playingTime.text = formatTime(progress)
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {
                PlayerHolder.getPlayer().seek(seekBar.progress)
            }
        })
        binding.langSpeedButton.text = speedLabel()
        binding.playViewPlaylistLayout.visibility =
            if (intent.getBooleanExtra("isFristPlaylist", false)) View.VISIBLE else View.GONE
        // The now-playing list (reorder, remove, play at) shows in the playlist pane.
        supportFragmentManager.beginTransaction().replace(R.id.playViewPlaylistLayout, PlaylistFragment()).commit()

        lifecycleScope.launch { UpdateCheckRoutine(this@PlayerActivity).checkAndStart() }
    }

    override fun onStart() {
        super.onStart()
        subscriptions.add(
            MediaStateBus.instance.observeOn(AndroidSchedulers.mainThread())
                .subscribe(::showState, Throwable::printStackTrace)
        )
        subscriptions.add(
            PlayerEventBus.instance.observeOn(AndroidSchedulers.mainThread())
                .subscribe(::showPosition, Throwable::printStackTrace)
        )
    }

    override fun onStop() {
        subscriptions.clear()
        super.onStop()
    }

    /** After the update check: the list's song is loaded into the player (not started). */
    fun startPlayback() {
        PlayerHolder.getInstance().ensureStarted()
    }

    fun onUpdateStateChanged() {
        lifecycleScope.launch { UpdateCheckRoutine(this@PlayerActivity).checkAndStart() }
    }

    private fun showState(state: MediaPlayerState) {
        binding.playButton.setImageResource(if (state.isPlaying) R.drawable.ic_pause_on else R.drawable.ic_play_on)
        val current = state.song
        if (current !== song) {
            song = current
            binding.playerSongTitle.text = current?.displayName ?: getString(R.string.playbar_empty_song_msg1)
            binding.playerSongArtist.text = current?.album ?: ""
            binding.langSongTitle.text = current?.displayName ?: ""
            clearRepeat()
        }
        binding.playingSeekBar.max = state.duration
        binding.durationTime.text = formatTime(state.duration)
        binding.langDurationTime.text = binding.durationTime.text
    }

    private fun showPosition(positionMs: Int) {
        position = positionMs
        binding.playingSeekBar.progress = positionMs
        binding.playingTime.text = formatTime(positionMs)
        binding.langPlayingTime.text = binding.playingTime.text
    }

    private fun seekBy(deltaMs: Int) {
        PlayerHolder.getPlayer().seek(Math.max(0, position + deltaMs))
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
        val player = PlayerHolder.getPlayer().mediaPlayer
        when {
            repeatStart == null -> {
                repeatStart = position
                player.playSongAt(position).subscribe()
            }
            repeatEnd == null -> {
                repeatEnd = position
                player.seekRelative(position).subscribe()
            }
            else -> clearRepeat()
        }
        binding.repeatReleaseButton.visibility = if (repeatStart != null) View.VISIBLE else View.GONE
    }

    private fun clearRepeat() {
        if (repeatStart != null) PlayerHolder.getPlayer().mediaPlayer.playNext().subscribe()
        repeatStart = null
        repeatEnd = null
        binding.repeatReleaseButton.visibility = View.GONE
    }

    private fun togglePlaylist() {
        binding.playViewPlaylistLayout.visibility =
            if (binding.playViewPlaylistLayout.visibility == View.VISIBLE) View.GONE else View.VISIBLE
    }

    private fun onLyricMenu(open: (Song) -> Unit) {
        binding.menuLyricEdit.collapse()
        song?.let(open)
    }

    private fun searchLyric(song: Song) {
        val args = bundleOf("title" to song.displayName, "artist" to song.album, "songItem" to song)
        BaseFragmentActivity.startFragmentForResult(this, LyricSearchFragment::class.java, args, REQUEST_LYRIC_SEARCH)
    }

    /** The search found nothing and the user chose to write the lyric: the editor makes one. */
    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == REQUEST_LYRIC_SEARCH && data?.getBooleanExtra("lyricCreate", false) == true) {
            LyricEditActivity.launch(this, song as? LocalSong, LyricEditActivity.MODE_TAG_LYRIC)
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
