/*
 * Inflates or wraps the fragment_album_list tree and keeps typed references to its FrameLayout
 * root and four child views. It also keeps a NormalEmptyViewBinding for the empty_view subtree.
 * Both inflate overloads end in bind, which checks the ids in a fixed order and throws naming the
 * first one it cannot find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;
import com.dorvira.alsong.views.IndexBar;
import com.dorvira.alsong.views.MultiSelectMenuBar;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/**
 * View binding for the fragment_album_list layout.
 */
public final class FragmentAlbumListBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final FastScrollRecyclerView recyclerView;
    public final MultiSelectMenuBar AlbumInfoMultiSelectMenuBar;
    public final FrameLayout sideBarIndexLayout;
    public final IndexBar sideBarIndex;
    /**
     * Holds the nested binding built from empty_view, not the raw view.
     */
    public final NormalEmptyViewBinding emptyView;

    private FragmentAlbumListBinding(FrameLayout rootView, FastScrollRecyclerView recyclerView, MultiSelectMenuBar AlbumInfoMultiSelectMenuBar, FrameLayout sideBarIndexLayout, IndexBar sideBarIndex, NormalEmptyViewBinding emptyView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
        this.AlbumInfoMultiSelectMenuBar = AlbumInfoMultiSelectMenuBar;
        this.sideBarIndexLayout = sideBarIndexLayout;
        this.sideBarIndex = sideBarIndex;
        this.emptyView = emptyView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentAlbumListBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static FragmentAlbumListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflater returns the inflated root for bind. A given parent still
        // supplies layout parameters, and addView attaches the root afterwards.
        View root = inflater.inflate(R.layout.fragment_album_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentAlbumListBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // A null lookup breaks out with id on the missing child, skipping the return.
        missingId: {
            id = R.id.recycler_view;
            FastScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.album_info_multi_select_menu_bar;
            MultiSelectMenuBar AlbumInfoMultiSelectMenuBar = ViewBindings.findChildViewById(rootView, id);
            if (AlbumInfoMultiSelectMenuBar == null) {
                break missingId;
            }
            id = R.id.side_bar_index_layout;
            // side_bar_index_layout and side_bar_index are each looked up from the root, so bind
            // does not depend on one containing the other.
            FrameLayout sideBarIndexLayout = ViewBindings.findChildViewById(rootView, id);
            if (sideBarIndexLayout == null) {
                break missingId;
            }
            id = R.id.side_bar_index;
            IndexBar sideBarIndex = ViewBindings.findChildViewById(rootView, id);
            if (sideBarIndex == null) {
                break missingId;
            }
            id = R.id.empty_view;
            View emptyViewView = ViewBindings.findChildViewById(rootView, id);
            if (emptyViewView == null) {
                break missingId;
            }
            // The nested bind runs only after all four earlier lookups passed and the empty_view
            // container was found.
            NormalEmptyViewBinding emptyView = NormalEmptyViewBinding.bind(emptyViewView);
            // The cast requires a FrameLayout root; any other root class throws
            // ClassCastException.
            return new FragmentAlbumListBinding((FrameLayout) rootView, recyclerView, AlbumInfoMultiSelectMenuBar, sideBarIndexLayout, sideBarIndex, emptyView);
        }
        // If side_bar_index is the first missing child, the message carries its full resource
        // name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
