/*
 * Loads a song's artwork as a bitmap with Glide, either into an ImageView or into a SizedTarget
 * callback. createBuilder returns a SongImageBuilder whose setters record an optional size,
 * placeholder, error drawable and final callback. loadInto or loadIntoTarget then builds the Glide
 * request from those values. Both load paths skip the disk cache and return a Disposable for the
 * load. loadInto runs the final callback when it exits early and when the load succeeds or fails.
 * loadIntoTarget runs it through BitmapTarget.
 */
package unnamed;

import io.reactivex.disposables.Disposable;
import io.reactivex.disposables.Disposables;
import kotlin.jvm.internal.Intrinsics;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

import androidx.annotation.DrawableRes;
import androidx.core.content.ContextCompat;

import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.bumptech.glide.request.target.ViewTarget;

import com.dorvira.alsong.common.Song;

public final class SongImageLoader {
    public static final SongImageLoader INSTANCE = new SongImageLoader();

    public interface ImageLoadCallback {
        void onFailure();

        void onSuccess(Bitmap bitmap);
    }

    /**
     * Runs at the end of each load attempt, after success, after failure or after an early exit.
     */
    public interface OnFinishCallback {
        void invoke();
    }

    /**
     * Supplies the requested size; a null side is loaded at the original size.
     */
    public interface SizedTarget extends ImageLoadCallback {
        Integer getHeight();

        Integer getWidth();
    }

    public final SongImageBuilder createBuilder(Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        return new SongImageBuilder(song);
    }

    public static final class SongImageBuilder {
        /**
         * The size, placeholder and error fields stay null until set, and null means the matching
         * request option is not applied.
         */
        public Integer height;
        public final Song song;
        public Integer width;
        public Integer placeholderRes;
        public Integer errorRes;
        public OnFinishCallback onFinalCallback;

        public SongImageBuilder(Song song) {
            Intrinsics.checkNotNullParameter(song, "song");
            this.song = song;
        }

        public final SongImageBuilder setHeight(int height) {
            this.height = Integer.valueOf(height);
            return this;
        }

        /**
         * Static accessor used by BitmapTarget and the request listener to read the callback at
         * finish time, so a callback set after loading starts is still seen.
         */
        public static final OnFinishCallback getOnFinalCallback(SongImageBuilder builder) {
            return builder.onFinalCallback;
        }

        /** Drawable shown while the artwork loads. */
        public final SongImageBuilder placeholder(@DrawableRes int resId) {
            this.placeholderRes = Integer.valueOf(resId);
            return this;
        }

        /** Drawable shown when the song has no artwork. */
        public final SongImageBuilder error(@DrawableRes int resId) {
            this.errorRes = Integer.valueOf(resId);
            return this;
        }

        public final SongImageBuilder setWidth(int width) {
            this.width = Integer.valueOf(width);
            return this;
        }

        /** Width and height of the given drawable, such as the placeholder the image stands in for. */
        public final SongImageBuilder setSizeOf(Context context, @DrawableRes int resId) {
            Drawable drawable = ContextCompat.getDrawable(context, resId);
            // If the drawable cannot be resolved, both sides become 0.
            this.width = Integer.valueOf(drawable != null ? drawable.getIntrinsicWidth() : 0);
            this.height = Integer.valueOf(drawable != null ? drawable.getIntrinsicHeight() : 0);
            return this;
        }

        /**
         * Replaces any earlier callback; only the last one set runs.
         */
        public final SongImageBuilder setOnFinal(OnFinishCallback onFinishCallback) {
            Intrinsics.checkNotNullParameter(onFinishCallback, "doOnFinal");
            this.onFinalCallback = onFinishCallback;
            return this;
        }

