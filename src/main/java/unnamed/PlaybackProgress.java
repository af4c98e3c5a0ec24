package unnamed;

/**
 * Reports a playback position and whether playback is active.
 */
public interface PlaybackProgress {

    int getPosition();

    boolean isActive();
}
