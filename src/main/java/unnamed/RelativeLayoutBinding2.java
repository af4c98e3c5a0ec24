package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

/**
 * View binding whose root is a RelativeLayout with no child views looked up. rootView and
 * rootLayout hold the same view.
 */
public final class RelativeLayoutBinding2 implements ViewBinding {
    public final RelativeLayout rootView;
    public final RelativeLayout rootLayout;

    public RelativeLayoutBinding2(RelativeLayout rootView, RelativeLayout rootLayout) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
    }

    /**
     * A null root throws NullPointerException with the message "rootView". A root that is not a
     * RelativeLayout throws ClassCastException.
     */
    public static RelativeLayoutBinding2 bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        RelativeLayout rootLayout = (RelativeLayout) rootView;
        return new RelativeLayoutBinding2((RelativeLayout) rootView, rootLayout);
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
