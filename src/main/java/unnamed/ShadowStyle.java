package unnamed;

import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;

/**
 * Holds a drop shadow's radius, offset and ARGB color, and applies them either to a Paint's shadow
 * layer or to the d field of a cu3.a state. A color with zero alpha means no shadow: the paint's
 * layer is cleared and the state's d is set to null. copyWithAlpha works on a copy, whereas
 * multiplyAlpha and transform change this instance in place.
 */
public class ShadowStyle {
    public float radius;
    public float dx;
    public float dy;
    public int color;
    public float[] mappedOffset;

    public ShadowStyle(float radius, float dx, float dy, int color) {
        this.mappedOffset = null;
        this.radius = 0.0f;
        this.dx = 0.0f;
        this.dy = 0.0f;
        this.color = 0;
        this.radius = radius;
        this.dx = dx;
        this.dy = dy;
        this.color = color;
    }

    public ShadowStyle(ShadowStyle sh) {
        this.mappedOffset = null;
        this.radius = 0.0f;
        this.dx = 0.0f;
        this.dy = 0.0f;
        this.color = 0;
        this.radius = sh.radius;
        this.dx = sh.dx;
        this.dy = sh.dy;
        this.color = sh.color;
    }

    public void applyToState(cu3.a state) {
        if (Color.alpha(this.color) > 0) {
            state.d = this;
        } else {
            state.d = null;
        }
    }

    public void applyToPaint(Paint paint) {
        if (Color.alpha(this.color) > 0) {
            // Math.max with Float.MIN_VALUE keeps the radius above zero, because setShadowLayer
            // with a radius of 0 removes the shadow layer.
            paint.setShadowLayer(Math.max(this.radius, Float.MIN_VALUE), this.dx, this.dy, this.color);
        } else {
            paint.clearShadowLayer();
        }
    }

    /**
     * Stores an alpha-scaled copy in the state, leaving this instance's color unchanged.
     */
    public void copyWithAlpha(int alpha, cu3.a state) {
        ShadowStyle newShadow = new ShadowStyle(this);
        newShadow.multiplyAlpha(alpha);
        state.d = newShadow;
    }

    public void applyToPaintWithAlpha(int alpha, Paint paint) {
        int alphaValue = ru5.l(Color.alpha(this.color), jj3.c(alpha, 0, 255));
        if (alphaValue > 0) {
            int color = Color.argb(alphaValue, Color.red(this.color), Color.green(this.color), Color.blue(this.color));
            paint.setShadowLayer(Math.max(this.radius, Float.MIN_VALUE), this.dx, this.dy, color);
        } else {
            paint.clearShadowLayer();
        }
    }

    public int getColor() {
        return this.color;
    }

    public float getDx() {
        return this.dx;
    }

    public float getDy() {
        return this.dy;
    }

    public float getRadius() {
        return this.radius;
    }

    /**
     * Only the alpha channel changes. Example: with a current alpha of 200 and jj3.c yielding 128,
     * the new alpha is round(200 × 128 / 255) = 100.
     */
    public void multiplyAlpha(int alpha) {
        this.color = Color.argb(Math.round((Color.alpha(this.color) * jj3.c(alpha, 0, 255)) / 255.0f), Color.red(this.color), Color.green(this.color), Color.blue(this.color));
    }

    public boolean isSameAs(ShadowStyle source) {
        // Uses exact float equality on every field, with no tolerance.
        return this.radius == source.radius && this.dx == source.dx && this.dy == source.dy && this.color == source.color;
    }

    /**
     * mappedOffset is scratch space reused between calls. mapVectors ignores translation, so only
     * scale, rotation and skew change the offset. mapRadius scales the blur radius.
     */
    public void transform(Matrix transform) {
        if (this.mappedOffset == null) {
            this.mappedOffset = new float[2];
        }
        float[] offset = this.mappedOffset;
        offset[0] = this.dx;
        offset[1] = this.dy;
        transform.mapVectors(offset);
        float[] mapped = this.mappedOffset;
        this.dx = mapped[0];
        this.dy = mapped[1];
        this.radius = transform.mapRadius(this.radius);
    }
}
