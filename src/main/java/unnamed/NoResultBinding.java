/*
 * Holds the views of a layout whose root is a LinearLayout with one required TextView,
 * tvNoResultMain.
 */
package unnamed;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class NoResultBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView tvNoResultMain;

    public NoResultBinding(LinearLayout linearLayout, TextView textView) {
        this.rootView = linearLayout;
        this.tvNoResultMain = textView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Finds the TextView among the children of view; if it is absent this throws
     * NullPointerException naming that id, and a root that is not a LinearLayout throws
     * ClassCastException at the cast.
     */
    public static NoResultBinding bind(View view) {
        TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvNoResultMain);
        if (textView != null) {
            return new NoResultBinding((LinearLayout) view, textView);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.tvNoResultMain)));
    }
}
