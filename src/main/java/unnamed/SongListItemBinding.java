/*
 * Binds the song_list_item row layout: an inner row container, an image, title and artist texts, a
 * more button and a selection overlay. inflate creates the layout, attaches it to a parent if
 * asked, and passes the root to bind. bind looks up all six children by id in field order and
 * throws NullPointerException if any is missing. The outer root must be a RelativeLayout.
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
 * View binding for the song_list_item layout.
 */
public final class SongListItemBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final LinearLayout rowRoot;
    public final ImageView songlistRowImage;
    public final TextView titleText;
    public final TextView artistText;
    public final ImageView moreButton;
    /**
     * Typed as a plain View, since only its presence and visibility matter to the binding.
     */
    public final View selectedOverlay;

    private SongListItemBinding(RelativeLayout rootView, LinearLayout rowRoot, ImageView songlistRowImage, TextView titleText, TextView artistText, ImageView moreButton, View selectedOverlay) {
        this.rootView = rootView;
        this.rowRoot = rowRoot;
        this.songlistRowImage = songlistRowImage;
        this.titleText = titleText;
        this.artistText = artistText;
        this.moreButton = moreButton;
        this.selectedOverlay = selectedOverlay;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SongListItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SongListItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so the layout's own root is returned even when a parent is passed;
        // attaching is done by hand, and a null parent with attachToParent true throws.
        View root = inflater.inflate(R.layout.song_list_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SongListItemBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        missingId: {
            // Each lookup sets id before searching, so a break leaves the id of the view that was
            // not found.
            id = R.id.row_root;
            LinearLayout rowRoot = ViewBindings.findChildViewById(rootView, id);
            if (rowRoot == null) {
                break missingId;
            }
            id = R.id.songlist_row_image;
            ImageView songlistRowImage = ViewBindings.findChildViewById(rootView, id);
            if (songlistRowImage == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.artist_text;
            TextView artistText = ViewBindings.findChildViewById(rootView, id);
            if (artistText == null) {
                break missingId;
            }
            id = R.id.more_button;
            ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }
            id = R.id.selected_overlay;
            View selectedOverlay = ViewBindings.findChildViewById(rootView, id);
            if (selectedOverlay == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the row's outer root is not a RelativeLayout;
            // rowRoot is a separate child, not this root.
            return new SongListItemBinding((RelativeLayout) rootView, rowRoot, songlistRowImage, titleText, artistText, moreButton, selectedOverlay);
        }
        // Resolves the id to its package:id/name form for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
