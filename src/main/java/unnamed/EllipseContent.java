/*
 * Builds an ellipse outline as an Android Path from two animated values, a size (width and height)
 * and a centre position, and caches it until either one changes. The constructor registers both
 * animations with the layer and subscribes to them. Any update calls invalidatePath, which marks
 * the cache stale and asks the drawable to redraw, and the next getPath rebuilds the path.
 * setContents gathers earlier merge-paths contents in SIMULTANEOUSLY mode into trimPaths, which
 * getPath applies last.
 */
package unnamed;

import android.graphics.Path;
import android.graphics.PointF;

import java.util.List;

public class EllipseContent implements PathContent, Session.UpdateListener, KeyPathElementContent {
    public final Path path = new Path();
    public final String name;
    public final LottieDrawable lottieDrawable;
    public final Session position;
    public final Session size;
    public final TrimPathContent trimPaths = new TrimPathContent();
    public boolean pathValid;
    public final ShapeLayer shapeData;

    /**
     * Both animations are created from the shape data here, so each instance owns its own pair.
     * pathValid starts false, so the first getPath call builds the path.
     */
    public EllipseContent(LottieDrawable lottieDrawable, BaseLayer layer, ShapeLayer shapeData) {
        this.name = shapeData.getName();
        this.lottieDrawable = lottieDrawable;
        this.position = shapeData.getPosition().createAnimation();
        this.size = shapeData.getSize().createAnimation();
        this.shapeData = shapeData;
        layer.addAnimation(position);
        layer.addAnimation(size);
        position.addUpdateListener(this);
        size.addUpdateListener(this);
    }

    public final void invalidatePath() {
        pathValid = false;
        lottieDrawable.invalidateSelf();
    }

    @Override
    public void onValueChanged() {
        invalidatePath();
    }

    @Override
    public void setContents(List contentsBefore, List contentsAfter) {
        for (int i = 0; i < contentsBefore.size(); i++) {
            Renderable content = (Renderable) contentsBefore.get(i);
            if (content instanceof MergePathsContent) {
                MergePathsContent mergePaths = (MergePathsContent) content;
                if (mergePaths.getMode() == MergePaths.MergeMode.SIMULTANEOUSLY) {
                    trimPaths.add(mergePaths);
                    mergePaths.addListener(this);
                }
            }
        }
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public Path getPath() {
        // Every call returns the same Path field, which is reset and rebuilt in place when stale.
        // A caller holding the Path therefore sees later rebuilds.
        if (pathValid) {
            return path;
        }

        path.reset();

        // A hidden shape yields an empty path, and that empty path is cached as valid so later
        // calls skip the rebuild.
        if (shapeData.isHidden()) {
            pathValid = true;
            return path;
        }

        // The size animation supplies the full width and height, and the position animation below
        // supplies the centre offset. Example: (100, 60) gives half extents of 50 and 30.
        PointF positionValue = (PointF) size.getValue();
        float halfWidth = positionValue.x / 2f;
        float halfHeight = positionValue.y / 2f;
        // Control point offset for approximating a quarter ellipse with a cubic Bezier curve.
        float controlPointOffsetX = halfWidth * 0.55228f;
        float controlPointOffsetY = 0.55228f * halfHeight;
        path.reset();
        // Both branches start at the top point (0, -halfHeight) and draw four quarter arcs. The
        // default branch goes to the right point first and the reversed branch to the left point
        // first, so the two wind in opposite directions. Example: size (100, 60) starts at (0,
        // -30) and the first arc ends at (50, 0), with control offsets of about 27.61 and 16.57.
        if (shapeData.isReversed()) {
            path.moveTo(0, -halfHeight);
            path.cubicTo(0 - controlPointOffsetX, -halfHeight, -halfWidth,  0 - controlPointOffsetY, -halfWidth, 0);
            path.cubicTo(-halfWidth,  0 + controlPointOffsetY, 0 - controlPointOffsetX, halfHeight, 0, halfHeight);
            path.cubicTo(0 + controlPointOffsetX, halfHeight, halfWidth,  0 + controlPointOffsetY, halfWidth, 0);
            path.cubicTo(halfWidth,  0 - controlPointOffsetY, 0 + controlPointOffsetX, -halfHeight, 0, -halfHeight);
        } else {
            path.moveTo(0, -halfHeight);
            path.cubicTo(0 + controlPointOffsetX, -halfHeight, halfWidth,  0 - controlPointOffsetY, halfWidth, 0);
            path.cubicTo(halfWidth,  0 + controlPointOffsetY, 0 + controlPointOffsetX, halfHeight, 0, halfHeight);
            path.cubicTo(0 - controlPointOffsetX, halfHeight, -halfWidth,  0 + controlPointOffsetY, -halfWidth, 0);
            path.cubicTo(-halfWidth,  0 - controlPointOffsetY, 0 - controlPointOffsetX, -halfHeight, 0, -halfHeight);
        }

        // The ellipse is built around the origin and then shifted by the position value. Example:
        // position (200, 100) moves the top point from (0, -30) to (200, 70).
        PointF pointF = (PointF) position.getValue();
        path.offset(pointF.x, pointF.y);
        path.close();
        // Trimming runs on the closed, shifted path, and the cache is marked valid only after that
        // step.
        trimPaths.apply(path);
        pathValid = true;
        return path;
    }

    @Override
    public void addValueCallback(Object property, ValueCallback callback) {
        // Only the two keys DrawingDefaults.pointC and pointE are recognised, and they are matched
        // by reference. Any other property is ignored.
        if (property == DrawingDefaults.pointC) {
            position.setValueCallback(callback);
        } else if (property == DrawingDefaults.pointE) {
            size.setValueCallback(callback);
        }
    }

    @Override
    public void resolveKeyPath(KeyPath keyPath, int depth, List accumulator, KeyPath currentPartialKeyPath) {
        GeometryUtils.addMatchingItem(keyPath, depth, accumulator, currentPartialKeyPath, this);
    }
}
