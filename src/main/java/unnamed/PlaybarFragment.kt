/*
 * Shows a compact player bar with the current song, a progress bar, and play and next buttons.
 * Progress events and media player states are subscribed in onStart and disposed in onStop, and
 * both are observed on the main thread. Each player state updates the play icon, and when the song
 * instance changes it redraws the title, album, progress maximum and album art. The binding exists
 * only between onCreateView and onDestroyView.
 */
package unnamed

import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song

class PlaybarFragment : HiltPlaybarFragment() {
    private var _binding: PlayBar2Binding? = null
    /**
     * Throws when read before onCreateView or after onDestroyView, because _binding is null
     * outside the view's lifetime.
     */
    val binding: PlayBar2Binding get() = _binding!!

    private var isPlaying: Boolean = false
    /**
     * Holds the last song drawn. It is compared by identity to decide whether to redraw, and it is
     * reset with the view so that a recreated view draws it again.
     */
    private var song: Song? = null

    /**
     * Holds the album art load in progress. It is disposed before a new load starts, and the
     * loader's final callback sets it back to null.
     */
    private var artLoadTask: Disposable? = null
    private var songSubscription: Disposable? = null
    private var playerStateSubscription: Disposable? = null

    private var defaultArt: Drawable? = null

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        _binding = PlayBar2Binding.inflate(inflater, container, false)
        binding.progressBar.rotation = -90f
        // isPlaying survives view destruction, so a recreated view shows the last known icon
        // rather than always showing play.
        updatePlayButton()

        binding.playButton.setOnClickListener { PlayerControls.togglePlayPause() }
        binding.playNext.setOnClickListener { Navigator.next() }

        defaultArt = ContextCompat.getDrawable(requireContext(), R.drawable.ic_song_default_none)

        return binding.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Clearing song makes the next player state count as a change, so the new view gets its
        // title and art redrawn.
        _binding = null
        song = null
    }

    override fun onStart() {
        super.onStart()

        // The callbacks touch views, so they must run on the main thread. The handle is kept so
        // that onStop can dispose it.
        songSubscription = PlayerEventBus.instance.observeOn(AndroidSchedulers.mainThread())
            .subscribe(::updateProgress, ::handleError)

        playerStateSubscription = MediaStateBus.instance.observeOn(AndroidSchedulers.mainThread())
            .subscribe(::updatePlayerState, ::handlePlayerError)
    }

    override fun onStop() {
        super.onStop()

        // Disposing here stops callbacks from reaching views while the fragment is stopped. The
        // next onStart subscribes again.
        songSubscription?.dispose()
        songSubscription = null

        playerStateSubscription?.dispose()
        playerStateSubscription = null
    }

    private fun updateProgress(progress: Int) {
        setProgress(progress.toLong())
    }

    /**
     * Errors are only printed. Under RxJava rules the stream ends after an error, so no further
     * progress arrives until the next onStart.
     */
    private fun handleError(error: Throwable) {
        error.printStackTrace()
    }

    private fun updatePlayerState(state: MediaPlayerState) {
        onMediaPlayerState(state)
    }

    private fun handlePlayerError(error: Throwable) {
        error.printStackTrace()
    }

    private fun showSong(song: Song?) {
        if (song != null) {
            binding.title.text = song.displayName
            binding.title.isSelected = true

            binding.artist.visibility = View.VISIBLE
            binding.artist.text = song.album

            binding.progressBar.max = song.mediaId.toInt()
            setProgress(0)

            // The earlier load is disposed first so that a slow previous load cannot overwrite the
            // new song's art.
            artLoadTask?.dispose()
            artLoadTask = SongImageLoader.INSTANCE
                .createBuilder(song)
                .setOnFinal { artLoadTask = null }
                .placeholder(R.drawable.ic_song_default_none)
                .loadInto(binding.albumArt)
        } else {
            // With no song, any pending art load is cancelled before the default art and the
            // empty-song messages are shown.
            artLoadTask?.dispose()
            showEmptyState()
        }
    }

    private fun showEmptyState() {
        binding.artist.visibility = View.GONE
        binding.title.setText(R.string.playbar_empty_song_msg1)
        binding.artist.setText(R.string.playbar_empty_song_msg2)
        setProgress(0)
        binding.albumArt.setImageDrawable(defaultArt)

    }

    private fun setPlaying(isPlaying: Boolean) {
        this.isPlaying = isPlaying
        updatePlayButton()
    }

    private fun onMediaPlayerState(mediaPlayerState: MediaPlayerState) {
        setPlaying(mediaPlayerState.isPlaying)
        // Comparison is by identity. The same Song instance redraws nothing, while an equal but
        // distinct instance is drawn again.
        if (song !== mediaPlayerState.song) {
            song = mediaPlayerState.song
            showSong(song)
        }
    }

    private fun setProgress(currentPosition: Long) {
        // toInt keeps only the low 32 bits, so a position beyond the Int range wraps around.
        binding.progressBar.progress = currentPosition.toInt()
    }

    /**
     * Reads binding, so calling this outside the view's lifetime throws.
     */
    fun updatePlayButton() {
        binding.playButton.setImageResource(if (isPlaying) R.drawable.ic_pause_on else R.drawable.ic_play_on)
    }
}
