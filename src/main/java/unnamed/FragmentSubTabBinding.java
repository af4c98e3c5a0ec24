/*
 * Binds fragment_sub_tab: a sort spinner, its image and a SubTabView under a LinearLayout root.
 * Only the three-argument inflate exists, so callers must state parent and attachment explicitly;
 * it inflates and then delegates to bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;
import com.dorvira.alsong.views.SubTabView;

public final class FragmentSubTabBinding implements ViewBinding {

   @NonNull
   private final LinearLayout rootView;

   @NonNull
   public final Spinner sortSpinner;

   @NonNull
   public final ImageView sortSpinnerImage;

   @NonNull
   public final SubTabView subTabView;

   private FragmentSubTabBinding(@NonNull LinearLayout rootView, @NonNull Spinner sortSpinner, @NonNull ImageView sortSpinnerImage, @NonNull SubTabView subTabView) {
      this.rootView = rootView;
      this.sortSpinner = sortSpinner;
      this.sortSpinnerImage = sortSpinnerImage;
      this.subTabView = subTabView;
   }

   @Override
   @NonNull
   public LinearLayout getRoot() {
      return this.rootView;
   }

   @NonNull
   public static FragmentSubTabBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // attachToParent may be true only with a non-null parent, since addView is called on it
      // after this detached inflation.
      View root = inflater.inflate(R.layout.fragment_sub_tab, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }
      return bind(root);
   }

   @NonNull
   public static FragmentSubTabBinding bind(@NonNull View rootView) {
      // Nested ifs replace a labelled block: each lookup runs only when the previous one found its
      // view, and id keeps the last id tried.
      int id = R.id.sort_spinner;
      Spinner sortSpinner = ViewBindings.findChildViewById(rootView, id);
      if (sortSpinner != null) {
         id = R.id.sort_spinner_image;
         ImageView sortSpinnerImage = ViewBindings.findChildViewById(rootView, id);
         if (sortSpinnerImage != null) {
            id = R.id.sub_tab_view;
            SubTabView subTabView = ViewBindings.findChildViewById(rootView, id);
            if (subTabView != null) {
               // This is the only path that returns; the LinearLayout cast throws
               // ClassCastException for any other root type.
               return new FragmentSubTabBinding((LinearLayout) rootView, sortSpinner, sortSpinnerImage, subTabView);
            }
         }
      }
      // Reports the first missing id; for example, a missing image names an entry ending in
      // id/sort_spinner_image.
      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }
}
