/*
 * Computes an animated point on a keyframe's path. A value callback may supply the result first.
 * Without a path the keyframe's start value is returned. Otherwise the result is the point at a
 * progress fraction of the path's length, extended along the tangent when progress lies outside 0
 * to 1. One PointF is reused and overwritten on each call, so a caller keeping a result must copy
 * it.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;

import java.util.List;

public class PathKeyframeAnimator extends KeyframeAnimation {
  public final PointF position = new PointF();
  public final float[] positionBuffer = new float[2];
  public final float[] tangentBuffer = new float[2];
  public final PathMeasure pathMeasure = new PathMeasure();
  /**
   * Remembers which keyframe pathMeasure was last set to, so the path is measured again only when
   * the keyframe changes.
   */
  public PathKeyframe lastSegment;

  public PathKeyframeAnimator(List keyframes) {
    super(keyframes);
  }

  @Override
  public PointF getValue(Keyframe pathKeyframe, float progress) {
    PathKeyframe pathSegment = (PathKeyframe)pathKeyframe;
    Path pathSegmentPath = pathSegment.getPath();
    
    // The callback is asked only when the keyframe has an end frame; a null answer falls through
    // to the path calculation.
    if(this.valueCallback != null && pathKeyframe.endFrame != null) {
      PointF value = (PointF)this.valueCallback.getValueInternal(pathSegment.startFrame, pathSegment.endFrame, pathSegment.startValue, pathSegment.endValue, this.getLinearCurrentKeyframeProgress(), progress, this.getProgress());
      if(value != null) {
        return value;
      }
    }
    
    if(pathSegmentPath == null) {
      return (PointF)pathKeyframe.startValue;
    }
    
    if(this.lastSegment != pathSegment) {
      this.pathMeasure.setPath(pathSegmentPath, false);
      this.lastSegment = pathSegment;
    }
    
    // For a path of length 200, progress 0.25 gives l = 50 and progress 1.1 gives l = 220.
    float l = this.pathMeasure.getLength() * progress;
    this.pathMeasure.getPosTan(l, this.positionBuffer, this.tangentBuffer);
    this.position.set(this.positionBuffer[0], this.positionBuffer[1]);
    
    // Extrapolate along the tangent when the distance falls outside the path
    if(l < 0.0F) {
      this.position.offset(this.tangentBuffer[0] * l, l * this.tangentBuffer[1]);
    }
    else if(l > this.pathMeasure.getLength()) {
      this.position.offset(this.tangentBuffer[0] * (l - this.pathMeasure.getLength()), (l - this.pathMeasure.getLength()) * this.tangentBuffer[1]);
    }
    
    return this.position;
  }
}
