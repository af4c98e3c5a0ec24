/*
 * Inflates or wraps the home_ad_remove_banner layout and returns a holder for its FrameLayout root
 * and its close button. Both inflate overloads end in bind, which finds the button under the root.
 * The banner cannot be bound without that button.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * Binding for the remove-ads banner of the main screen and its close button.
 */
public final class HomeAdRemoveBannerBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final ImageView closeButton;

    private HomeAdRemoveBannerBinding(FrameLayout rootView, ImageView closeButton) {
        this.rootView = rootView;
        this.closeButton = closeButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the inflated root gets no layout params from a container, and it is not
     * attached anywhere.
     */
    public static HomeAdRemoveBannerBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static HomeAdRemoveBannerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach set to false and added by hand below. If
        // attachToParent is true and parent is null, addView throws.
        View root = inflater.inflate(R.layout.home_ad_remove_banner, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing view throws NullPointerException naming its ID.
     */
    public static HomeAdRemoveBannerBinding bind(View rootView) {
        int id;
        id = R.id.closeButton;
        ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
        if (closeButton == null) {
            throw missing(rootView, id);
        }
        // The cast assumes the layout's root is a FrameLayout. Binding any other root type throws
        // ClassCastException.
        return new HomeAdRemoveBannerBinding((FrameLayout) rootView, closeButton);
    }

    private static NullPointerException missing(View rootView, int id) {
        // getResourceName turns the int id into its full resource name for the message.
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
