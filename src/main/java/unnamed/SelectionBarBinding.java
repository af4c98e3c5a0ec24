/*
 * Maps the selection bar layout to its back button, count text and primary button. bind checks the
 * three children in that order and throws NullPointerException with the resource name of the first
 * one missing. inflate creates the bar detached and adds it to the parent only when asked.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding for the selection_bar layout.
 */
public final class SelectionBarBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView backButton;
    public final TextView countText;
    public final TextView primaryButton;

    private SelectionBarBinding(LinearLayout rootView, ImageView backButton, TextView countText, TextView primaryButton) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.countText = countText;
        this.primaryButton = primaryButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SelectionBarBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SelectionBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached so bind always gets the bar's own root; attaching happens afterwards
        // through addView.
        View root = inflater.inflate(R.layout.selection_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectionBarBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // When a view is missing, the break carries id out of the block to the exception below.
        missingId: {
            id = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.count_text;
            TextView countText = ViewBindings.findChildViewById(rootView, id);
            if (countText == null) {
                break missingId;
            }
            // primaryButton is looked up as a TextView, so the layout must declare it as a
            // TextView or a subclass of one.
            id = R.id.primary_button;
            TextView primaryButton = ViewBindings.findChildViewById(rootView, id);
            if (primaryButton == null) {
                break missingId;
            }
            // The cast fails with ClassCastException if the layout root is not a LinearLayout.
            return new SelectionBarBinding((LinearLayout) rootView, backButton, countText, primaryButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
