/*
 * Wraps item_folder, a folder row, in a binding that holds the row's RelativeLayout root and seven
 * children. Both inflate overloads funnel into bind. bind looks the children up in a fixed order
 * and builds the binding only when every one of them is found. Otherwise it throws a
 * NullPointerException naming the first id that is absent.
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
 * View binding for the item_folder layout.
 */
public final class ItemFolderBinding implements ViewBinding {
    /**
     * Kept private and exposed only through getRoot, which returns it typed as RelativeLayout.
     */
    private final RelativeLayout rootView;
    public final LinearLayout itemContainer;
    public final QuadAlbumArtView albumArt;
    public final TextView folderName;
    public final TextView songCount;
    public final TextView sizeText;
    public final ImageView moreButton;
    /**
     * The check overlay is held as a plain View, so bind accepts any view type under that id.
     */
    public final View checkOverlay;

    private ItemFolderBinding(RelativeLayout rootView, LinearLayout itemContainer, QuadAlbumArtView albumArt, TextView folderName, TextView songCount, TextView sizeText, ImageView moreButton, View checkOverlay) {
        this.rootView = rootView;
        this.itemContainer = itemContainer;
        this.albumArt = albumArt;
        this.folderName = folderName;
        this.songCount = songCount;
        this.sizeText = sizeText;
        this.moreButton = moreButton;
        this.checkOverlay = checkOverlay;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    /**
     * With a null parent, the inflated root gets no layout params from a container and is not
     * attached.
     */
    public static ItemFolderBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ItemFolderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The layout is inflated with attach set to false and added by hand below. If
        // attachToParent is true and parent is null, addView throws.
        View root = inflater.inflate(R.layout.item_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemFolderBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // Each lookup sets id before its null check, so a break leaves id holding the first
        // missing child. For example, if album_art is absent, id is R.id.album_art and the lookups
        // after it never run.
        missingId: {
            id = R.id.item_container;
            LinearLayout itemContainer = ViewBindings.findChildViewById(rootView, id);
            if (itemContainer == null) {
                break missingId;
            }
            id = R.id.album_art;
            QuadAlbumArtView albumArt = ViewBindings.findChildViewById(rootView, id);
            if (albumArt == null) {
                break missingId;
            }
            id = R.id.folder_name;
            TextView folderName = ViewBindings.findChildViewById(rootView, id);
            if (folderName == null) {
                break missingId;
            }
            id = R.id.song_count;
            TextView songCount = ViewBindings.findChildViewById(rootView, id);
            if (songCount == null) {
                break missingId;
            }
            id = R.id.size_text;
            TextView sizeText = ViewBindings.findChildViewById(rootView, id);
            if (sizeText == null) {
                break missingId;
            }
            id = R.id.more_button;
            ImageView moreButton = ViewBindings.findChildViewById(rootView, id);
            if (moreButton == null) {
                break missingId;
            }
            id = R.id.check_overlay;
            View checkOverlay = ViewBindings.findChildViewById(rootView, id);
            if (checkOverlay == null) {
                break missingId;
            }
            // Reached only when all seven lookups succeed. The cast throws ClassCastException if
            // the layout root is not a RelativeLayout.
            return new ItemFolderBinding((RelativeLayout) rootView, itemContainer, albumArt, folderName, songCount, sizeText, moreButton, checkOverlay);
        }
        // Reached only through a break, so id is the child that was not found and getResourceName
        // gives its full resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
