/*
 * Wraps the subscription dialog layout: inflate builds it, bind looks up the close button and
 * pairs it with the ConstraintLayout root, and getRoot returns that root.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

/**
 * View binding for the dialog_subscription layout.
 */
public final class SubscriptionDialogBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageButton closeButton;

    public SubscriptionDialogBinding(ConstraintLayout rootView, ImageButton closeButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static SubscriptionDialogBinding inflate(LayoutInflater inflater) {
        // A null parent means the layout is inflated with no parent layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    public static SubscriptionDialogBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // attachToRoot stays false so the root is added by hand only when asked; attaching then
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_subscription, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SubscriptionDialogBinding bind(View rootView) {
        int id = R.id.close_button;
        ImageButton closeButton = (ImageButton) ViewBindings.findChildViewById(rootView, id);
        if (closeButton != null) {
            // The root is cast to ConstraintLayout here, so a different top view throws
            // ClassCastException.
            return new SubscriptionDialogBinding((ConstraintLayout) rootView, closeButton);
        }
        // Reached only when the close button is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
