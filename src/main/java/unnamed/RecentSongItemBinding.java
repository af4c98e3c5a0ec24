/*
 * Gives typed access to the views of one recent_song_item row: the row layout, album art, title
 * and album texts, menu button and selected overlay. inflate creates the row and passes the root
 * to bind, which finds the six children by id in that order. bind constructs the binding only when
 * every lookup succeeds. Otherwise it throws a NullPointerException naming the first missing id.
 * The private constructor sets each final field once.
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
 * View binding for the recent_song_item layout.
 */
public final class RecentSongItemBinding implements ViewBinding {
    /**
     * The root is a RelativeLayout, kept private and returned by getRoot.
     */
    private final RelativeLayout rootView;
    public final LinearLayout row;
    public final ImageView itemAlbumart;
    public final TextView titleText;
    public final TextView albumText;
    public final ImageView menuButton;
    public final View itemRowSelectedOverlay;

    private RecentSongItemBinding(RelativeLayout rootView, LinearLayout row, ImageView itemAlbumart, TextView titleText, TextView albumText, ImageView menuButton, View itemRowSelectedOverlay) {
        this.rootView = rootView;
        this.row = row;
        this.itemAlbumart = itemAlbumart;
        this.titleText = titleText;
        this.albumText = albumText;
        this.menuButton = menuButton;
        this.itemRowSelectedOverlay = itemRowSelectedOverlay;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static RecentSongItemBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the row is created detached and the caller places it
        // later.
        return inflate(inflater, null, false);
    }

    public static RecentSongItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating without attaching and then adding by hand means bind always sees the same
        // root. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.recent_song_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecentSongItemBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // A failed lookup breaks out with id still set to the child just searched. The lookups run
        // in order: row, item_albumart, title_text, album_text, menu_button,
        // item_row_selected_overlay.
        missingId: {
            id = R.id.row;
            LinearLayout row = ViewBindings.findChildViewById(rootView, id);
            if (row == null) {
                break missingId;
            }
            id = R.id.item_albumart;
            ImageView itemAlbumart = ViewBindings.findChildViewById(rootView, id);
            if (itemAlbumart == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.album_text;
            TextView albumText = ViewBindings.findChildViewById(rootView, id);
            if (albumText == null) {
                break missingId;
            }
            id = R.id.menu_button;
            ImageView menuButton = ViewBindings.findChildViewById(rootView, id);
            if (menuButton == null) {
                break missingId;
            }
            id = R.id.item_row_selected_overlay;
            View itemRowSelectedOverlay = ViewBindings.findChildViewById(rootView, id);
            if (itemRowSelectedOverlay == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a RelativeLayout, or a ClassCastException
            // is thrown.
            return new RecentSongItemBinding((RelativeLayout) rootView, row, itemAlbumart, titleText, albumText, menuButton, itemRowSelectedOverlay);
        }
        // getResourceName turns the numeric id into a readable name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
