/*
 * Computes a float value for the current keyframe and its progress. A value callback, when set and
 * returning non-null, overrides the result. Otherwise the value is interpolated between the
 * keyframe's start and end values through GeometryUtils.lerp.
 */
package unnamed;

import java.util.List;

public class FloatKeyframeAnimator extends KeyframeAnimation<Float> {

    public FloatKeyframeAnimator(List<Keyframe<Float>> list) {
        super(list);
    }
    public float getFloatValue() {
        return this.interpolateValue(this.getCurrentKeyframe(), this.getKeyframeProgress());
    }
    public float interpolateValue(Keyframe<Float> keyframe, float progress) {
        // Both endpoints must be present even when a callback would supply the value, because this
        // check runs first.
        if (keyframe.startValue == null || keyframe.endValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
        if (this.valueCallback != null) {
            // The callback gets the frame range, both endpoint values, the eased progress, and the
            // linear and overall progress. A null return falls through to lerp instead of being
            // used.
            Float value = this.valueCallback.interpolate(keyframe.startFrame, keyframe.endFrame, keyframe.startValue,
                    keyframe.endValue, progress, getLinearKeyframeProgress(), getProgress());
            if (value != null) {
                return value;
            }
        }
        return GeometryUtils.lerp(keyframe.getStartValueFloat(), keyframe.getEndValueFloat(), progress);
    }

    @Override
    public Float computeValue(Keyframe<Float> keyframe, float f) {
        return this.interpolateValue(keyframe, f);
    }
}
