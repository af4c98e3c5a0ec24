/*
 * Shifts the player's position by i, clamped to [0, duration−1000]; a null position counts as 0, a
 * null duration lifts the cap. Position 58000, duration 60000, i 5000 seeks to 59000.
 */
package unnamed;

public final class CacheLimitUpdater {
    public static final CacheLimitUpdater INSTANCE = new CacheLimitUpdater();

    public final void updateCacheLimit(int i) {
        MusicPlayer instance = MediaPlayerStateTracker.Companion.requireInstance();
        Integer videoWidth = instance.getCurrentPosition();
        int intValue = videoWidth != null ? videoWidth.intValue() : 0;
        Number videoHeight = instance.getDuration();
        PlayerHolder.getInstance().seek(Math.min(Math.max(intValue + i, 0), videoHeight != null ? Math.max(videoHeight.intValue() - 1000, 0) : Integer.MAX_VALUE));
    }
}
