/*
 * Converts a drawable resource by its runtime type: bitmap drawables are wrapped as pooled bitmap
 * resources for bitmapTransform, GifDrawable resources go unchanged to drawableTransform, and any
 * other drawable gives null.
 */
package unnamed;

import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

public final class DrawableTransformer implements ResourceTranscoder {
	public final BitmapPool bitmapPool;
	public final ResourceTranscoder bitmapTransform;
	public final ResourceTranscoder drawableTransform;

	public DrawableTransformer(BitmapPool bitmapPool, ResourceTranscoder bitmapTransform, ResourceTranscoder drawableTransform) {
		this.bitmapPool = bitmapPool;
		this.bitmapTransform = bitmapTransform;
		this.drawableTransform = drawableTransform;
	}

	public static Resource asResource(Resource resource) {
		return resource;
	}

	@Override
	public Resource transcode(Resource resource, DecodeOptions options) {
		Drawable drawable = (Drawable) resource.get();
		if (drawable instanceof BitmapDrawable) {
			// The bitmap is re-wrapped with bitmapPool, so the bitmap transcoder receives a
			// Resource holding a Bitmap rather than the drawable.
			return this.bitmapTransform.transcode(BitmapResource.obtain(((BitmapDrawable) drawable).getBitmap(), this.bitmapPool), options);
		}
		if (drawable instanceof GifDrawable) {
			return this.drawableTransform.transcode(asResource(resource), options);
		}
		return null;
	}
}
