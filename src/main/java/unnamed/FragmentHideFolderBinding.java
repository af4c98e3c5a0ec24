/*
 * Wraps an inflated fragment_hide_folder tree and exposes five of its children as fields: a
 * toolbar binding, the folder list, the index bar with its container, and the confirm button. Both
 * inflate overloads end in bind, and bind can also be called directly with an existing root. bind
 * resolves the five children in a fixed order and builds the object only when all are present, so
 * no field is null after construction.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;
import com.dorvira.alsong.views.IndexBar;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/**
 * View binding for the fragment_hide_folder layout.
 */
public final class FragmentHideFolderBinding implements ViewBinding {
    private final LinearLayout rootView;
    /**
     * Holds a nested binding rather than a raw view; bind builds it from the toolbar view it
     * finds.
     */
    public final ActionBarBinding selectionToolbar;
    public final FastScrollRecyclerView folderList;
    public final FrameLayout sideBarIndexLayout;
    public final IndexBar sideBarIndex;
    public final Button confirmButton;

    private FragmentHideFolderBinding(LinearLayout rootView, ActionBarBinding selectionToolbar, FastScrollRecyclerView folderList, FrameLayout sideBarIndexLayout, IndexBar sideBarIndex, Button confirmButton) {
        this.rootView = rootView;
        this.selectionToolbar = selectionToolbar;
        this.folderList = folderList;
        this.sideBarIndexLayout = sideBarIndexLayout;
        this.sideBarIndex = sideBarIndex;
        this.confirmButton = confirmButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentHideFolderBinding inflate(LayoutInflater inflater) {
        // Passes a null parent, so the root is inflated without parent layout params and is never
        // attached.
        return inflate(inflater, null, false);
    }

    public static FragmentHideFolderBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates detached and attaches afterwards by hand, so attachToParent may be true
        // only when parent is non-null, because addView is called on it.
        View root = inflater.inflate(R.layout.fragment_hide_folder, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentHideFolderBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        missingId: {
            id = R.id.selection_toolbar;
            View selectionToolbarView = ViewBindings.findChildViewById(rootView, id);
            if (selectionToolbarView == null) {
                break missingId;
            }
            // The toolbar view is handed to ActionBarBinding.bind before any of the remaining
            // lookups here run.
            ActionBarBinding selectionToolbar = ActionBarBinding.bind(selectionToolbarView);
            id = R.id.folder_list;
            FastScrollRecyclerView folderList = ViewBindings.findChildViewById(rootView, id);
            if (folderList == null) {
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
            id = R.id.confirm_button;
            Button confirmButton = ViewBindings.findChildViewById(rootView, id);
            if (confirmButton == null) {
                break missingId;
            }
            // The cast assumes the layout's root is a LinearLayout; any other root type fails here
            // with a ClassCastException.
            return new FragmentHideFolderBinding((LinearLayout) rootView, selectionToolbar, folderList, sideBarIndexLayout, sideBarIndex, confirmButton);
        }
        // id still holds the lookup that failed; for example, a missing folder list yields a
        // message ending in id/folder_list.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
