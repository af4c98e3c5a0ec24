/*
 * Binds a header row layout whose root is a LinearLayout holding one TextView, the title. inflate
 * builds the views from the layout resource and hands the root to bind. bind finds the title child
 * and wraps root and title in a new binding. getRoot returns that same LinearLayout.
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

public final class SearchHeaderItemBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView title;

    public SearchHeaderItemBinding(LinearLayout rootView, TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return this.rootView;
    }

    /**
     * Inflates without attaching so the binding can be built first. The root is added to viewGroup
     * only when attachToParent is true, and then viewGroup must not be null.
     */
    public static SearchHeaderItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.search_header_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    public static SearchHeaderItemBinding bind(View view) {
        // A missing title child throws NullPointerException naming the resource id, so a layout
        // without it fails right here rather than on later use.
        TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.search_item_title);
        if (title != null) {
            // The cast throws ClassCastException when the given view is not a LinearLayout.
            return new SearchHeaderItemBinding((LinearLayout) view, title);
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(R.id.search_item_title)));
    }
}
