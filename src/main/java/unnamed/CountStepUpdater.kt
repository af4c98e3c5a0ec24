package unnamed

/**
 * Moves the end (B) of the A-B repeat by step ms (the player screen's ±100 buttons), kept at least
 * 1 s after A and within the song. Without a B set there is nothing to move.
 */
object CountStepUpdater {
    fun updateStep(step: Int) {
        val end = RepeatRangeWriter.end ?: return
        val start = RepeatRangeWriter.start ?: 0
        val duration = MediaPlayerStateTracker.requireInstance().getDuration()
        RepeatEndTimeWriter.write(Math.min(Math.max(end + step, start + 1000), duration))
    }
}
