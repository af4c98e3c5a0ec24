/*
 * Minimal player control: read the position, pause, and seek to an int position.
 */
package unnamed;

public interface PlaybackControl {
    long getPosition();

    void pause();

    void seekTo(int i);
}
