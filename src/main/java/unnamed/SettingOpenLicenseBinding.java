/*
 * View binding for the open-source licenses settings layout. It inflates the layout and looks up
 * its four required child views by ID, exposing them as fields with the root RelativeLayout. If
 * any child is missing, binding fails with an exception that names the missing view's resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class SettingOpenLicenseBinding implements ViewBinding {
   public final RelativeLayout rootView;
   public final RelativeLayout actionBarBack;
   public final TextView albumAddTitle;
   public final ConstraintLayout fakeActionbar;
   public final TextView openSourceLicenses;

   public SettingOpenLicenseBinding(RelativeLayout rootView, RelativeLayout actionBarBack, TextView albumAddTitle, ConstraintLayout fakeActionbar, TextView openSourceLicenses) {
      this.rootView = rootView;
      this.actionBarBack = actionBarBack;
      this.albumAddTitle = albumAddTitle;
      this.fakeActionbar = fakeActionbar;
      this.openSourceLicenses = openSourceLicenses;
   }

   /**
    * Root view of the layout, as stored at binding time.
    */
   public RelativeLayout getRoot() {
      return this.rootView;
   }

   public static SettingOpenLicenseBinding inflate(LayoutInflater inflater) {
      // Inflates without a parent and without attaching.
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static SettingOpenLicenseBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflation never attaches here, so the layout root comes back; when attachToParent is true
      // parent must be non-null, since it receives addView.
      View root = inflater.inflate(R.layout.setting_open_license, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   public static SettingOpenLicenseBinding bind(View root) {
      // id always holds the ID last looked up, so on failure it names the first missing view; if
      // album_add_title is absent, id is still R.id.album_add_title when the loop of checks stops.
      int id = R.id.action_bar_back;
      RelativeLayout actionBarBack = (RelativeLayout)ViewBindings.findChildViewById(root, id);
      if (actionBarBack != null) {
         id = R.id.album_add_title;
         TextView albumAddTitle = (TextView)ViewBindings.findChildViewById(root, id);
         if (albumAddTitle != null) {
            id = R.id.fake_actionbar;
            ConstraintLayout fakeActionbar = (ConstraintLayout)ViewBindings.findChildViewById(root, id);
            if (fakeActionbar != null) {
               id = R.id.open_source_licenses;
               TextView openSourceLicenses = (TextView)ViewBindings.findChildViewById(root, id);
               if (openSourceLicenses != null) {
                  // The root is cast to RelativeLayout, so the layout's root must be that type.
                  return new SettingOpenLicenseBinding((RelativeLayout)root, actionBarBack, albumAddTitle, fakeActionbar, openSourceLicenses);
               }
            }
         }
      }

      // Reached only when a lookup returned null; the message appends the resource name of that
      // ID.
      String resourceName = root.getResources().getResourceName(id);
      String message = "Missing required view with ID: ".concat(resourceName);
      throw new NullPointerException(message);
   }
}
