/*
 * Glide target that receives a bitmap at the fixed width and height given at construction. It
 * forwards success or failure to a SongImageLoader.SizedTarget, then runs the builder's final
 * callback if one is set.
 */
package unnamed;

import com.bumptech.glide.request.target.CustomTarget;
import com.bumptech.glide.request.transition.Transition;
import kotlin.jvm.internal.Intrinsics;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

public final class BitmapTarget extends CustomTarget<Bitmap> {
    public final SongImageLoader.SizedTarget customTarget;
    public final SongImageLoader.SongImageBuilder builder;

    public BitmapTarget(SongImageLoader.SizedTarget sizedTarget, SongImageLoader.SongImageBuilder songImageBuilder, int width, int height) {
        super(width, height);
        this.customTarget = sizedTarget;
        this.builder = songImageBuilder;
    }

    /**
     * Nothing is released here; the bitmap handed to onSuccess stays with the SizedTarget.
     */
    @Override
    public void onLoadCleared(Drawable drawable) {
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition transition) {
        onBitmapReady(resource, transition);
    }

    @Override
    public void onLoadFailed(Drawable drawable) {
        // The final callback follows the failure notice, so the SizedTarget sees the outcome
        // before the builder's finish hook runs.
        super.onLoadFailed(drawable);
        this.customTarget.onFailure();
        SongImageLoader.OnFinishCallback onFinalCallback = SongImageLoader.SongImageBuilder.getOnFinalCallback(this.builder);
        if (onFinalCallback != null) {
            onFinalCallback.invoke();
        }
    }

    public void onBitmapReady(Bitmap bitmap, Transition transition) {
        Intrinsics.checkNotNullParameter(bitmap, "resource");
        this.customTarget.onSuccess(bitmap);
        SongImageLoader.OnFinishCallback onFinalCallback = SongImageLoader.SongImageBuilder.getOnFinalCallback(this.builder);
        if (onFinalCallback != null) {
            onFinalCallback.invoke();
        }
    }
}
