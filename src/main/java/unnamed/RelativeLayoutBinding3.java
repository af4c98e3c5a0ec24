/*
 * View binding for a layout whose root is a RelativeLayout; the same view is stored as both
 * rootView and rootLayout.
 */
package unnamed;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.viewbinding.ViewBinding;

public final class RelativeLayoutBinding3 implements ViewBinding {
    public final RelativeLayout rootView;
    public final RelativeLayout rootLayout;
    
    public RelativeLayoutBinding3(final RelativeLayout rootView, final RelativeLayout rootLayout) {
        this.rootView = rootView;
        this.rootLayout = rootLayout;
    }
    
    /**
     * Throws NullPointerException for a null view, and the casts throw ClassCastException if the
     * view is not a RelativeLayout.
     */
    public static RelativeLayoutBinding3 bind(final View view) {
        if (view == null) {
            throw new NullPointerException("rootView");
        }
        return new RelativeLayoutBinding3((RelativeLayout)view, (RelativeLayout)view);
    }
    
    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
