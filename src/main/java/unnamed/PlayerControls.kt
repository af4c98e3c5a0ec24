package unnamed

/** The play/pause button of the play bar, lock screen and overlay. */
object PlayerControls {
    @JvmStatic
    fun togglePlayPause() {
        PlayerHolder.getPlayer().togglePlayPause()
    }
}
