/*
 * Binds the splash layout: inflate builds the view tree, bind finds the banner slot by ID and
 * wraps it with the FrameLayout root, and getRoot hands that root back to callers.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * Binding for the splash screen: the logo and the banner slot at the bottom.
 */
public final class SplashBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FrameLayout bannerFrameLayout;

    private SplashBinding(FrameLayout rootView, FrameLayout bannerFrameLayout) {
        this.rootView = rootView;
        this.bannerFrameLayout = bannerFrameLayout;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static SplashBinding inflate(LayoutInflater inflater) {
        // With no parent, the view is inflated without parent layout params and left unattached.
        return inflate(inflater, null, false);
    }

    public static SplashBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; when attachToParent is true the root is added afterward, which
        // needs a non-null parent.
        View root = inflater.inflate(R.layout.splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing view throws NullPointerException naming its ID.
     */
    public static SplashBinding bind(View rootView) {
        int id;
        id = R.id.bannerFrameLayout;
        FrameLayout bannerFrameLayout = ViewBindings.findChildViewById(rootView, id);
        if (bannerFrameLayout == null) {
            throw missing(rootView, id);
        }
        // The root itself is cast, so a splash layout whose top view is not a FrameLayout fails
        // here with ClassCastException.
        return new SplashBinding((FrameLayout) rootView, bannerFrameLayout);
    }

    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
