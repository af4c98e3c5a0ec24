package unnamed

/** Sets the end (B) of the player's A-B repeat; the player keeps B at least 1 s after A. */
object RepeatEndTimeWriter {
    fun write(endTime: Int) {
        RepeatRangeWriter.end = endTime
        PlayerHolder.getPlayer().mediaPlayer.seekRelative(endTime).subscribe()
    }
}
