/*
 * Inflates or binds the album_detail layout and holds its root and eight child views, failing fast
 * when any child is absent. Both inflate overloads end in bind, which looks the children up in
 * layout order and builds the binding only when all of them are found.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;
import com.dorvira.alsong.views.MultiSelectMenuBar;
import com.dorvira.alsong.views.QuadAlbumArtView;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/**
 * View binding for the album_detail layout.
 */
public final class AlbumDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * The public fields give callers direct access to each child. They are final and set once by
     * the constructor.
     */
    public final Toolbar toolbar;
    public final LinearLayout infoBox;
    public final QuadAlbumArtView albumArt;
    public final TextView album;
    public final TextView songCountText;
    public final ImageView card;
    public final FastScrollRecyclerView list;
    public final MultiSelectMenuBar selectionMenu;

    private AlbumDetailBinding(LinearLayout rootView, Toolbar toolbar, LinearLayout infoBox, QuadAlbumArtView albumArt, TextView album, TextView songCountText, ImageView card, FastScrollRecyclerView list, MultiSelectMenuBar selectionMenu) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.infoBox = infoBox;
        this.albumArt = albumArt;
        this.album = album;
        this.songCountText = songCountText;
        this.card = card;
        this.list = list;
        this.selectionMenu = selectionMenu;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static AlbumDetailBinding inflate(LayoutInflater inflater) {
        // With no parent, the root is inflated without a container's layout params and is not
        // attached.
        return inflate(inflater, null, false);
    }

    public static AlbumDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The root is inflated unattached and added by hand, so the returned root is the layout's
        // own view rather than the parent, which bind needs. With attachToParent true and a null
        // parent, addView throws a NullPointerException.
        View root = inflater.inflate(R.layout.album_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AlbumDetailBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // Each lookup first stores its id, so breaking out leaves id naming the first child not
        // found. For example, a layout lacking song_count_text fails there even if later views are
        // also absent.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.info_box;
            LinearLayout infoBox = ViewBindings.findChildViewById(rootView, id);
            if (infoBox == null) {
                break missingId;
            }
            id = R.id.album_art;
            QuadAlbumArtView albumArt = ViewBindings.findChildViewById(rootView, id);
            if (albumArt == null) {
                break missingId;
            }
            id = R.id.album;
            TextView album = ViewBindings.findChildViewById(rootView, id);
            if (album == null) {
                break missingId;
            }
            id = R.id.song_count_text;
            TextView songCountText = ViewBindings.findChildViewById(rootView, id);
            if (songCountText == null) {
                break missingId;
            }
            id = R.id.card;
            ImageView card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }
            id = R.id.list;
            FastScrollRecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) {
                break missingId;
            }
            id = R.id.selection_menu;
            MultiSelectMenuBar selectionMenu = ViewBindings.findChildViewById(rootView, id);
            if (selectionMenu == null) {
                break missingId;
            }
            // This is reached only when all eight children exist. The cast assumes the root is a
            // LinearLayout and throws ClassCastException otherwise.
            return new AlbumDetailBinding((LinearLayout) rootView, toolbar, infoBox, albumArt, album, songCountText, card, list, selectionMenu);
        }
        // getResourceName turns the numeric id into its resource name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
