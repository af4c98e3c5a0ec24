/*
 * Fixed set of playback speeds, each exposing its float multiplier through getMultiplier.
 */
package unnamed;

public enum PlaybackSpeed {
    LOW(0.5F),
    NORMAL(1.0F),
    HIGH(1.5F);

    private final float multiplier;

    PlaybackSpeed(float multiplier) {
        this.multiplier = multiplier;
    }

    public final float getMultiplier() {
        return multiplier;
    }
}
