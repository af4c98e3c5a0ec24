/*
 * Wraps the views of the item_song layout. inflate builds the layout, optionally adds it to a
 * parent, and hands the root to bind. bind looks up six required children by id in a fixed order
 * and stores them in final fields. Because the constructor is private and only bind calls it, a
 * binding always holds non-null views for every field. If a child is absent, bind throws a
 * NullPointerException instead.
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
 * View binding for the item_song layout.
 */
public final class ItemSongBinding implements ViewBinding {
    /**
     * The root is private and exposed only through getRoot; the six child views are public and
     * assigned once in the constructor.
     */
    private final RelativeLayout rootView;
    public final LinearLayout itemRow;
    public final ImageView itemAlbumart;
    public final TextView itemTitle;
    public final TextView itemSubtitle;
    public final ImageView itemMoreButton;
    public final View itemRowSelectedOverlay;

    private ItemSongBinding(RelativeLayout rootView, LinearLayout itemRow, ImageView itemAlbumart, TextView itemTitle, TextView itemSubtitle, ImageView itemMoreButton, View itemRowSelectedOverlay) {
        this.rootView = rootView;
        this.itemRow = itemRow;
        this.itemAlbumart = itemAlbumart;
        this.itemTitle = itemTitle;
        this.itemSubtitle = itemSubtitle;
        this.itemMoreButton = itemMoreButton;
        this.itemRowSelectedOverlay = itemRowSelectedOverlay;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the row is inflated without parent layout params and is
     * not attached anywhere.
     */
    public static ItemSongBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemSongBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation always passes false for attaching, so the parent only supplies layout params
        // here; attaching is done separately by addView. When attachToParent is true, parent must
        // be non-null or addView throws.
        View root = inflater.inflate(R.layout.item_song, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a RelativeLayout. The cast happens only after all six children are found,
     * so a different root type fails with ClassCastException rather than the missing-view message.
     */
    public static ItemSongBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // The labelled block lets any failed lookup jump out with id still holding the id that
        // failed. Only a run where all six lookups succeed reaches the return inside the block.
        missingId: {
            id = R.id.item_row;
            LinearLayout itemRow = ViewBindings.findChildViewById(rootView, id);
            if (itemRow == null) {
                break missingId;
            }
            id = R.id.item_albumart;
            ImageView itemAlbumart = ViewBindings.findChildViewById(rootView, id);
            if (itemAlbumart == null) {
                break missingId;
            }
            id = R.id.item_title;
            TextView itemTitle = ViewBindings.findChildViewById(rootView, id);
            if (itemTitle == null) {
                break missingId;
            }
            id = R.id.item_subtitle;
            TextView itemSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (itemSubtitle == null) {
                break missingId;
            }
            id = R.id.item_more_button;
            ImageView itemMoreButton = ViewBindings.findChildViewById(rootView, id);
            if (itemMoreButton == null) {
                break missingId;
            }
            id = R.id.item_row_selected_overlay;
            View itemRowSelectedOverlay = ViewBindings.findChildViewById(rootView, id);
            if (itemRowSelectedOverlay == null) {
                break missingId;
            }
            return new ItemSongBinding((RelativeLayout) rootView, itemRow, itemAlbumart, itemTitle, itemSubtitle, itemMoreButton, itemRowSelectedOverlay);
        }
        // Example: if item_title is absent, the break happens while id is R.id.item_title. The
        // message therefore names item_title, not item_subtitle or any later view that was never
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
