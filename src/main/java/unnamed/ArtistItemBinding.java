/*
 * Binds the artist_item row. bind() finds six children under a RelativeLayout root: the item
 * layout, three text views, the menu button and a check view. It keeps them in final fields.
 * inflate() creates the row, adds it to a parent if asked, and hands the root to bind().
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
 * View binding for the artist_item layout.
 */
public final class ArtistItemBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final LinearLayout itemLayout;
    public final TextView titleText;
    public final TextView songCountText;
    public final TextView sizeText;
    public final ImageView menuButton;
    /**
     * Held as a plain View, so any view type under check_view satisfies the binding.
     */
    public final View checkView;

    private ArtistItemBinding(RelativeLayout rootView, LinearLayout itemLayout, TextView titleText, TextView songCountText, TextView sizeText, ImageView menuButton, View checkView) {
        this.rootView = rootView;
        this.itemLayout = itemLayout;
        this.titleText = titleText;
        this.songCountText = songCountText;
        this.sizeText = sizeText;
        this.menuButton = menuButton;
        this.checkView = checkView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent, so the root gets no LayoutParams from the XML until it is added
     * somewhere.
     */
    public static ArtistItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * When attachToParent is true, parent must be non-null. The row's LayoutParams still come from
     * parent even when the row is left unattached.
     */
    public static ArtistItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.artist_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ArtistItemBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // The labeled block acts as a jump: every failed check breaks to the error path with id
        // set to the missing view. For example, a row without size_text fails with size_text's
        // name.
        missingId: {
            id = R.id.item_layout;
            LinearLayout itemLayout = ViewBindings.findChildViewById(rootView, id);
            if (itemLayout == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.song_count_text;
            TextView songCountText = ViewBindings.findChildViewById(rootView, id);
            if (songCountText == null) {
                break missingId;
            }
            id = R.id.size_text;
            TextView sizeText = ViewBindings.findChildViewById(rootView, id);
            if (sizeText == null) {
                break missingId;
            }
            id = R.id.menu_button;
            ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }
            id = R.id.check_view;
            View checkView = ViewBindings.findChildViewById(rootView, id);
            if (checkView == null) {
                break missingId;
            }
            // The cast fails with ClassCastException if artist_item's root is not a
            // RelativeLayout.
            return new ArtistItemBinding((RelativeLayout) rootView, itemLayout, titleText, songCountText, sizeText, menuButton, checkView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
