/*
 * Chooses reduced or standard motion from the animator duration scale of a Context.
 */
package unnamed;

import android.content.Context;

public class MotionPreferenceProvider implements MotionModeProvider {

    @Override
    public MotionMode getMotionMode(Context context) {
        // A null context counts as scale 1.0 and gives standard motion; only exactly 0.0 means
        // reduced.
        float duration = context != null ? MotionUtils.getAnimatorDurationScale(context) : 1.0f;
        if (duration == 0.0f) {
            return MotionMode.REDUCED_MOTION;
        }
        return MotionMode.STANDARD_MOTION;
    }
}
