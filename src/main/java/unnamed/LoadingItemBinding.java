package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

/**
 * View binding for loading_item. It holds the root and the child views its users look up.
 */
public final class LoadingItemBinding implements ViewBinding {
   public final FrameLayout rootView;
   public final ProgressBar progressBar;

   public LoadingItemBinding(FrameLayout rootView, ProgressBar progressBar) {
      this.rootView = rootView;
      this.progressBar = progressBar;
   }

   public FrameLayout getRoot() {
      return this.rootView;
   }

   public static LoadingItemBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static LoadingItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      View root = inflater.inflate(R.layout.loading_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * Looks up the required children in order; the exception names the first view that was not found.
    */
   public static LoadingItemBinding bind(View root) {
      int id;
      id = R.id.progress_bar;
      ProgressBar progressBar = (ProgressBar)ViewBindings.findChildViewById(root, id);
      if (progressBar != null) {
         return new LoadingItemBinding((FrameLayout)root, progressBar);
      }

      String resourceName = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
