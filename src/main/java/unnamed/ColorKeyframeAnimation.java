/*
 * Keyframe animation that yields TextDocument values. getValue either defers to a value callback,
 * passing frame bounds, start and end documents and progress values, or picks the keyframe's start
 * or end document without blending. setStringValueCallback adapts a callback that returns only a
 * String into one that returns whole documents.
 */
package unnamed;

import java.util.List;

public class ColorKeyframeAnimation extends KeyframeAnimation {
    public ColorKeyframeAnimation(List list) {
        super(list);
    }

    /**
     * With no callback, progress of exactly 1.0 returns the end value when there is one; any other
     * progress, such as 0.5, returns the start value, so the text jumps instead of interpolating.
     */
    @Override
    public TextDocument getValue(Keyframe keyframe, float f) {
        Object b;
        Object b2;
        ValueCallback valueCallback = this.valueCallback;
        if (valueCallback != null) {
            float f2 = keyframe.startFrame;
            Float f3 = keyframe.endFrame;
            // A missing end frame is passed as Float.MAX_VALUE, and a missing end value falls back
            // to the start value.
            return (TextDocument) valueCallback.getValueInternal(f2, f3 == null ? Float.MAX_VALUE : f3.floatValue(), (TextDocument) keyframe.startValue, keyframe.endValue == null ? (TextDocument) keyframe.startValue : (TextDocument) keyframe.endValue, f, getLinearCurrentKeyframeProgress(), getProgress());
        } else if (f == 1.0f && (b2 = keyframe.endValue) != null) {
            return (TextDocument) b2;
        } else {
            b = keyframe.startValue;
            return (TextDocument) b;
        }
    }

    // Wraps a callback that supplies only the text, keeping the rest of the current document
    public void setStringValueCallback(final ValueCallback valueCallback) {
        // One FrameInfo and one TextDocument are reused across calls, so each returned document is
        // overwritten by the next evaluation.
        final FrameInfo frameInfo = new FrameInfo();
        final TextDocument document = new TextDocument();
        super.setValueCallback(new ValueCallback() {
            @Override
            public TextDocument getValue(FrameInfo info) {
                frameInfo.set(info.getStartFrame(), info.getEndFrame(), ((TextDocument) info.getStartValue()).text, ((TextDocument) info.getEndValue()).text, info.getLinearKeyframeProgress(), info.getInterpolatedKeyframeProgress(), info.getOverallProgress());
                String str = (String) valueCallback.getValue(frameInfo);
                // Style is taken from the end document only once interpolated progress reaches
                // 1.0; before that it comes from the start document.
                TextDocument source = (TextDocument) (info.getInterpolatedKeyframeProgress() == 1.0f ? info.getEndValue() : info.getStartValue());
                document.set(str, source.fontName, source.size, source.justification, source.tracking, source.lineHeight, source.baselineShift, source.color, source.strokeColor, source.strokeWidth, source.strokeOverFill, source.boxPosition, source.boxSize);
                return document;
            }
        });
    }
}
