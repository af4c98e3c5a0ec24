/*
 * View binding for the tab item layout: a ConstraintLayout root holding a title TextView and an
 * underbar View. inflate inflates the layout and passes the view to bind. bind looks up both
 * children by id and throws if either is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class TabItemBinding implements ViewBinding {

   @NonNull
   public final ConstraintLayout rootView;

   @NonNull
   public final TextView titleTextView;

   @NonNull
   public final View underbarView;

   public TabItemBinding(@NonNull ConstraintLayout rootView, @NonNull TextView titleTextView, @NonNull View underbarView) {
      this.rootView = rootView;
      this.titleTextView = titleTextView;
      this.underbarView = underbarView;
   }

   @NonNull
   public static TabItemBinding bind(@NonNull View rootView) {
      // id holds the child being looked up, so the exception names whichever child was missing
      // first.
      int id = R.id.title_TextView;
      TextView titleTextView;
      if ((titleTextView = (TextView)ViewBindings.findChildViewById(rootView, R.id.title_TextView)) != null) {
         id = R.id.underbar_View;
         View underbarView;
         if ((underbarView = ViewBindings.findChildViewById(rootView, R.id.underbar_View)) != null) {
            // Casts the root to ConstraintLayout, so any other root type throws
            // ClassCastException.
            return new TabItemBinding((ConstraintLayout)rootView, titleTextView, underbarView);
         }
      }

      throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
   }

   @NonNull
   public static TabItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
      // Inflating with attachToParent false lets parent supply the layout params while this method
      // decides whether to attach. Passing attachToParent true with a null parent throws
      // NullPointerException.
      View view = inflater.inflate(R.layout.tab_item_layout, parent, false);
      if (attachToParent) {
         parent.addView(view);
      }

      return bind(view);
   }

   @Override
   @NonNull
   public ConstraintLayout getRoot() {
      return this.rootView;
   }
}
