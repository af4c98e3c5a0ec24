/*
 * Renderable that can report its bounds under a matrix and draw itself on a canvas with an alpha
 * and a shadow style.
 */
package unnamed;

import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.RectF;

public interface ShapeRenderer extends Renderable {
    void computeBounds(RectF bounds, Matrix matrix, boolean applyParentMatrix);

    void draw(Canvas canvas, Matrix matrix, int alpha, ShadowStyle shadowStyle);
}
