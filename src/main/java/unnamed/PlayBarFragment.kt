/*
 * Shows a compact now-playing bar: it displays the current song's title, album, artwork and
 * progress, and sends taps on the bar and its buttons either to the player screen or to playback
 * controls. Data arrives through two Rx streams, observed on the main thread: one carries position
 * ticks and the other carries player-state snapshots. EventBus notifications also arrive when
 * artwork finishes loading. Subscriptions are made in onStart and again in show, and released in
 * onStop. The view binding exists only between onCreateView and onDestroyView, so every UI call
 * must happen inside that window.
 */
package unnamed

import android.content.Intent
import android.graphics.drawable.Drawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import com.dorvira.alsong.R
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.playview.PlayerActivity
import com.safedk.android.utils.Logger
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlayBarFragment : BasePlayBarFragment() {
    private var binding: PlayBarBinding? = null

    /**
     * Non-null accessor for the binding; it throws if used before onCreateView or after
     * onDestroyView clears the backing field.
     */
    val BinDing: PlayBarBinding get() = binding!!

    private var defaultArt: Drawable? = null

    private var playerState: MediaPlayerState? = null
    private var positionSubscription: Disposable? = null
    private var stateSubscription: Disposable? = null

    /**
     * Holds the last play state drawn on the button; only updatePlayState writes it.
     */
    private var playing = false

    /**
     * True shows the pause icon and false shows the play icon, so the button always offers the
     * opposite action.
     */
    private fun updatePlayState(playerState: Boolean) {
        playing = playerState
        if (playerState) {
            BinDing.playButton.setImageResource(R.drawable.ic_pause_on)
        } else {
            BinDing.playButton.setImageResource(R.drawable.ic_play_on)
        }
    }

    fun bindSong(song: Song) {
        BinDing.titleText.text = song.displayName
        BinDing.titleText.isSelected = true
        BinDing.albumText.text = song.album
        // The bar's maximum comes from the song's mediaId, and updateProgress later writes
        // positions against that maximum.
        BinDing.progressBar.max = song.mediaId.toInt()
    }

    /**
     * Reads the shared loader's current state and artwork; any state other than 1 or 3 leaves the
     * image view unchanged.
     */
    private fun updateAlbumArt() {
        with(AlbumArt.AlbumArtLoader) {
            // State 1 shows the placeholder, state 3 shows the loaded artwork
            when (state) {
                1 -> {
                    BinDing.albumArt.setImageDrawable(defaultArt)
                }

                3 -> {
                    BinDing.albumArt.setImageBitmap(artwork)
                }
            }
        }
    }

    /**
     * A copy of each snapshot is stored so the next call can tell whether the song changed. The
     * check uses reference identity, so a new Song object with equal fields still rebinds the
     * texts. A snapshot holding the same object only refreshes the play icon.
     */
    private fun handleState(state: MediaPlayerState) {
        val previousSong = playerState?.song
        playerState = state.copy()
        val song = state.song
        if (song != null) {
            if (song !== previousSong) {
                bindSong(song)
            }
        } else {
            // With no song, placeholder texts and art replace the previous song's details.
            showEmptyState()
        }
        updatePlayState(state.isPlaying)
    }

    private fun showEmptyState() {
        BinDing.titleText.setText(R.string.playbar_empty_song_msg1)
        BinDing.albumText.setText(R.string.playbar_empty_song_msg2)
        BinDing.albumArt.setImageDrawable(defaultArt)
    }

    /**
     * Disposing first means the repeated calls from onStart and show do not leave duplicate
     * observers running.
     */
    private fun subscribe() {
        positionSubscription?.dispose()
        stateSubscription?.dispose()
        // Each position value is widened to Long and written straight to the progress bar.
        positionSubscription = PlayerEventBus.instance
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { updateProgress(it.toLong()) },
                { it.printStackTrace() }
            )

        stateSubscription = MediaStateBus.instance
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { handleState(it) },
                {
                    it.printStackTrace()
                }
            )

        if (PlayerManager.currentPlaylist != null) { // 만약 현재 playlist가 차있으면
            updateAlbumArt()
            setControlsEnabled(true)
        } else {
            // Controls are only dimmed here; their click handlers still run and show a toast when
            // there is no playlist.
            setControlsEnabled(false)
        }
    }

    fun hide() {
        // Only the root view is hidden; subscriptions keep running until onStop.
        if (this.isVisible) {
            BinDing.root.visibility = View.GONE
        }
    }

    fun show() {
        // Calls subscribe before making the root visible, which replaces the current observers
        // with fresh ones.
        if (!this.isVisible) {
            subscribe()
            BinDing.root.visibility = View.VISIBLE
        }
    }

    // Playback progress update
    fun updateProgress(currentPosition: Long) {
        BinDing.progressBar.progress = currentPosition.toInt()
    }

    /**
     * Only recolours the three buttons through their tint lists; their listeners stay attached.
     */
    fun setControlsEnabled(enabled: Boolean) {
        val colorStateList = if (enabled) {
            ContextCompat.getColorStateList(requireContext(), R.color.icon_primary)
        } else {
            ContextCompat.getColorStateList(requireContext(), R.color.icon_tint_tertiary_gray)
        }

        BinDing.playButton.imageTintList = colorStateList
        BinDing.nextButton.imageTintList = colorStateList
        BinDing.playlistButton.imageTintList = colorStateList
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?
    ): View {
        binding = PlayBarBinding.inflate(inflater, container, false)

        // The progress bar is turned a quarter turn counterclockwise.
        BinDing.progressBar.rotation = -90f

        // A tap on the bar opens the player screen only when a playlist exists; otherwise it shows
        // a toast.
        BinDing.root.setOnClickListener {
            if (PlayerManager.currentPlaylist == null) {
                ToastUtils.show(
                    requireContext(),
                    R.string.notice_empty_playlist
                )
            } else {
                AlsongLog.log("PlayerActivity : new Intent - songlist")
                safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(
                    this,
                    Intent(requireContext(), PlayerActivity::class.java)
                )
            }
        }

        BinDing.playButton.setOnClickListener {
            PlayerControls.togglePlayPause()
        }

        BinDing.nextButton.setOnClickListener {
            Navigator.next()
        }

        BinDing.playlistButton.setOnClickListener {
            if (PlayerManager.currentPlaylist == null) {
                ToastUtils.show(
                    requireContext(),
                    R.string.notice_empty_playlist_for_playlist
                )
            } else {
                val intent = Intent(requireContext(), PlayerActivity::class.java)
                // This opens the same screen as a tap on the bar, but with the isFristPlaylist
                // extra set to true.
                intent.putExtra("isFristPlaylist", true)
                safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(this, intent)
            }
        }

        // Loaded after the listeners are set; updateAlbumArt and showEmptyState read it, and it
        // stays null until this line runs.
        defaultArt = ContextCompat.getDrawable(requireContext(), R.drawable.ic_song_default_none)

        return BinDing.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        binding = null
        // Clearing the stored state means the first snapshot for a recreated view always passes
        // the song-changed check and rebinds the texts.
        playerState = null
    }

    override fun onStart() {
        super.onStart()
        // The Rx streams and EventBus are registered together here and released together in
        // onStop, which keeps registration balanced.
        subscribe()
        EventBus.getDefault().register(this)
    }

    override fun onStop() {
        super.onStop()

        // Unsubscribe from event
        positionSubscription?.dispose()
        positionSubscription = null

        stateSubscription?.dispose()
        stateSubscription = null
        EventBus.getDefault().unregister(this)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: AlbumArt.AlbumArtLoadedEvent?) {
        // Artwork loads that finish while the bar is hidden are ignored; updateAlbumArt also runs
        // from subscribe, which show calls.
        if (!this.isVisible) {
            return
        }
        updateAlbumArt()
    }

    companion object {
        @JvmStatic
        fun safedk_Fragment_startActivity_d519b2d71bdac81b1d20f350086c68e6(fragment: Fragment, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/Fragment;->startActivity(Landroid/content/Intent;)V");
            if (intent == null) {
                return;
            }
            fragment.startActivity(intent);
        }
    }
}
