/*
 * Binds the unsubscribe dialog layout to typed view fields. inflate creates the layout and passes
 * its root to bind. bind looks up five required child views by ID and returns them together with
 * the root cast to ConstraintLayout. The checks run in a fixed order and stop at the first view
 * not found, so a NullPointerException names only that first missing resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class DialogUnsubscribeBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final Button maintainSubscriptionButton;

    public final Button unsubscribeButton;

    public final TextView unsubscribeDescView;

    public final ImageView unsubscribeIcon;

    public final TextView unsubscribeTitleView;

    public DialogUnsubscribeBinding(ConstraintLayout rootView, Button maintainSubscriptionButton,
            Button unsubscribeButton, TextView unsubscribeDescView, ImageView unsubscribeIcon,
            TextView unsubscribeTitleView) {
        this.rootView = rootView;
        this.maintainSubscriptionButton = maintainSubscriptionButton;
        this.unsubscribeButton = unsubscribeButton;
        this.unsubscribeDescView = unsubscribeDescView;
        this.unsubscribeIcon = unsubscribeIcon;
        this.unsubscribeTitleView = unsubscribeTitleView;
    }

    /**
     * Returns the same root view that bind received, held as a ConstraintLayout.
     */
    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static DialogUnsubscribeBinding inflate(LayoutInflater inflater, ViewGroup parent,
            boolean attachToParent) {
        // Inflates without attaching, so the layout root itself is returned. When attachToParent
        // is true it is added with addView afterwards, and that step needs a non-null parent.
        View root = inflater.inflate(R.layout.dialog_unsubscribe, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static DialogUnsubscribeBinding bind(View rootView) {
        // id always holds the ID of the lookup in progress. When a lookup returns null, control
        // falls through to the error below with the ID of the view that was not found.
        int id = R.id.maintain_subscription_btn;
        Button maintainSubscriptionButton = (Button) ViewBindings.findChildViewById(rootView, id);
        if (maintainSubscriptionButton != null) {
            id = R.id.unsubscribe_btn;
            Button unsubscribeButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (unsubscribeButton != null) {
                id = R.id.unsubscribe_desc_tv;
                TextView unsubscribeDescView = (TextView) ViewBindings.findChildViewById(rootView, id);
                if (unsubscribeDescView != null) {
                    id = R.id.unsubscribe_iv;
                    ImageView unsubscribeIcon = (ImageView) ViewBindings.findChildViewById(rootView, id);
                    if (unsubscribeIcon != null) {
                        id = R.id.unsubscribe_title_tv;
                        TextView unsubscribeTitleView = (TextView) ViewBindings.findChildViewById(rootView, id);
                        if (unsubscribeTitleView != null) {
                            // The root is cast without a check; a root that is not a
                            // ConstraintLayout throws ClassCastException here, even when every
                            // child was found.
                            return new DialogUnsubscribeBinding(
                                    (ConstraintLayout) rootView,
                                    maintainSubscriptionButton,
                                    unsubscribeButton,
                                    unsubscribeDescView,
                                    unsubscribeIcon,
                                    unsubscribeTitleView
                            );
                        }
                    }
                }
            }
        }
        // Reached only after some lookup returned null. getResourceName turns the stored ID into a
        // resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
