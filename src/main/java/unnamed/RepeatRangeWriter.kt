package unnamed

/**
 * Sets the player's A-B repeat range at once (A, then B). The bounds last written through the
 * repeat writers are kept here, for CountStepUpdater's fine moves of B.
 */
object RepeatRangeWriter {
    var start: Int? = null
        internal set
    var end: Int? = null
        internal set

    fun write(startTime: Int, endTime: Int) {
        start = startTime
        end = endTime
        val player = PlayerHolder.getPlayer().mediaPlayer
        player.playSongAt(startTime).andThen(player.seekRelative(endTime)).subscribe()
    }
}
