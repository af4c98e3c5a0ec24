/*
 * Holds an inflated chart_item row: a LinearLayout root with rank, title and artist TextViews.
 * inflate creates the row and passes its root to bind. bind resolves the three children by id and
 * builds the holder only when all three are found; otherwise it throws NullPointerException.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

/**
 * View binding for chart_item. It holds the root and the child views its users look up.
 */
public final class ChartItemBinding implements ViewBinding {
   /**
    * Public, and also returned by getRoot.
    */
   public final LinearLayout rootView;
   public final TextView rankText;
   public final TextView titleText;
   public final TextView artistText;

   /**
    * The constructor is public and checks nothing; bind is the path that verifies the views exist.
    */
   public ChartItemBinding(LinearLayout rootView, TextView rankText, TextView titleText, TextView artistText) {
      this.rootView = rootView;
      this.rankText = rankText;
      this.titleText = titleText;
      this.artistText = artistText;
   }

   public LinearLayout getRoot() {
      return this.rootView;
   }

   public static ChartItemBinding inflate(LayoutInflater inflater) {
      return inflate(inflater, (ViewGroup)null, false);
   }

   public static ChartItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
      // With attach set to false, the inflater returns the row itself. When attachToParent is set,
      // the row is added afterwards, so the parent must be non-null in that case.
      View root = inflater.inflate(R.layout.chart_item, parent, false);
      if (attachToParent) {
         parent.addView(root);
      }

      return bind(root);
   }

   /**
    * Looks up the required children in order; the exception names the first view that was not found.
    */
   public static ChartItemBinding bind(View root) {
      // Each lookup stores its id here first. The nested ifs stop at the first miss and leave that
      // id for the error message below.
      int id;
      id = R.id.rank_text;
      TextView rankText = (TextView)ViewBindings.findChildViewById(root, id);
      if (rankText != null) {
         id = R.id.title_text;
         TextView titleText = (TextView)ViewBindings.findChildViewById(root, id);
         if (titleText != null) {
            id = R.id.artist_text;
            TextView artistText = (TextView)ViewBindings.findChildViewById(root, id);
            if (artistText != null) {
               // The cast relies on the layout's root being a LinearLayout.
               return new ChartItemBinding((LinearLayout)root, rankText, titleText, artistText);
            }
         }
      }

      // Converts the numeric id to its package:type/entry name for the exception text.
      String resourceName = root.getResources().getResourceName(id);
      throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
   }
}
