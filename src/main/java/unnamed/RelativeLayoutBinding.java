/*
 * Binds a layout whose root RelativeLayout is also its content layout: bind casts the root and
 * stores it as both rootView and contentLayout. A null root throws NullPointerException with
 * message "rootView", and a root of another type throws ClassCastException.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class RelativeLayoutBinding implements ViewBinding {
   public final RelativeLayout rootView;
   public final RelativeLayout contentLayout;

   public RelativeLayoutBinding(RelativeLayout rootView, RelativeLayout contentLayout) {
      this.rootView = rootView;
      this.contentLayout = contentLayout;
   }

   @Override
   public RelativeLayout getRoot() {
      return this.rootView;
   }

   public static RelativeLayoutBinding bind(View rootView) {
      if (rootView == null) {
         throw new NullPointerException("rootView");
      } else {
         RelativeLayout relativeLayout = (RelativeLayout)rootView;
         return new RelativeLayoutBinding(relativeLayout, relativeLayout);
      }
   }
}
