/*
 * Small rotation checks on a FlagCountState count, plus the rule for when EXIF orientation is
 * honoured in each performance mode.
 */
package unnamed;

import java.util.Set;

public abstract class OrientationUtils {

    public static final Set HEIF_MIME_TYPES = SetFactory.setOf(new String[]{
            "image/jpeg",
            "image/webp",
            "image/heic",
            "image/heif"
    });

    public static final boolean hasRotation(FlagCountState flagCountState) {
        return flagCountState.getCount() > 0;
    }

    public static final boolean isRotatedQuarterTurn(FlagCountState flagCountState) {
        // Only 90 and 270 count as quarter turns, so 180 gives false here, while hasRotation is
        // true for any positive count.
        return flagCountState.getCount() == 90 || flagCountState.getCount() == 270;
    }

    public static final boolean shouldRespectExif(PerformanceMode performanceMode, String mimeType) {
        switch (performanceMode) {
            case RESPECT_PERFORMANCE:
                // Only the four listed MIME types qualify in this mode; a null type gives false.
                return mimeType != null && HEIF_MIME_TYPES.contains(mimeType);
            case IGNORE:
                return false;
            case RESPECT_ALL:
                return true;
            default:
                throw new IllegalIntentException();
        }
    }
}
