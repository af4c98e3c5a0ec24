/*
 * Inflates or wraps the fragment_folder tree into typed references: a FrameLayout root, the folder
 * list, the menu bar, the side index and its layout. It also holds a ChartEmptyViewBinding for
 * empty_view. Both inflate overloads lead to bind, which checks the ids in a fixed order and
 * throws naming the first one missing.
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
 * View binding for the fragment_folder layout.
 */
public final class FragmentFolderBinding implements ViewBinding {
    private final FrameLayout rootView;
    /**
     * Looked up by folder_recycler_view, not by the recycler_view id that the album list and
     * artist layouts use.
     */
    public final FastScrollRecyclerView folderRecyclerView;
    public final MultiSelectMenuBar AlbumInfoMultiSelectMenuBar;
    public final FrameLayout sideBarIndexLayout;
    public final IndexBar sideBarIndex;
    public final ChartEmptyViewBinding emptyView;

    private FragmentFolderBinding(FrameLayout rootView, FastScrollRecyclerView folderRecyclerView, MultiSelectMenuBar AlbumInfoMultiSelectMenuBar, FrameLayout sideBarIndexLayout, IndexBar sideBarIndex, ChartEmptyViewBinding emptyView) {
        this.rootView = rootView;
        this.folderRecyclerView = folderRecyclerView;
        this.AlbumInfoMultiSelectMenuBar = AlbumInfoMultiSelectMenuBar;
        this.sideBarIndexLayout = sideBarIndexLayout;
        this.sideBarIndex = sideBarIndex;
        this.emptyView = emptyView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentFolderBinding inflate(LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and the root's layout parameters are not
        // resolved.
        return inflate(inflater, null, false);
    }

    public static FragmentFolderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false so the inflater returns the new root. With attachToParent true, addView
        // attaches it and requires a non-null parent.
        View root = inflater.inflate(R.layout.fragment_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentFolderBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // A null lookup breaks here, carrying the id of the missing child past the return to the
        // throw.
        missingId: {
            id = R.id.folder_recycler_view;
            FastScrollRecyclerView folderRecyclerView = ViewBindings.findChildViewById(rootView, id);
            if (folderRecyclerView == null) {
                break missingId;
            }
            id = R.id.album_info_multi_select_menu_bar;
            MultiSelectMenuBar AlbumInfoMultiSelectMenuBar = ViewBindings.findChildViewById(rootView, id);
            if (AlbumInfoMultiSelectMenuBar == null) {
                break missingId;
            }
            id = R.id.side_bar_index_layout;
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
            // The nested bind receives the found empty_view container only after the four earlier
            // lookups passed.
            ChartEmptyViewBinding emptyView = ChartEmptyViewBinding.bind(emptyViewView);
            // The root must be a FrameLayout; another class throws ClassCastException.
            return new FragmentFolderBinding((FrameLayout) rootView, folderRecyclerView, AlbumInfoMultiSelectMenuBar, sideBarIndexLayout, sideBarIndex, emptyView);
        }
        // If album_info_multi_select_menu_bar is absent while folder_recycler_view exists, the
        // message names the menu bar id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
