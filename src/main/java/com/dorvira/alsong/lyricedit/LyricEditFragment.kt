/*
 * Shows the song being edited with a seek bar, elapsed and total time, album art and a play/pause
 * button, and drives a LyricPlayer for that song. A caller hands in a song through setSong or
 * setSongAndPlay. That call replaces the player and starts a lifecycle-bound coroutine that
 * collects the player's events and passes each to processEvent on the main thread, where it
 * updates the views and the LyricEditListener. The binding exists only between onCreateView and
 * onDestroyView, so most UI writes check it for null. A headset receiver lives between onResume
 * and onPause and pauses playback when a headset that was seen connected is unplugged.
 */
package com.dorvira.alsong.lyricedit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.SeekBar
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import io.reactivex.disposables.Disposable
import unnamed.FormatHelper
import unnamed.FragmentLyricEditBinding
import unnamed.HiltLyricEditFragmentBase
import unnamed.AlsongLog
import unnamed.MediaPlayerStateTracker
import unnamed.SongImageLoader
import unnamed.ToastUtils

class LyricEditFragment : HiltLyricEditFragmentBase() {
    private var binding: FragmentLyricEditBinding? = null
    /**
     * Throws when the view is absent, so any caller that uses it without a check requires the view
     * to exist between onCreateView and onDestroyView.
     */
    private val nonNullBinding get() = binding!!

    private var defaultAlbumArt: Drawable? = null
    private var albumArtTarget: Disposable? = null
    private var listener: LyricEditListener? = null

    private var currentSong: Song? = null
    private var headsetReceiver: HeadsetReceiver? = null
    /**
     * Written only by the headset receiver; it keeps its value across pause and resume because
     * only the receiver is recreated.
     */
    private var headsetConnected = false

    private var player: LyricPlayer? = null
    private var monitorJob: Job? = null

