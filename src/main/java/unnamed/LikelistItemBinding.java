/*
 * Wraps the views of one likelist_item row. inflate builds the layout, optionally attaches it, and
 * hands the root to bind. bind searches for seven required children in a fixed order. Because the
 * private constructor is only called after all seven are found, every field of a built binding is
 * non-null. A missing child ends the search with a NullPointerException naming its resource.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding for the likelist_item layout.
 */
public final class LikelistItemBinding implements ViewBinding {
    /**
     * Private root exposed through getRoot; the seven child views are public and assigned once.
     */
    private final RelativeLayout rootView;
    public final LinearLayout row;
    public final ImageView likeListAlbumart;
    public final TextView title;
    public final TextView subtitle;
    public final TextView duration;
    public final ImageView likeListRowMenu;
    public final View likelistRowSelectedOverlay;

    private LikelistItemBinding(RelativeLayout rootView, LinearLayout row, ImageView likeListAlbumart, TextView title, TextView subtitle, TextView duration, ImageView likeListRowMenu, View likelistRowSelectedOverlay) {
        this.rootView = rootView;
        this.row = row;
        this.likeListAlbumart = likeListAlbumart;
        this.title = title;
        this.subtitle = subtitle;
        this.duration = duration;
        this.likeListRowMenu = likeListRowMenu;
        this.likelistRowSelectedOverlay = likelistRowSelectedOverlay;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Uses a null parent and false, so the row is inflated without parent layout params and left
     * unattached.
     */
    public static LikelistItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LikelistItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates unattached; the parent, when given, only supplies layout params.
        // Attaching is done by addView, which needs a non-null parent when attachToParent is true.
        View root = inflater.inflate(R.layout.likelist_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout, because it is cast once all seven children have been
     * found. Any other root type throws ClassCastException at that point.
     */
    public static LikelistItemBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // The labelled block lets each failed lookup leave with id still set to the id that was
        // not found. Only success on all seven reaches the return inside it.
        missingId: {
            id = R.id.row;
            LinearLayout row = ViewBindings.findChildViewById(rootView, id);
            if (row == null) {
                break missingId;
            }
            id = R.id.like_list_albumart;
            ImageView likeListAlbumart = ViewBindings.findChildViewById(rootView, id);
            if (likeListAlbumart == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.duration;
            TextView duration = ViewBindings.findChildViewById(rootView, id);
            if (duration == null) {
                break missingId;
            }
            id = R.id.like_list_row_menu;
            ImageView likeListRowMenu = ViewBindings.findChildViewById(rootView, id);
            if (likeListRowMenu == null) {
                break missingId;
            }
            id = R.id.likelist_row_selected_overlay;
            View likelistRowSelectedOverlay = ViewBindings.findChildViewById(rootView, id);
            if (likelistRowSelectedOverlay == null) {
                break missingId;
            }
            return new LikelistItemBinding((RelativeLayout) rootView, row, likeListAlbumart, title, subtitle, duration, likeListRowMenu, likelistRowSelectedOverlay);
        }
        // Example: if duration is absent, id holds R.id.duration at the break. The message names
        // duration, and like_list_row_menu and the overlay are never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
