/*
 * Wraps the views of the like_list layout. inflate builds the layout, optionally attaches it, and
 * passes the root to bind. bind looks up ten required children in a fixed order and keeps them in
 * final fields. The empty child is wrapped in its own ChartEmptyViewBinding rather than stored as
 * a plain view. The first missing id stops the lookup with a NullPointerException naming that
 * resource, so a constructed binding always has every field set.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;
import com.dorvira.alsong.views.MultiSelectMenuBar;
import com.dorvira.alsong.views.QuadAlbumArtView;

/**
 * View binding for the like_list layout.
 */
public final class LikeListBinding implements ViewBinding {
    /**
     * Private and reached through getRoot; the other ten fields are public and set once by the
     * constructor.
     */
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final ConstraintLayout infoBox;
    public final QuadAlbumArtView albumArt;
    public final TextView title;
    public final TextView total;
    public final ImageView playButton;
    public final Button addButton;
    public final ChartEmptyViewBinding empty;
    public final FastScrollRecyclerView likelistItems;
    public final MultiSelectMenuBar AlbumInfoMultiSelectMenuBar;

    private LikeListBinding(LinearLayout rootView, Toolbar toolbar, ConstraintLayout infoBox, QuadAlbumArtView albumArt, TextView title, TextView total, ImageView playButton, Button addButton, ChartEmptyViewBinding empty, FastScrollRecyclerView likelistItems, MultiSelectMenuBar AlbumInfoMultiSelectMenuBar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.infoBox = infoBox;
        this.albumArt = albumArt;
        this.title = title;
        this.total = total;
        this.playButton = playButton;
        this.addButton = addButton;
        this.empty = empty;
        this.likelistItems = likelistItems;
        this.AlbumInfoMultiSelectMenuBar = AlbumInfoMultiSelectMenuBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Inflates with no parent and no attaching, so the root gets no parent layout params.
     */
    public static LikeListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LikeListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attaching is always false at inflation and is done by addView when requested. When
        // attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.like_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * rootView must be a LinearLayout. The cast runs only after every child is found, so a wrong
     * root type throws ClassCastException instead of the missing-view exception.
     */
    public static LikeListBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // Each failed lookup breaks out with id still holding the id that was not found. Only a
        // full run reaches the return inside the block.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.info_box;
            ConstraintLayout infoBox = ViewBindings.findChildViewById(rootView, id);
            if (infoBox == null) {
                break missingId;
            }
            id = R.id.album_art;
            QuadAlbumArtView albumArt = ViewBindings.findChildViewById(rootView, id);
            if (albumArt == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.total;
            TextView total = ViewBindings.findChildViewById(rootView, id);
            if (total == null) {
                break missingId;
            }
            id = R.id.play_button;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }
            id = R.id.add_button;
            Button addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }
            id = R.id.empty;
            View emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            // The empty view is found as a plain View and then bound through
            // ChartEmptyViewBinding.bind, so its own children are looked up by that class. This
            // block only reports the empty view itself being absent.
            ChartEmptyViewBinding empty = ChartEmptyViewBinding.bind(emptyView);
            id = R.id.likelist_items;
            FastScrollRecyclerView likelistItems = ViewBindings.findChildViewById(rootView, id);
            if (likelistItems == null) {
                break missingId;
            }
            id = R.id.album_info_multi_select_menu_bar;
            MultiSelectMenuBar AlbumInfoMultiSelectMenuBar = ViewBindings.findChildViewById(rootView, id);
            if (AlbumInfoMultiSelectMenuBar == null) {
                break missingId;
            }
            return new LikeListBinding((LinearLayout) rootView, toolbar, infoBox, albumArt, title, total, playButton, addButton, empty, likelistItems, AlbumInfoMultiSelectMenuBar);
        }
        // Example: if likelist_items is missing, id is R.id.likelist_items when the block breaks.
        // The exception therefore names that view, and album_info_multi_select_menu_bar is never
        // searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
