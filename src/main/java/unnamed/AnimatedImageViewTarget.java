/*
 * An image view target that keeps the shown resource's Animatable, if it has one, starts it when
 * the resource is shown, and pauses or resumes it through onStop and onStart. Starting, failing
 * and clearing a load each drop the current image through showImage(null) and then put the given
 * placeholder drawable on the view. Subclasses decide how a resource is placed on the view through
 * setImage.
 */
package unnamed;

import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.widget.ImageView;

public abstract class AnimatedImageViewTarget extends ImageViewTargetBase implements ImageTransition.ViewAdapter
{
    /**
     * Null whenever the shown resource is not Animatable, so onStart and onStop then do nothing.
     */
    public Animatable animatable;
    
    public AnimatedImageViewTarget(final ImageView imageView) {
        super(imageView);
    }
    
    public final void showImage(final Object animatable) {
        this.setImage(animatable);
        // Runs after setImage, so the animation starts only once the resource is on the view.
        this.updateAnimatable(animatable);
    }
    
    public final void updateAnimatable(final Object animatable) {
        if (animatable instanceof Animatable) {
            this.animatable = (Animatable)animatable;
            ((Animatable)animatable).start();
        }
        else {
            this.animatable = null;
        }
    }
    
    @Override
    public void onLoadCleared(final Drawable drawable) {
        super.onLoadCleared(drawable);
        final Animatable animatable = this.animatable;
        // Stopped before the reference is replaced, because showImage(null) sets it to null and it
        // could not be stopped afterwards.
        if (animatable != null) {
            animatable.stop();
        }
        this.showImage(null);
        // Set last, so the placeholder is what stays on the view after setImage(null).
        this.setDrawable(drawable);
    }
    
    @Override
    public void onResourceReady(final Object resource, final ImageTransition transition) {
        // A null transition, or one that returns false, leaves the target to show the resource
        // itself; otherwise the transition has displayed it and only the animation state is
        // refreshed.
        if (!(transition != null && transition.transition(resource, this))) {
            this.showImage(resource);
        }
        else {
            this.updateAnimatable(resource);
        }
    }
    
    @Override
    public void onLoadStarted(final Drawable drawable) {
        super.onLoadStarted(drawable);
        this.showImage(null);
        this.setDrawable(drawable);
    }
    
    @Override
    public void onLoadFailed(final Drawable drawable) {
        super.onLoadFailed(drawable);
        this.showImage(null);
        this.setDrawable(drawable);
    }
    
    @Override
    public void onStart() {
        final Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.start();
        }
    }
    
    @Override
    public void onStop() {
        final Animatable animatable = this.animatable;
        if (animatable != null) {
            animatable.stop();
        }
    }
    
    public void setDrawable(final Drawable imageDrawable) {
        ((ImageView)this.view).setImageDrawable(imageDrawable);
    }
    
    public abstract void setImage(final Object resource);
}
