package unnamed;

public abstract class PercentConverter {
    // Maps a 0..255 value to an inverted 0..100 percentage
    public static final int toPercent(final int alpha) {
       // For example, 255 gives 0, 0 gives 100, and 128 gives 49 after truncation.
       return (int)(100.0D - alpha / 2.55D);
    }
}
