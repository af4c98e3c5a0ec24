/*
 * Draws a bitmap image as a layer under the su base class. Both the bounds and the drawing size
 * the image by the asset's f()×d() when p.O() holds, and by the bitmap's own size otherwise, each
 * multiplied by ru5.e(). getBitmap chooses the source: an override set through i, then the
 * drawable's bitmap for the asset name, then the asset's own bitmap. i stores color-filter and
 * bitmap overrides, or forwards shadow properties to the drop-shadow helper, which exists only
 * when z() was non-null at construction. When a shadow style applies, drawing goes through an
 * offscreen mask renderer.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;

public class ImageLayer extends su {
    public qu colorFilterValue;
    public s61 dropShadowHelper;
    public final nu2 imageAsset;
    public cu3.a maskState;
    public cu3 maskRenderer = null;
    public final Paint paint = new cl2(3);
    public final Rect rect = new Rect();
    public final Rect dst = new Rect();
    public final RectF dstF = new RectF();
    public qu bitmapValue = null;

    /**
     * imageAsset is looked up once, by the layer model's name, and may be null. A null asset
     * leaves the bounds as the superclass set them and prevents drawing.
     */
    public ImageLayer(iu2 lottieDrawable, il2 layerModel) {
        super(lottieDrawable, layerModel);
        this.imageAsset = lottieDrawable.N(layerModel.n());
        if (z() != null) {
            this.dropShadowHelper = new s61(this, this, z());
        }
    }

    @Override
    public void a(RectF outBounds, Matrix parentMatrix, boolean applyParents) {
        super.a(outBounds, parentMatrix, applyParents);
        if (this.imageAsset != null) {
            float scale = ru5.e();
            if (this.p.O()) {
                // Example: an asset of 100×50 with a scale of 2 gives local bounds of 200×100
                // before they are mapped through o.
                outBounds.set(0.0f, 0.0f, this.imageAsset.f() * scale, this.imageAsset.d() * scale);
            } else {
                Bitmap bitmap = getBitmap();
                if (bitmap != null) {
                    outBounds.set(0.0f, 0.0f, bitmap.getWidth() * scale, bitmap.getHeight() * scale);
                } else {
                    outBounds.set(0.0f, 0.0f, this.imageAsset.f() * scale, this.imageAsset.d() * scale);
                }
            }
            this.o.mapRect(outBounds);
        }
    }

    @Override
    public void u(Canvas canvas, Matrix parentMatrix, int parentAlpha, ShadowStyle parentShadowStyle) {
        Bitmap bitmap = getBitmap();
        if (bitmap == null) {
            return;
        }
        if (bitmap.isRecycled() || this.imageAsset == null) {
            return;
        }
        float scale = ru5.e();
        this.paint.setAlpha(parentAlpha);
        qu colorFilter = this.colorFilterValue;
        if (colorFilter != null) {
            this.paint.setColorFilter((ColorFilter) colorFilter.h());
        }
        s61 shadowHelper = this.dropShadowHelper;
        // The helper's result replaces the parentShadowStyle passed in, so the layer's own shadow
        // overrides the inherited one.
        if (shadowHelper != null) {
            parentShadowStyle = shadowHelper.a(parentMatrix, parentAlpha);
        }
        // The source rect is the whole bitmap, and dst is sized as in a(). The int cast truncates:
        // 101 px at a scale of 1.5 gives 151, not 152.
        this.rect.set(0, 0, bitmap.getWidth(), bitmap.getHeight());
        if (this.p.O()) {
            this.dst.set(0, 0, (int) (this.imageAsset.f() * scale), (int) (this.imageAsset.d() * scale));
        } else {
            this.dst.set(0, 0, (int) (bitmap.getWidth() * scale), (int) (bitmap.getHeight() * scale));
        }
        boolean needsMask = parentShadowStyle != null;
        // On the mask path, the reused state is reset and given a copy of the shadow with alpha
        // scaled by parentAlpha. dst is mapped into canvas space to size the offscreen area, and
        // drawing then targets the canvas that j returns.
        if (needsMask) {
            if (this.maskRenderer == null) {
                this.maskRenderer = new cu3();
            }
            if (this.maskState == null) {
                this.maskState = new cu3.a();
            }
            this.maskState.f();
            parentShadowStyle.copyWithAlpha(parentAlpha, this.maskState);
            this.dstF.set(this.dst.left, this.dst.top, this.dst.right, this.dst.bottom);
            parentMatrix.mapRect(this.dstF);
            canvas = this.maskRenderer.j(canvas, this.dstF, this.maskState);
        }
        canvas.save();
        canvas.concat(parentMatrix);
        canvas.drawBitmap(bitmap, this.rect, this.dst, this.paint);
        if (needsMask) {
            this.maskRenderer.e();
            if (this.maskRenderer.f()) {
                return;
            }
        }
        canvas.restore();
    }

    /**
     * Priority order: a non-null value from the bitmap override wins, then the drawable's bitmap
     * for this layer's asset name, then the asset's own bitmap. It returns null only when all
     * three yield nothing.
     */
    public final Bitmap getBitmap() {
        qu bitmapAnimation = this.bitmapValue;
        if (bitmapAnimation != null) {
            Bitmap value = (Bitmap) bitmapAnimation.h();
            if (value != null) {
                return value;
            }
        }
        String imageAssetName = this.q.n();
        Bitmap preparedBitmap = this.p.E(imageAssetName);
        if (preparedBitmap != null) {
            return preparedBitmap;
        }
        nu2 asset = this.imageAsset;
        if (asset != null) {
            return asset.b();
        }
        return null;
    }

    @Override
    public void i(Object property, final zu2 callback) {
        super.i(property, callback);
        // A null callback clears the override, and a non-null one is wrapped in pv5. Shadow
        // properties take effect only when the helper exists; otherwise nothing beyond super.i
        // happens.
        if (property == su2.K) {
            if (callback == null) {
                this.colorFilterValue = null;
                return;
            } else {
                this.colorFilterValue = new pv5(callback);
                return;
            }
        }
        if (property == su2.N) {
            if (callback == null) {
                this.bitmapValue = null;
                return;
            } else {
                this.bitmapValue = new pv5(callback);
                return;
            }
        }
        if (property == su2.e) {
            s61 shadowHelper = this.dropShadowHelper;
            if (shadowHelper != null) {
                shadowHelper.b(callback);
                return;
            }
        }
        if (property == su2.G) {
            s61 shadowHelper = this.dropShadowHelper;
            if (shadowHelper != null) {
                shadowHelper.f(callback);
                return;
            }
        }
        if (property == su2.H) {
            s61 shadowHelper = this.dropShadowHelper;
            if (shadowHelper != null) {
                shadowHelper.c(callback);
                return;
            }
        }
        if (property == su2.I) {
            s61 shadowHelper = this.dropShadowHelper;
            if (shadowHelper != null) {
                shadowHelper.d(callback);
                return;
            }
        }
        if (property == su2.J) {
            s61 shadowHelper = this.dropShadowHelper;
            if (shadowHelper != null) {
                shadowHelper.g(callback);
            }
        }
    }
}
