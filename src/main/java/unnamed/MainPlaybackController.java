/*
 * Pauses whatever player PlayerHolder currently holds, through a static call.
 */
package unnamed;

public final class MainPlaybackController {
    public static final MainPlaybackController INSTANCE = new MainPlaybackController();

    public static final void pausePlayback() {
        PlayerHolder.INSTANCE.getPlayer().pause();
    }
}