    // setSongAndPlay()로 곡이 설정된 뒤에만 재생 가능
    private var playable = false
    /**
     * bindSong prefers this tracker's duration for the small progress bar and falls back to the
     * song's mediaId when the tracker reports 0.
     */
    private val durationProvider = MediaPlayerStateTracker.requireInstance()

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        binding = FragmentLyricEditBinding.inflate(inflater, container, false)
        // Rotating by -90 degrees makes the horizontal progress bar run vertically, filling from
        // bottom to top.
        nonNullBinding.curPlayBarProgress.rotation = -90f
        nonNullBinding.curPlayBarProgress.progress = 0
        nonNullBinding.songPlaytimeSb.progress = 0
        setListeners()
        defaultAlbumArt = ContextCompat.getDrawable(requireContext(), R.drawable.ic_song_default_none)
        // A player may already exist from a setSong call made before the view was created, so the
        // icon, the song info and the duration are applied from the current state instead of
        // waiting for events.
        updatePlayIcon(isPlaying = player?.isPlaying() ?: false)
        bindSong()
        updateDurationUi()
        return nonNullBinding.root
    }

    // 플레이어의 재생 시간으로 탐색바와 시간 표시를 초기화
    private fun updateDurationUi() {
        val p = player ?: return
        // This is 0 until the player reaches READY; in that case both bars get max 0 until a
        // DurationKnown event sets them again.
        val d = p.getDurationMs()
        nonNullBinding.songPlaytimeSb.max = d
        nonNullBinding.curPlayBarProgress.max = d
        nonNullBinding.songEndTimeTv.text = FormatHelper.formatTime(d.toLong())
        nonNullBinding.songStartTimeTv.text = FormatHelper.formatTime(0L)
    }

    override fun onDestroy() {
        // The reference is kept before releasePlayer clears the field, so that destroy can still
        // cancel the player's coroutine scope.
        val p = player
        releasePlayer()
        p?.destroy()
        super.onDestroy()
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cancels any album-art load that still targets the view that is about to be destroyed.
        albumArtTarget?.dispose()
        albumArtTarget = null
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Registration is tied to resume and pause, so headset events are handled only while the
        // fragment is resumed.
        headsetReceiver?.unregister()
        headsetReceiver = null
    }

    override fun onResume() {
        super.onResume()
        if (headsetReceiver == null) headsetReceiver = HeadsetReceiver(requireContext())
    }

    fun setListener(listener: LyricEditListener?) {
        this.listener = listener
    }

    private fun setListeners() {
        nonNullBinding.songPlaytimeSb.setOnSeekBarChangeListener(
            object : SeekBar.OnSeekBarChangeListener {
                override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                    // Runs for user drags and for programmatic progress updates alike, so the
                    // elapsed-time label follows the bar in both cases.
                    nonNullBinding.songStartTimeTv.text = FormatHelper.formatTime(progress.toLong())
                }

                override fun onStartTrackingTouch(seekBar: SeekBar) {
                }

                override fun onStopTrackingTouch(seekBar: SeekBar) {
                    // Seeking only when the touch ends avoids one player seek per drag step;
                    // LyricPlayer clamps the value to the known duration.
                    seekTo(seekBar.progress)
                }
            }
        )
        nonNullBinding.btnPlay.setOnClickListener {
            if (player != null) {
                // Toggles on the player's live state; startPlayback still refuses to play when the
                // song was set without setSongAndPlay.
                if (player?.isPlaying() == true) pausePlayer() else startPlayback()
            }
        }

    }

    /**
     * Returns 0 when no player is set.
     */
    fun getCurrentPosition(): Int = player?.getCurrentPosition() ?: 0

    // 플레이어 이벤트를 메인 스레드에서 UI와 리스너에 반영
    private suspend fun processEvent(event: PlayerEvent): Unit = withContext(Dispatchers.Main) {
        when (event) {
            is PlayerEvent.DurationKnown -> {
                if (binding != null) {
                    // Both bars use the duration as max so that millisecond positions map directly
                    // onto them, e.g. max 180000 with progress 90000 shows the bar half full.
                    nonNullBinding.songPlaytimeSb.max = event.durationMs
                    nonNullBinding.curPlayBarProgress.max = event.durationMs
                    nonNullBinding.songEndTimeTv.text = FormatHelper.formatTime(event.durationMs.toLong())
                }
            }
            is PlayerEvent.PlaybackEnded -> {
                onPlaybackEnded()
                listener?.onCompleted()
            }
            is PlayerEvent.PositionChanged -> {
                if (binding != null) {
                    nonNullBinding.songStartTimeTv.text = FormatHelper.formatTime(event.positionMs.toLong())
                    nonNullBinding.songPlaytimeSb.progress = event.positionMs
                    nonNullBinding.curPlayBarProgress.progress = event.positionMs
                }
            }
            is PlayerEvent.PlayingChanged -> {
                updatePlayIcon(event.playing)
                listener?.onPlayingChanged(event.playing)
            }
            is PlayerEvent.PlaybackError -> {
                AlsongLog.log("onPlayerError : ${event.errorCode}")
                // On a player error the host activity is finished with result code 116 instead of
                // retrying playback.
                activity?.let {
                    it.setResult(116)
                    it.finish()
                }
            }
        }
    }

    // 재생 완료 — 진행 표시를 처음으로 되돌림
    private fun onPlaybackEnded() {
        if (binding != null) {
            nonNullBinding.songPlaytimeSb.progress = 0
            nonNullBinding.curPlayBarProgress.progress = 0
        }
        // seekTo(0) rewinds the player and the label without starting playback; the icon is then
        // refreshed from the player's actual state.
        seekTo(0)
        player?.let { updatePlayIcon(it.isPlaying()) }
    }

    private fun updatePlayIcon(isPlaying: Boolean) {
        if (binding != null) {
            nonNullBinding.btnPlay.setImageResource(
                if (isPlaying) R.drawable.ic_pause_on else R.drawable.ic_play_on
            )
        }
    }

    // 곡 정보 바인딩
    fun bindSong() {
        val song = currentSong
        if (song == null) {
            showEmptySong()
            return
        }

        nonNullBinding.songNameTv.text = song.displayName
        nonNullBinding.songNameTv.isSelected = true
        nonNullBinding.songAlbumTv.visibility = View.VISIBLE
        nonNullBinding.songAlbumTv.text = song.album

        // Takes the tracker's duration unless it is 0, otherwise uses the song's mediaId converted
        // to Int.
        val duration = durationProvider.getDuration().takeIf { it != 0 } ?: song.mediaId.toInt()
        nonNullBinding.curPlayBarProgress.max = duration
        nonNullBinding.curPlayBarProgress.progress = 0

        // Disposes the previous request before starting a new one, so a slow earlier load cannot
        // overwrite the new art.
        albumArtTarget?.dispose()
        val placeholder = ContextCompat.getDrawable(nonNullBinding.root.context, R.drawable.ic_song_default_none)
        // The placeholder's intrinsic height sets the requested image height, falling back to 0
        // when the drawable cannot be loaded.
        val imageRequester = SongImageLoader.INSTANCE.createBuilder(song)
            .setOnFinal(object : SongImageLoader.OnFinishCallback {
                override fun invoke() {
                    // Clearing the field when the load finishes keeps onDestroyView and the next
                    // bindSong from disposing a completed load.
                    albumArtTarget = null
                }
            })
            .setHeight(placeholder?.intrinsicHeight ?: 0)

        albumArtTarget = imageRequester.loadInto(nonNullBinding.playbarAlbumart)
    }

    fun pausePlayer() {
        player?.pause()
    }

    // 재생 시작 — 재생 가능 상태가 아니면 오류 토스트 표시
    fun startPlayback() {
        if (playable) {
            // A player that is already playing is left alone; with no player nothing happens and
            // no toast is shown.
            player?.takeUnless { it.isPlaying() }?.play()
        } else {
            context?.let { ToastUtils.showToast(it, R.string.error_lyric_edit_player) }
        }
    }

    fun seekTo(msec: Int) {
        val p = player ?: return
        // The label shows msec as passed, while LyricPlayer clamps the actual seek to 0..duration.
        p.seekTo(msec)
        if (binding != null) {
            nonNullBinding.songStartTimeTv.text = FormatHelper.formatTime(msec.toLong())
        }
    }

    // 곡이 없을 때의 빈 상태 UI
    fun showEmptySong() {
        // Requires the view to exist, because it writes through nonNullBinding without a null
        // check.
        nonNullBinding.songAlbumTv.visibility = View.GONE
        nonNullBinding.songNameTv.setText(R.string.playbar_empty_song_msg1)
        nonNullBinding.songAlbumTv.setText(R.string.playbar_empty_song_msg2)
        nonNullBinding.curPlayBarProgress.progress = 0
        nonNullBinding.playbarAlbumart.setImageDrawable(defaultAlbumArt)
    }

    // =========================================================================
    // 재생 제어
    // =========================================================================

    /** 플레이어를 멈추고 해제합니다. */
    fun releasePlayer() {
        // Cleared first so that startPlayback rejects plays until setSongAndPlay marks a new song
        // as playable.
        playable = false
        player?.stop()
        player?.release()
        player = null
    }

    // 곡 변경 — 기존 플레이어를 해제하고 새 플레이어로 파일을 불러옴
    fun setSong(context: Context, song: Song?, playWhenReady: Boolean = false) {
        currentSong = song
        releasePlayer()
        // releasePlayer always leaves player null, so every call builds a fresh LyricPlayer on the
        // main looper.
        if (player == null) {
            player = LyricPlayer(context, Looper.getMainLooper())
        }
        try {
            // 플레이어 이벤트 수신 코루틴 시작
            monitorJob?.cancel()
            monitorJob = lifecycleScope.launch {
                // Collection pauses below STARTED and restarts when the fragment returns; events
                // sent in the meantime wait in the player's buffered channel.
                repeatOnLifecycle(Lifecycle.State.STARTED) {
                    player?.events?.collect { event ->
                        processEvent(event)
                    }
                }
            }
            player?.setRepeat(false)
            // Nothing is loaded when the song is null, which leaves an empty player.
            currentSong?.let { player?.loadFile(it.filePath, playWhenReady) }
        } catch (e: Exception) {
            AlsongLog.log("setSong error : ${e.message}")
            // Any failure leaves no player, and the song is not playable.
            releasePlayer()
        }
    }

    /** 곡을 설정하고 재생 가능 상태로 표시합니다. */
    fun setSongAndPlay(context: Context, song: Song?, playWhenReady: Boolean) {
        setSong(context, song, playWhenReady)
        // Set after setSong because the releasePlayer call inside setSong resets it to false.
        playable = true
    }

    fun setSeekBarEnabled(enabled: Boolean) {
        if (binding != null) {
            nonNullBinding.songPlaytimeSb.isEnabled = enabled
        }
    }

    inner class HeadsetReceiver(private val context: Context) : BroadcastReceiver() {

        init {
            // Registers in the constructor, so each instance must be matched by one unregister
            // call; ACTION_HEADSET_PLUG is a sticky broadcast, so the current plug state is
            // delivered right after registering.
            IntentFilter().apply {
                addAction(Intent.ACTION_HEADSET_PLUG)
                ContextCompat.registerReceiver(context, this@HeadsetReceiver, this, ContextCompat.RECEIVER_NOT_EXPORTED)
            }
        }

        fun unregister() {
            context.unregisterReceiver(this)
        }

        override fun onReceive(context: Context, intent: Intent) {
            if (intent.action == Intent.ACTION_HEADSET_PLUG) {
                // A missing state extra yields -1, which matches neither branch and is ignored.
                when (intent.getIntExtra("state", -1)) {
                    0 -> { // Headset disconnected
                        if (headsetConnected) {
                            pausePlayer()
                            headsetConnected = false
                        }
                    }
                    1 -> { // Headset connected
                        headsetConnected = true
                    }
                }
            }
        }
    }

    /**
     * processEvent calls both methods on the main thread.
     */
    interface LyricEditListener {
        fun onCompleted()
        fun onPlayingChanged(playing: Boolean)
    }
}
