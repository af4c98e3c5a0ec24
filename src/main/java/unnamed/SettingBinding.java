/*
 * Gives typed access to a settings layout's action bar back image and custom action bar. inflate
 * builds the layout, and bind checks that both views exist before constructing the binding.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class SettingBinding implements ViewBinding {
   public final ImageView actionBarBackImageView;
   public final ConstraintLayout fakeActionbar;
   public final RelativeLayout root;
   @Override
   public RelativeLayout getRoot() {
      return this.root;
   }

   public SettingBinding(RelativeLayout root, ImageView actionBarBackImageView, ConstraintLayout fakeActionbar) {
      this.root = root;
      this.actionBarBackImageView = actionBarBackImageView;
      this.fakeActionbar = fakeActionbar;
   }

   /**
    * id tracks the latest lookup, so the exception names the first missing view. rootView must be
    * a RelativeLayout.
    */
   public static SettingBinding bind(View rootView) {
      int id = R.id.action_bar_back_ImageView;
      ImageView actionBarBackImageView = (ImageView)ViewBindings.findChildViewById(rootView, id);
      if (actionBarBackImageView != null) {
         id = R.id.fake_actionbar;
         ConstraintLayout fakeActionbar = (ConstraintLayout)ViewBindings.findChildViewById(rootView, id);
         if (fakeActionbar != null) {
            return new SettingBinding((RelativeLayout)rootView, actionBarBackImageView, fakeActionbar);
         }
      }

      // Reached when either lookup returned null.
      String resourceName = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }


   public static SettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflates without attaching, so the parent only supplies layout parameters. When
      // attachToParent is true the view is added afterwards, so parent must then be non-null.
      View view = inflater.inflate(R.layout.setting, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }
}