        public final Disposable loadInto(ImageView imageView) {
            ViewTarget<ImageView, Bitmap> imageTarget;
            Intrinsics.checkNotNullParameter(imageView, "imageView");
            try {
                Context context = imageView.getContext();
                Intrinsics.checkNotNullExpressionValue(context, "getContext(...)");
                Activity findActivity = ContextUtils.findActivity(context);
                // A destroyed or finishing host activity ends the call at once: the final callback
                // runs and an empty Disposable is returned, with no request started. A context
                // that is not an activity skips this check.
                if (findActivity != null && (findActivity.isDestroyed() || findActivity.isFinishing())) {
                    OnFinishCallback onFinishCallback = this.onFinalCallback;
                    if (onFinishCallback != null) {
                        onFinishCallback.invoke();
                    }
                    Disposable empty = Disposables.empty();
                    Intrinsics.checkNotNullExpressionValue(empty, "empty(...)");
                    return empty;
                }
                // Disk caching is turned off, so each load decodes the song again, although
                // Glide's memory cache still applies.
                RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(imageView).asBitmap().load(this.song).diskCacheStrategy(DiskCacheStrategy.NONE);
                if (this.placeholderRes != null) {
                    request = request.placeholder(this.placeholderRes.intValue());
                }
                // Without an error drawable, the placeholder doubles as the error image, so a
                // failed load keeps showing it.
                if (this.errorRes != null) {
                    request = request.error(this.errorRes.intValue());
                } else if (this.placeholderRes != null) {
                    request = request.error(this.placeholderRes.intValue());
                }
                // Width and height are applied only when set; an unset side keeps the original size.
                if (this.width != null || this.height != null) {
                    // For example, width 120 with no height gives override(120, SIZE_ORIGINAL):
                    // 120 pixels wide at the source height.
                    request = request.override(this.width != null ? this.width.intValue() : Target.SIZE_ORIGINAL,
                            this.height != null ? this.height.intValue() : Target.SIZE_ORIGINAL);
                }
                imageTarget = request.listener(new RequestListener<Bitmap>() {
                    @Override
                    public boolean onLoadFailed(GlideException glideException, Object model, Target<Bitmap> imageTarget, boolean isFirstResource) {
                        Intrinsics.checkNotNullParameter(imageTarget, "target");
                        SongImageLoader.OnFinishCallback onFinalCallback = SongImageBuilder.getOnFinalCallback(SongImageBuilder.this);
                        if (onFinalCallback != null) {
                            onFinalCallback.invoke();
                        }
                        // Returning false lets Glide go on to show the error drawable on the view;
                        // the final callback runs first.
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> imageTarget, DataSource dataSource, boolean isFirstResource) {
                        return handleResourceReady(resource, model, imageTarget, dataSource, isFirstResource);
                    }

                    public boolean handleResourceReady(Bitmap bitmap, Object model, Target<Bitmap> imageTarget, DataSource dataSource, boolean isFirstResource) {
                        Intrinsics.checkNotNullParameter(bitmap, "resource");
                        Intrinsics.checkNotNullParameter(model, "model");
                        Intrinsics.checkNotNullParameter(imageTarget, "target");
                        Intrinsics.checkNotNullParameter(dataSource, "dataSource");
                        SongImageLoader.OnFinishCallback onFinalCallback = SongImageBuilder.getOnFinalCallback(SongImageBuilder.this);
                        if (onFinalCallback != null) {
                            onFinalCallback.invoke();
                        }
                        // Returning false lets Glide still set the bitmap on the ImageView.
                        return false;
                    }
                }).into(imageView);
                Intrinsics.checkNotNullExpressionValue(imageTarget, "into(...)");
                return new TargetDisposable(imageTarget);
            } catch (Exception e) {
                // Any exception while building the request ends like the destroyed-activity case:
                // the final callback runs, then an empty Disposable is returned.
                OnFinishCallback onFinishCallback = this.onFinalCallback;
                if (onFinishCallback != null) {
                    onFinishCallback.invoke();
                }
                Disposable empty = Disposables.empty();
                Intrinsics.checkNotNullExpressionValue(empty, "empty(...)");
                return empty;
            }
        }

        public final Disposable loadIntoTarget(SizedTarget sizedTarget) {
            Intrinsics.checkNotNullParameter(sizedTarget, "customTarget");
            // Uses the application context, so the load is not tied to a view or activity
            // lifecycle, and adds BitmapSizeLimitTransformation to the request.
            RequestBuilder<Bitmap> request = com.bumptech.glide.Glide.with(AppContextProvider.INSTANCE.getContext()).asBitmap().load(this.song).transform(new BitmapSizeLimitTransformation()).diskCacheStrategy(DiskCacheStrategy.NONE);
            Integer width = sizedTarget.getWidth();
            // Integer.MIN_VALUE is Glide's Target.SIZE_ORIGINAL, so a missing side keeps the
            // source size.
            int targetWidth = width != null ? width.intValue() : Integer.MIN_VALUE;
            Integer height = sizedTarget.getHeight();
            int targetHeight = height != null ? height.intValue() : Integer.MIN_VALUE;
            // BitmapTarget reports to the SizedTarget and then runs this builder's final callback.
            BitmapTarget into = request.into(new BitmapTarget(sizedTarget, this, targetWidth, targetHeight));
            Intrinsics.checkNotNullExpressionValue(into, "into(...)");
            return new TargetDisposable(into);
        }
    }
}
