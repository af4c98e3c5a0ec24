/*
 * View binding for the like_list_item row layout. inflate builds the view tree and passes its root
 * to bind, which looks up seven children by id and wraps them, with the root, in one holder. The
 * holder keeps direct references, so callers can fill the row without repeated lookups.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class LikeListItemBinding implements ViewBinding {

    public final ImageView albumArt;

    public final TextView duration;

    public final ImageButton menuButton;

    /**
     * The inflated view itself, returned by getRoot; bind casts it, so the layout's root must be a
     * RelativeLayout.
     */
    public final RelativeLayout rootView;

    /**
     * A separate child found under likelist_row_selected_overlay, distinct from rootView although
     * both are RelativeLayouts.
     */
    public final RelativeLayout selectedOverlay;

    public final TextView subtitle;

    public final TextView title;

    /**
     * Found under its own id, independently of title and subtitle, so the layout must keep all
     * three ids even if the views are nested.
     */
    public final LinearLayout titleWrapper;

    /**
     * The parameter order must match the call in bind: subtitle comes before title, and both are
     * TextViews.
     */
    public LikeListItemBinding(RelativeLayout rootView, ImageView albumArt, TextView duration, ImageButton menuButton, TextView subtitle, TextView title, LinearLayout titleWrapper, RelativeLayout selectedOverlay) {
        this.rootView = rootView;
        this.albumArt = albumArt;
        this.duration = duration;
        this.menuButton = menuButton;
        this.subtitle = subtitle;
        this.title = title;
        this.titleWrapper = titleWrapper;
        this.selectedOverlay = selectedOverlay;
    }

    /**
     * Each child's id is stored in id before its lookup, so the exception names the first child
     * that is missing.
     */
    public static LikeListItemBinding bind(View view) {
        // Lookups run in a fixed order and stop at the first missing child, so only that child's
        // name is reported.
        int id = R.id.like_list_albumart;
        ImageView albumArt = (ImageView) ViewBindings.findChildViewById(view, R.id.like_list_albumart);
        if (albumArt != null) {
            id = R.id.like_list_row_duration;
            TextView duration = (TextView) ViewBindings.findChildViewById(view, R.id.like_list_row_duration);
            if (duration != null) {
                id = R.id.like_list_row_menu;
                ImageButton menuButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.like_list_row_menu);
                if (menuButton != null) {
                    id = R.id.like_list_row_subtitle;
                    TextView subtitle = (TextView) ViewBindings.findChildViewById(view, R.id.like_list_row_subtitle);
                    if (subtitle != null) {
                        id = R.id.like_list_row_title;
                        TextView title = (TextView) ViewBindings.findChildViewById(view, R.id.like_list_row_title);
                        if (title != null) {
                            id = R.id.like_row_title_wrapper;
                            LinearLayout titleWrapper = (LinearLayout) ViewBindings.findChildViewById(view, R.id.like_row_title_wrapper);
                            if (titleWrapper != null) {
                                id = R.id.likelist_row_selected_overlay;
                                RelativeLayout selectedOverlay = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.likelist_row_selected_overlay);
                                if (selectedOverlay != null) {
                                    // The cast throws ClassCastException if the layout root is not
                                    // a RelativeLayout.
                                    return new LikeListItemBinding((RelativeLayout) view, albumArt, duration, menuButton, subtitle, title, titleWrapper, selectedOverlay);
                                }
                            }
                        }
                    }
                }
            }
        }
        // The message carries the full resource name, in the form package:id/like_list_row_title.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static LikeListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing the parent with attachToRoot false lets it supply layout params while the
        // explicit addView below decides whether to attach.
        View root = layoutInflater.inflate(R.layout.like_list_item, viewGroup, false);
        if (attachToParent) {
            // viewGroup must be non-null when attachToParent is true.
            viewGroup.addView(root);
        }
        // Every path goes through bind, so a layout missing any required child fails right at
        // inflation.
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
