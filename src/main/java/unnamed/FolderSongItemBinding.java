/*
 * Inflates or wraps the folder_song_item row and keeps typed references to its RelativeLayout root
 * and six named children. Both inflate overloads hand the tree to bind, which looks up each id in
 * order and either builds the binding or throws naming the first missing id.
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
 * View binding for the folder_song_item layout.
 */
public final class FolderSongItemBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final LinearLayout rootHolder;
    public final ImageView folderinfoAlbumart;
    public final TextView songItemTitle;
    public final TextView songItemSubtitle;
    public final ImageView songItemMenu;
    /**
     * Typed only as View, so bind accepts any view class with the check_box id, and callers get no
     * checkbox-specific methods from this field.
     */
    public final View checkBox;

    private FolderSongItemBinding(RelativeLayout rootView, LinearLayout rootHolder, ImageView folderinfoAlbumart, TextView songItemTitle, TextView songItemSubtitle, ImageView songItemMenu, View checkBox) {
        this.rootView = rootView;
        this.rootHolder = rootHolder;
        this.folderinfoAlbumart = folderinfoAlbumart;
        this.songItemTitle = songItemTitle;
        this.songItemSubtitle = songItemSubtitle;
        this.songItemMenu = songItemMenu;
        this.checkBox = checkBox;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static FolderSongItemBinding inflate(LayoutInflater inflater) {
        // Detached inflation, so the root gets no layout parameters from a parent.
        return inflate(inflater, null, false);
    }

    public static FolderSongItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflated root, not the parent, comes back for bind. A non-null
        // parent still supplies layout parameters, and addView does the attaching.
        View root = inflater.inflate(R.layout.folder_song_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FolderSongItemBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // A null lookup breaks here with id naming the missing child, jumping past the return to
        // the throw.
        missingId: {
            id = R.id.root_holder;
            LinearLayout rootHolder = ViewBindings.findChildViewById(rootView, id);
            if (rootHolder == null) {
                break missingId;
            }
            id = R.id.folderinfo_albumart;
            ImageView folderinfoAlbumart = ViewBindings.findChildViewById(rootView, id);
            if (folderinfoAlbumart == null) {
                break missingId;
            }
            id = R.id.song_item_title;
            TextView songItemTitle = ViewBindings.findChildViewById(rootView, id);
            if (songItemTitle == null) {
                break missingId;
            }
            id = R.id.song_item_subtitle;
            TextView songItemSubtitle = ViewBindings.findChildViewById(rootView, id);
            if (songItemSubtitle == null) {
                break missingId;
            }
            id = R.id.song_item_menu;
            ImageView songItemMenu = ViewBindings.findChildViewById(rootView, id);
            if (songItemMenu == null) {
                break missingId;
            }
            id = R.id.check_box;
            View checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }
            // The cast requires the layout root to be a RelativeLayout; any other root throws
            // ClassCastException.
            return new FolderSongItemBinding((RelativeLayout) rootView, rootHolder, folderinfoAlbumart, songItemTitle, songItemSubtitle, songItemMenu, checkBox);
        }
        // If song_item_menu were the first null lookup, id still holds it here and the message
        // carries its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
