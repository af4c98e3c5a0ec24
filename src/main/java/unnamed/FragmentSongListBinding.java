/*
 * Binds fragment_song_list, a FrameLayout-rooted layout with a sticky native ad view, a
 * fast-scroll list, a multi-select menu bar, an index bar in its own container, and an empty-state
 * view. Both inflate overloads end in bind, which looks up the six children in order and stops at
 * the first missing one. The empty-state view is wrapped in a ChartEmptyViewBinding, so its inner
 * views are reached through emptyState rather than through this class.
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
import com.dorvira.alsong.views.StickyNativeAdView;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/**
 * View binding for the fragment_song_list layout.
 */
public final class FragmentSongListBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final StickyNativeAdView stickyNativeBannerLayout;
    public final FastScrollRecyclerView recyclerView;
    public final MultiSelectMenuBar AlbumInfoMultiSelectMenuBar;
    public final FrameLayout sideBarIndexLayout;
    public final IndexBar sideBarIndex;
    public final ChartEmptyViewBinding emptyState;

    private FragmentSongListBinding(FrameLayout rootView, StickyNativeAdView stickyNativeBannerLayout, FastScrollRecyclerView recyclerView, MultiSelectMenuBar AlbumInfoMultiSelectMenuBar, FrameLayout sideBarIndexLayout, IndexBar sideBarIndex, ChartEmptyViewBinding emptyState) {
        this.rootView = rootView;
        this.stickyNativeBannerLayout = stickyNativeBannerLayout;
        this.recyclerView = recyclerView;
        this.AlbumInfoMultiSelectMenuBar = AlbumInfoMultiSelectMenuBar;
        this.sideBarIndexLayout = sideBarIndexLayout;
        this.sideBarIndex = sideBarIndex;
        this.emptyState = emptyState;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentSongListBinding inflate(LayoutInflater inflater) {
        // No parent and no attach, so the returned root carries no parent layout params.
        return inflate(inflater, null, false);
    }

    public static FragmentSongListBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates detached; if attachToParent is true, parent must be non-null for
        // addView.
        View root = inflater.inflate(R.layout.fragment_song_list, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentSongListBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // A labelled block stands in for early returns: each break skips construction and falls
        // through to the throw.
        missingId: {
            id = R.id.sticky_native_banner_layout;
            StickyNativeAdView stickyNativeBannerLayout = ViewBindings.findChildViewById(rootView, id);
            if (stickyNativeBannerLayout == null) {
                break missingId;
            }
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
            FrameLayout sideBarIndexLayout = ViewBindings.findChildViewById(rootView, id);
            if (sideBarIndexLayout == null) {
                break missingId;
            }
            id = R.id.side_bar_index;
            IndexBar sideBarIndex = ViewBindings.findChildViewById(rootView, id);
            if (sideBarIndex == null) {
                break missingId;
            }
            id = R.id.empty_state;
            // Fetched as a plain View because only its nested binding is stored, not the view
            // itself.
            View emptyStateView = ViewBindings.findChildViewById(rootView, id);
            if (emptyStateView == null) {
                break missingId;
            }
            // Runs only after all five typed lookups and this one succeed, as the last step before
            // construction.
            ChartEmptyViewBinding emptyState = ChartEmptyViewBinding.bind(emptyStateView);
            // The cast requires the layout root to be a FrameLayout; any other root type throws
            // ClassCastException.
            return new FragmentSongListBinding((FrameLayout) rootView, stickyNativeBannerLayout, recyclerView, AlbumInfoMultiSelectMenuBar, sideBarIndexLayout, sideBarIndex, emptyState);
        }
        // For example, a layout without the ad view fails at the first lookup and reports an entry
        // ending in id/sticky_native_banner_layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
