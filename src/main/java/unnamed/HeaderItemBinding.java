/*
 * Binds header_item, a LinearLayout root whose single bound child is a title TextView. inflate
 * produces the tree, and bind checks for the title before constructing.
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
 * View binding for the header_item layout.
 */
public final class HeaderItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView title;

    private HeaderItemBinding(LinearLayout rootView, TextView title) {
        this.rootView = rootView;
        this.title = title;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static HeaderItemBinding inflate(LayoutInflater inflater) {
        // No parent and no attach: the root is returned standalone.
        return inflate(inflater, null, false);
    }

    public static HeaderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is done by hand below, so parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.header_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static HeaderItemBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        missingId: {
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            // The cast throws ClassCastException unless the header_item root is a LinearLayout.
            return new HeaderItemBinding((LinearLayout) rootView, title);
        }
        // With the title missing, id is R.id.title and the message ends in id/title.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
