/*
 * View binding for a layout with a root LinearLayout that holds a directory ListView and a loading
 * ProgressBar. inflate builds the layout and passes it to bind, which looks up both children. If a
 * child is missing, bind throws a NullPointerException naming the first missing ID.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class MediaScanningDirectoryBinding implements ViewBinding {
   public final LinearLayout rootView;
   public final ListView directoryList;
   public final ProgressBar directoryListLoading;

   public MediaScanningDirectoryBinding(LinearLayout rootView, ListView directoryList, ProgressBar directoryListLoading) {
      this.rootView = rootView;
      this.directoryList = directoryList;
      this.directoryListLoading = directoryListLoading;
   }

   @Override
   public LinearLayout getRoot() {
      return this.rootView;
   }

   public static MediaScanningDirectoryBinding bind(View rootView) {
      // id tracks the view being looked up so the error can name it; it moves to the progress bar
      // only after the list is found.
      int id = R.id.directory_list;
      ListView directoryList = (ListView) ViewBindings.findChildViewById(rootView, R.id.directory_list);
      if (directoryList != null) {
         id = R.id.directory_list_loading;
         ProgressBar directoryListLoading = (ProgressBar) ViewBindings.findChildViewById(rootView, R.id.directory_list_loading);
         if (directoryListLoading != null) {
            // The root is cast without a check, so a root that is not a LinearLayout throws
            // ClassCastException.
            return new MediaScanningDirectoryBinding((LinearLayout)rootView, directoryList, directoryListLoading);
         }
      }

      String name = rootView.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(name));
   }

   public static MediaScanningDirectoryBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // Inflating with attach false makes inflate return the new view itself rather than the
      // parent, which is what bind needs; attaching is done by hand afterwards, and that needs a
      // non-null parent.
      View view = inflater.inflate(R.layout.setting_media_scanning_directory, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }
}
