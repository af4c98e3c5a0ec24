/*
 * Wraps the album_list_item layout: inflate builds the view tree and hands it to bind, which finds
 * seven child views by id and packs them with the root into one immutable holder. Callers then
 * reach each part of the row (selection overlay, album art, info wrapper, count-and-duration text,
 * menu button, subtitle, title) through the public final fields instead of repeating lookups. All
 * seven children are required, so a binding returned by bind has no null fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class AlbumListItemBinding implements ViewBinding {
    /**
     * Overlay layer of the row; like every child field it is set once in the constructor and never
     * reassigned.
     */
    public final RelativeLayout albumListRowSelectedOverlay;
    /**
     * The inflated row itself, also returned by getRoot.
     */
    public final ConstraintLayout rootView;
    public final ImageView songtileCellAlbumart;
    public final RelativeLayout songtileCellInfoWrapper;
    public final TextView songtileCellItemcountAndDurationTextView;
    public final ImageButton songtileCellMenu;
    public final TextView songtileCellSubtitle;
    public final TextView songtileCellTitle;

    /**
     * Public so bind can assemble the holder; it stores the views as given and does no lookup or
     * null check of its own.
     */
    public AlbumListItemBinding(ConstraintLayout rootView, RelativeLayout albumListRowSelectedOverlay, ImageView songtileCellAlbumart, RelativeLayout songtileCellInfoWrapper, TextView songtileCellItemcountAndDurationTextView, ImageButton songtileCellMenu, TextView songtileCellSubtitle, TextView songtileCellTitle) {
        this.rootView = rootView;
        this.albumListRowSelectedOverlay = albumListRowSelectedOverlay;
        this.songtileCellAlbumart = songtileCellAlbumart;
        this.songtileCellInfoWrapper = songtileCellInfoWrapper;
        this.songtileCellItemcountAndDurationTextView = songtileCellItemcountAndDurationTextView;
        this.songtileCellMenu = songtileCellMenu;
        this.songtileCellSubtitle = songtileCellSubtitle;
        this.songtileCellTitle = songtileCellTitle;
    }

    /**
     * Narrows ViewBinding's View return type to ConstraintLayout, so callers need no cast.
     */
    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static AlbumListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Always inflated with attachToRoot false and then added by hand, so the parent's layout
        // params still apply. viewGroup must be non-null when attachToParent is true.
        View root = layoutInflater.inflate(R.layout.album_list_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // bind runs after any addView, so a failed lookup throws with the row already attached to
        // viewGroup.
        return bind(root);
    }

    public static AlbumListItemBinding bind(View view) {
        // id always holds the one currently being looked up, so the exception names the first
        // missing view. Lookups stop at the first null.
        int id = R.id.album_list_row_selected_overlay;
        // Each lookup is cast straight to its widget type; a view with the right id but another
        // class throws ClassCastException here rather than the NullPointerException below.
        RelativeLayout albumListRowSelectedOverlay = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.album_list_row_selected_overlay);
        if (albumListRowSelectedOverlay != null) {
            id = R.id.songtile_cell_albumart;
            ImageView songtileCellAlbumart = (ImageView) ViewBindings.findChildViewById(view, R.id.songtile_cell_albumart);
            if (songtileCellAlbumart != null) {
                id = R.id.songtile_cell_info_wrapper;
                RelativeLayout songtileCellInfoWrapper = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.songtile_cell_info_wrapper);
                if (songtileCellInfoWrapper != null) {
                    id = R.id.songtile_cell_itemcount_and_duration_TextView;
                    TextView songtileCellItemcountAndDurationTextView = (TextView) ViewBindings.findChildViewById(view, R.id.songtile_cell_itemcount_and_duration_TextView);
                    if (songtileCellItemcountAndDurationTextView != null) {
                        id = R.id.songtile_cell_menu;
                        ImageButton songtileCellMenu = (ImageButton) ViewBindings.findChildViewById(view, R.id.songtile_cell_menu);
                        if (songtileCellMenu != null) {
                            id = R.id.songtile_cell_subtitle;
                            TextView songtileCellSubtitle = (TextView) ViewBindings.findChildViewById(view, R.id.songtile_cell_subtitle);
                            if (songtileCellSubtitle != null) {
                                id = R.id.songtile_cell_title;
                                TextView songtileCellTitle = (TextView) ViewBindings.findChildViewById(view, R.id.songtile_cell_title);
                                if (songtileCellTitle != null) {
                                    // Only this innermost branch builds the binding, after all
                                    // seven lookups succeeded; view itself must be a
                                    // ConstraintLayout or this cast throws.
                                    return new AlbumListItemBinding((ConstraintLayout) view, albumListRowSelectedOverlay, songtileCellAlbumart, songtileCellInfoWrapper, songtileCellItemcountAndDurationTextView, songtileCellMenu, songtileCellSubtitle, songtileCellTitle);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a child lookup returned null; id then holds that child's id, which is
        // turned into a readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }
}
