/*
 * Produces the int value of an animation at a point inside a keyframe. getValue delegates to
 * getIntValue, which lets a set value callback override the result. Otherwise it passes both ends
 * and the progress to GeometryUtils.lerpInt.
 */
package unnamed;

import java.util.List;

public class IntegerKeyframeAnimation extends KeyframeAnimation {
    public IntegerKeyframeAnimation(List keyframes) {
        super(keyframes);
    }

    public int getIntValue(Keyframe keyframe, float keyframeProgress) {
        if (keyframe.startValue == null) {
            throw new IllegalStateException("Missing values for keyframe.");
        }
      int endValue;
        // A keyframe with no end value uses its start value for both ends. A missing start value
        // has already thrown above.
        if (keyframe.endValue == null) {
            endValue = keyframe.getStartValueInt();
        } else {
            endValue = keyframe.getEndValueInt();
        }

      // The callback receives the frame bounds, both end values and three progress figures. A null
      // result means no override, and control falls through to interpolation.
      if (valueCallback != null) {
         Integer value =
             (Integer) valueCallback.getValueInternal(
                 keyframe.startFrame,
                 keyframe.endFrame,
                 (Integer) keyframe.startValue,
                 endValue,
                 keyframeProgress,
                 getLinearCurrentKeyframeProgress(),
                 getOverallProgress());
         if (value != null) {
            return value;
         }
      }
        return GeometryUtils.lerpInt(keyframe.getStartValueInt(), endValue, keyframeProgress);
    }

    @Override
    public Integer getValue(Keyframe keyframe, float keyframeProgress) {
        return getIntValue(keyframe, keyframeProgress);
    }
}
