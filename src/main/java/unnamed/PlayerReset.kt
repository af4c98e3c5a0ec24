package unnamed

/** Turns the player's A-B repeat off: the song plays on past B. */
object PlayerReset {
    fun reset() {
        RepeatRangeWriter.start = null
        RepeatRangeWriter.end = null
        PlayerHolder.getPlayer().mediaPlayer.playNext().subscribe()
    }
}
