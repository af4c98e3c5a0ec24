/*
 * Wraps an already decoded Bitmap as a fetch result. The nested Factory casts the incoming data to
 * Bitmap and pairs it with the request options. fetch then wraps the bitmap in a BitmapDrawable
 * built against the resources of the options' context, and reports it as a memory-sourced result.
 */
package unnamed;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public final class BitmapDrawableResult implements ImageFetcher {
    public final Bitmap bitmap;
    public final ImageRequestOptions context;

    public BitmapDrawableResult(Bitmap bitmap, ImageRequestOptions ctx) {
        this.bitmap = bitmap;
        context = ctx;
    }

    public final static class Factory implements ImageFetcher.Factory {
        @Override
        public ImageFetcher newFetcher(Object data, ImageRequestOptions options, LoaderContext parameters) {
            // Throws ClassCastException when data is not a Bitmap.
            return create((Bitmap)data, options, parameters);
        }

        public ImageFetcher create(Bitmap data, ImageRequestOptions options, LoaderContext parameters) {
            return new BitmapDrawableResult(data, options);
        }
    }

    @Override
    public Object fetch(Continuation2 cont) {
        Bitmap source = bitmap;
        Resources resources = context.getContext().getResources();
        BitmapDrawable drawable = new BitmapDrawable(resources, source);
        // Nothing is decoded or read here; the bitmap is wrapped as it is, so the result is tagged
        // with the memory source.
        return new DrawableFetchResult(drawable, false, LoadSource.MEMORY);
    }
}
