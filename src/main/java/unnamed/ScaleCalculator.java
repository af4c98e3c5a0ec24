/*
 * Computes scale factors and power-of-two sample sizes for placing a source size into a target
 * size, where FILL takes the larger ratio and FIT the smaller.
 */
package unnamed;

public final class ScaleCalculator {
    public static final ScaleCalculator INSTANCE = new ScaleCalculator();

    public static final double calculateScaleFactor(
            int srcWidth,
            int srcHeight,
            int targetWidth,
            int targetHeight,
            Scale scale
    ) {
        int h1 = targetHeight;
        int w1 = targetWidth;
        // For example 200x100 into 100x100 gives ratios 0.5 and 1.0, so FILL returns 1.0 and FIT
        // returns 0.5; any other scale throws.
        double widthPercent = (double) w1 / (double) srcWidth;
        double heightPercent = (double) h1 / (double) srcHeight;
        switch (scale) {
            case FILL:
                return Math.max(widthPercent, heightPercent);
            case FIT:
                return Math.min(widthPercent, heightPercent);
            default:
                throw new IllegalIntentException();
        }
    }

    public static final double calculateScaleForSize(
            double srcWidth,
            double srcHeight,
            double targetWidth,
            double targetHeight,
            Scale scale
    ) {
        double widthPercent = targetWidth / srcWidth;
        double heightPercent = targetHeight / srcHeight;
        switch (scale) {
            case FILL:
                return Math.max(widthPercent, heightPercent);
            case FIT:
                return Math.min(widthPercent, heightPercent);
            default:
                throw new IllegalIntentException();
        }
    }

    public static final int calculateSampleSize(
            int srcWidth,
            int srcHeight,
            int targetWidth,
            int targetHeight,
            Scale scale
    ) {
        // Integer division floors each ratio and highestOneBit rounds it down to a power of two:
        // 1000x500 into 100x100 gives 10 to 8 and 5 to 4, so FILL picks 4 and FIT 8. A source
        // smaller than the target gives 0, which goes through atLeast with a floor of 1, and a
        // zero target throws ArithmeticException.
        int widthSampleSize = Integer.highestOneBit(srcWidth / targetWidth);
        int heightSampleSize = Integer.highestOneBit(srcHeight / targetHeight);
        int sampleSize;
        switch (scale) {
            case FILL:
                sampleSize = Math.min(widthSampleSize, heightSampleSize);
                break;
            case FIT:
                sampleSize = Math.max(widthSampleSize, heightSampleSize);
                break;
            default:
                throw new IllegalIntentException();
        }
        return MathUtils.atLeast(sampleSize, 1);
    }
}
