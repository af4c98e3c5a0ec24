/*
 * Gives typed access to the views of the recent_songs layout: toolbar, info box with the album
 * art, title, count and play-all button, an empty-state area, the fast-scroll song list and a
 * multi-select menu bar. inflate creates the layout and passes the root to bind. bind looks up
 * nine children by id in that order and builds the binding only when all of them are found. A
 * missing child ends the lookup with a NullPointerException naming its resource. The empty-state
 * child is held as a nested binding rather than as a plain view.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;
import com.dorvira.alsong.views.MultiSelectMenuBar;
import com.dorvira.alsong.views.QuadAlbumArtView;

/**
 * View binding for the recent_songs layout.
 */
public final class RecentSongsBinding implements ViewBinding {
    /**
     * The root is private and returned by getRoot, as the ViewBinding interface requires.
     */
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final LinearLayout infoBox;
    public final QuadAlbumArtView albumArtView;
    public final TextView title;
    public final TextView songCountText;
    public final ImageView playAllButton;
    /**
     * This field holds the binding made from the empty_state child, so the child's own views are
     * reached through it.
     */
    public final ChartEmptyViewBinding emptyState;
    public final FastScrollRecyclerView recentListItems;
    public final MultiSelectMenuBar AlbumInfoMultiSelectMenuBar;

    private RecentSongsBinding(LinearLayout rootView, Toolbar toolbar, LinearLayout infoBox, QuadAlbumArtView albumArtView, TextView title, TextView songCountText, ImageView playAllButton, ChartEmptyViewBinding emptyState, FastScrollRecyclerView recentListItems, MultiSelectMenuBar AlbumInfoMultiSelectMenuBar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.infoBox = infoBox;
        this.albumArtView = albumArtView;
        this.title = title;
        this.songCountText = songCountText;
        this.playAllButton = playAllButton;
        this.emptyState = emptyState;
        this.recentListItems = recentListItems;
        this.AlbumInfoMultiSelectMenuBar = AlbumInfoMultiSelectMenuBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static RecentSongsBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the layout is created detached.
        return inflate(inflater, null, false);
    }

    public static RecentSongsBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching and then added by hand, so bind always gets the
        // same root. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.recent_songs, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecentSongsBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // A break leaves id at the lookup that failed, and the code after this block reports that
        // id.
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
            id = R.id.album_art_view;
            QuadAlbumArtView albumArtView = ViewBindings.findChildViewById(rootView, id);
            if (albumArtView == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.song_count_text;
            TextView songCountText = ViewBindings.findChildViewById(rootView, id);
            if (songCountText == null) {
                break missingId;
            }
            id = R.id.play_all_button;
            ImageView playAllButton = ViewBindings.findChildViewById(rootView, id);
            if (playAllButton == null) {
                break missingId;
            }
            id = R.id.empty_state;
            View emptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateView == null) {
                break missingId;
            }
            // The empty_state child is found first and then handed to ChartEmptyViewBinding.bind,
            // so the nested binding is built only once the child exists. The lookups that follow
            // run only after that call returns.
            ChartEmptyViewBinding emptyState = ChartEmptyViewBinding.bind(emptyStateView);
            id = R.id.recent_list_items;
            // FastScrollRecyclerView is the fast-scroll list view from the simplecityapps
            // recyclerview_fastscroll library.
            FastScrollRecyclerView recentListItems = ViewBindings.findChildViewById(rootView, id);
            if (recentListItems == null) {
                break missingId;
            }
            id = R.id.album_info_multi_select_menu_bar;
            MultiSelectMenuBar AlbumInfoMultiSelectMenuBar = ViewBindings.findChildViewById(rootView, id);
            if (AlbumInfoMultiSelectMenuBar == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout, or a ClassCastException is
            // thrown.
            return new RecentSongsBinding((LinearLayout) rootView, toolbar, infoBox, albumArtView, title, songCountText, playAllButton, emptyState, recentListItems, AlbumInfoMultiSelectMenuBar);
        }
        // getResourceName turns the numeric id into a readable name for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
