/*
 * Inflates or wraps the fragment_album_info tree and holds typed references to its LinearLayout
 * root and nine children. One of those children is itself a nested binding for the included empty
 * view. Both inflate overloads delegate to bind, which looks the ids up in a fixed order and binds
 * the empty view's subtree through ChartEmptyViewBinding.bind. It then either builds the instance
 * or throws naming the first missing id.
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
 * View binding for the fragment_album_info layout.
 */
public final class FragmentAlbumInfoBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final LinearLayout infoBox;
    public final QuadAlbumArtView albumArtView;
    public final TextView titleText;
    public final TextView songCountText;
    public final ImageView playAllButton;
    /**
     * Holds the binding built from the empty_view subtree, not the view itself.
     */
    public final ChartEmptyViewBinding emptyView;
    public final FastScrollRecyclerView manyListenListItems;
    public final MultiSelectMenuBar AlbumInfoMultiSelectMenuBar;

    private FragmentAlbumInfoBinding(LinearLayout rootView, Toolbar toolbar, LinearLayout infoBox, QuadAlbumArtView albumArtView, TextView titleText, TextView songCountText, ImageView playAllButton, ChartEmptyViewBinding emptyView, FastScrollRecyclerView manyListenListItems, MultiSelectMenuBar AlbumInfoMultiSelectMenuBar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.infoBox = infoBox;
        this.albumArtView = albumArtView;
        this.titleText = titleText;
        this.songCountText = songCountText;
        this.playAllButton = playAllButton;
        this.emptyView = emptyView;
        this.manyListenListItems = manyListenListItems;
        this.AlbumInfoMultiSelectMenuBar = AlbumInfoMultiSelectMenuBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * No parent is given, so the root's layout parameters are not resolved and nothing is
     * attached.
     */
    public static FragmentAlbumInfoBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAlbumInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach stays false so inflate returns the new root for bind. A given parent still
        // supplies its layout parameters, and addView attaches afterwards; attachToParent true
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.fragment_album_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAlbumInfoBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // Every null lookup breaks to the throw with id left on the missing child, so only a fully
        // found tree reaches the return.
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
            id = R.id.play_all_button;
            ImageView playAllButton = ViewBindings.findChildViewById(rootView, id);
            if (playAllButton == null) {
                break missingId;
            }
            id = R.id.empty_view;
            // Checked here only for presence; the found view is then handed whole to
            // ChartEmptyViewBinding.bind.
            View emptyViewView = ViewBindings.findChildViewById(rootView, id);
            if (emptyViewView == null) {
                break missingId;
            }
            // Runs before the remaining lookups, so the nested bind is already done even when a
            // later id turns out to be missing.
            ChartEmptyViewBinding emptyView = ChartEmptyViewBinding.bind(emptyViewView);
            id = R.id.many_listen_list_items;
            FastScrollRecyclerView manyListenListItems = ViewBindings.findChildViewById(rootView, id);
            if (manyListenListItems == null) {
                break missingId;
            }
            id = R.id.album_info_multi_select_menu_bar;
            MultiSelectMenuBar AlbumInfoMultiSelectMenuBar = ViewBindings.findChildViewById(rootView, id);
            if (AlbumInfoMultiSelectMenuBar == null) {
                break missingId;
            }
            // The root must be a LinearLayout or the cast throws ClassCastException; the empty
            // view goes in as its binding, not as a view.
            return new FragmentAlbumInfoBinding((LinearLayout) rootView, toolbar, infoBox, albumArtView, titleText, songCountText, playAllButton, emptyView, manyListenListItems, AlbumInfoMultiSelectMenuBar);
        }
        // If many_listen_list_items is absent, id still holds that id here and the message ends
        // with its full resource name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
