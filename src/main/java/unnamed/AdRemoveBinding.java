/*
 * Binds an already inflated view tree to typed references for two images and a title under a
 * ConstraintLayout root. bind looks each child up by ID in a fixed order and builds the binding
 * only when all three are found, so callers get either a complete binding or an exception naming
 * the first missing ID.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class AdRemoveBinding implements ViewBinding {
    public final ConstraintLayout rootView;

    public final ImageView adRemoveIcon;

    public final TextView adRemoveTitle;

    public final ImageView closeBannerIcon;

    public AdRemoveBinding(ConstraintLayout rootView, ImageView adRemoveIcon, TextView adRemoveTitle,
            ImageView closeBannerIcon) {
        this.rootView = rootView;
        this.adRemoveIcon = adRemoveIcon;
        this.adRemoveTitle = adRemoveTitle;
        this.closeBannerIcon = closeBannerIcon;
    }

    @Override
    public ConstraintLayout getRoot() {
        return rootView;
    }

    public static AdRemoveBinding bind(View rootView) {
        int id;
        // Each failed lookup leaves this block with id still set to the ID just tried, so the
        // throw below names the first missing view. Example: a tree with ad_remove_iv but no
        // ad_remove_title leaves id as R.id.ad_remove_title.
        missingId: {
            id = R.id.ad_remove_iv;
            ImageView adRemoveIcon = (ImageView)ViewBindings.findChildViewById(rootView,id);
            if(adRemoveIcon != null) {
                id = R.id.ad_remove_title;
                TextView adRemoveTitle = (TextView)ViewBindings.findChildViewById(rootView,id);
                if(adRemoveTitle != null) {
                    id = R.id.close_banner_iv;
                    ImageView closeBannerIcon = (ImageView)ViewBindings.findChildViewById(rootView,id);
                    if(closeBannerIcon != null) {
                        // The root is cast only after every child is found; a root that is not a
                        // ConstraintLayout fails here with ClassCastException.
                        return new AdRemoveBinding((ConstraintLayout)rootView, adRemoveIcon, adRemoveTitle,
                                closeBannerIcon);
                    }
                }
            }
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
