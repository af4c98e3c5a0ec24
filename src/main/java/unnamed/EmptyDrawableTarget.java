/*
 * Supplies no-op lifecycle callbacks for DrawableTarget, so a subclass overrides only the load and
 * destroy hooks it actually needs.
 */
package unnamed;

import android.graphics.drawable.Drawable;

public abstract class EmptyDrawableTarget implements DrawableTarget {

  @Override
  public void onLoadCleared(Drawable placeholder) {
    // Do nothing.
  }

  @Override
  public void onLoadStarted(Drawable placeholder) {
    // Do nothing.
  }

  @Override
  public void onLoadFailed(Drawable errorDrawable) {
    // Do nothing.
  }

  @Override
  public void onDestroy() {
    // Do nothing.
  }
}
