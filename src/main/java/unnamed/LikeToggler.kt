package unnamed

import org.greenrobot.eventbus.EventBus

/** The widgets' like button: likes the current song, or takes its like back. */
object LikeToggler {
    fun toggle() {
        val song = PlayerManager.currentSong ?: return
        if (LikeRepository.isLiked(song.artist)) LikeRepository.removeLike(song) else LikeRepository.addLike(song)
        EventBus.getDefault().post(PlayerEvents.SongEvent)
    }
}
