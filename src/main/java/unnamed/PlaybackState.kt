package unnamed

/** The queue's state as SongListManager publishes it (one instance, changed in place). */
class PlaybackState(
    var synced: Boolean,
    var repeatType: RepeatType,
    var currentIndex: Int,
    var count: Int,
)
