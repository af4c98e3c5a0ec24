/*
 * Binds one row of the album list layout: it inflates the row and resolves eight required children
 * (text, image and overlay views) into public fields that a list adapter fills per row. inflate
 * hands off to bind after optionally attaching the root, and bind can also wrap a row view
 * inflated elsewhere. The root must be a RelativeLayout. A child missing from it ends binding with
 * a NullPointerException naming that child's id.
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
import com.dorvira.alsong.views.QuadAlbumArtView;

/**
 * View binding for the main_album_list_item layout.
 */
public final class AlbumItemBinding implements ViewBinding {
    /**
     * Returned through getRoot as the RelativeLayout type; it is the only view not exposed as a
     * public field.
     */
    private final RelativeLayout rootView;
    public final LinearLayout albumItemLayout;
    public final QuadAlbumArtView albumArt;
    public final TextView albumTitle;
    public final TextView albumCount;
    public final TextView albumTotalTime;
    public final ImageView newDot;
    public final ImageView checkBox;
    /**
     * Typed only as View, so any view class carrying this id satisfies bind.
     */
    public final View selectedOverlay;

    private AlbumItemBinding(RelativeLayout rootView, LinearLayout albumItemLayout, QuadAlbumArtView albumArt, TextView albumTitle, TextView albumCount, TextView albumTotalTime, ImageView newDot, ImageView checkBox, View selectedOverlay) {
        this.rootView = rootView;
        this.albumItemLayout = albumItemLayout;
        this.albumArt = albumArt;
        this.albumTitle = albumTitle;
        this.albumCount = albumCount;
        this.albumTotalTime = albumTotalTime;
        this.newDot = newDot;
        this.checkBox = checkBox;
        this.selectedOverlay = selectedOverlay;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Calls the three-argument form with no parent and no attachment, so the root's layout params
     * are not built for any container.
     */
    public static AlbumItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Passing parent with attachToRoot false builds the row's layout params for parent without
     * adding it. RecyclerView adds item views itself, so an adapter passes false here.
     */
    public static AlbumItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.main_album_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AlbumItemBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // id is reassigned before every lookup, so after a break it still names the lookup that
        // returned null.
        missingId: {
            id = R.id.album_item_layout;
            LinearLayout albumItemLayout = ViewBindings.findChildViewById(rootView, id);
            if (albumItemLayout == null) {
                break missingId;
            }
            id = R.id.album_art;
            QuadAlbumArtView albumArt = ViewBindings.findChildViewById(rootView, id);
            if (albumArt == null) {
                break missingId;
            }
            id = R.id.album_title;
            TextView albumTitle = ViewBindings.findChildViewById(rootView, id);
            if (albumTitle == null) {
                break missingId;
            }
            id = R.id.album_count;
            TextView albumCount = ViewBindings.findChildViewById(rootView, id);
            if (albumCount == null) {
                break missingId;
            }
            id = R.id.album_total_time;
            TextView albumTotalTime = ViewBindings.findChildViewById(rootView, id);
            if (albumTotalTime == null) {
                break missingId;
            }
            id = R.id.new_dot;
            ImageView newDot = ViewBindings.findChildViewById(rootView, id);
            if (newDot == null) {
                break missingId;
            }
            id = R.id.check_box;
            ImageView checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }
            id = R.id.selected_overlay;
            View selectedOverlay = ViewBindings.findChildViewById(rootView, id);
            if (selectedOverlay == null) {
                break missingId;
            }
            // Reached only when all eight lookups succeeded.
            return new AlbumItemBinding((RelativeLayout) rootView, albumItemLayout, albumArt, albumTitle, albumCount, albumTotalTime, newDot, checkBox, selectedOverlay);
        }
        // getResourceName turns the numeric id back into its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
