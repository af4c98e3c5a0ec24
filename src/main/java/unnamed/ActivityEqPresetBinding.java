/*
 * Holds typed references to the back button and the two preset tabs of the activity_eq_preset
 * layout, whose root must be a LinearLayout. inflate builds the view tree and passes it to bind.
 * bind looks up each child by ID and either returns a binding or throws with the first missing ID
 * in the message.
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
 * View binding of activity_eq_preset: back button and the two preset tabs (the list fragments are
 * found through the fragment manager).
 */
public final class ActivityEqPresetBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final ImageView backButton;
    public final TextView tabEqPreset;
    public final TextView tabEqUserPreset;

    private ActivityEqPresetBinding(LinearLayout rootView, ImageView backButton, TextView tabEqPreset, TextView tabEqUserPreset) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.tabEqPreset = tabEqPreset;
        this.tabEqUserPreset = tabEqUserPreset;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root receives no layout parameters from a container.
     */
    public static ActivityEqPresetBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ActivityEqPresetBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is always inflated unattached and then added by hand, so bind runs the same way
        // in both cases. attachToParent true requires a non-null parent.
        View root = inflater.inflate(R.layout.activity_eq_preset, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ActivityEqPresetBinding bind(View rootView) {
        // id always holds the ID looked up last, so a failed check leaves it pointing at the
        // absent view. For example, if tabEqPreset is missing, the message names R.id.tabEqPreset.
        int id = R.id.backButton;
        ImageView backButton = ViewBindings.findChildViewById(rootView, id);
        if (backButton != null) {
            id = R.id.tabEqPreset;
            TextView tabEqPreset = ViewBindings.findChildViewById(rootView, id);
            if (tabEqPreset != null) {
                id = R.id.tabEqUserPreset;
                TextView tabEqUserPreset = ViewBindings.findChildViewById(rootView, id);
                if (tabEqUserPreset != null) {
                    // The cast throws ClassCastException if the layout's root is not a
                    // LinearLayout.
                    return new ActivityEqPresetBinding((LinearLayout) rootView, backButton, tabEqPreset, tabEqUserPreset);
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
