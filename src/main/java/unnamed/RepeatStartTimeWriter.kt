package unnamed

/** Sets the start (A) of the player's A-B repeat; the end is set later by RepeatEndTimeWriter. */
object RepeatStartTimeWriter {
    fun write(startTime: Int) {
        RepeatRangeWriter.start = startTime
        RepeatRangeWriter.end = null
        PlayerHolder.getPlayer().mediaPlayer.playSongAt(startTime).subscribe()
    }
}
