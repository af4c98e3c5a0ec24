/*
 * Binds the album list screen's layout: it inflates the layout, then finds five required children
 * by id and holds them in public fields beside the root FrameLayout. Both inflate overloads end in
 * bind, and bind can also wrap a view inflated elsewhere. If a child is missing, binding stops
 * with a NullPointerException that names the first id not found, checked in field order.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;
import com.dorvira.alsong.views.MultiSelectMenuBar;

/**
 * View binding for the album_fragment layout.
 */
public final class AlbumFragmentBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final RecyclerView albumList;
    public final MultiSelectMenuBar menuBar;
    public final LinearLayout emptyView;
    public final Button emptyAddButton;
    public final ImageView floatingAddButton;

    private AlbumFragmentBinding(FrameLayout rootView, RecyclerView albumList, MultiSelectMenuBar menuBar, LinearLayout emptyView, Button emptyAddButton, ImageView floatingAddButton) {
        this.rootView = rootView;
        this.albumList = albumList;
        this.menuBar = menuBar;
        this.emptyView = emptyView;
        this.emptyAddButton = emptyAddButton;
        this.floatingAddButton = floatingAddButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * A null parent means the root gets no layout params from a container and is never attached.
     */
    public static AlbumFragmentBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is inflated against parent with attachToRoot false, so parent's layout params shape
     * it. It is added only when asked, so parent must be non-null when attachToParent is true.
     */
    public static AlbumFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.album_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static AlbumFragmentBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // Each step stores its id before the lookup, so breaking out of this block leaves id
        // holding the id that failed; only a full pass returns.
        missingId: {
            id = R.id.album_list;
            RecyclerView albumList = ViewBindings.findChildViewById(rootView, id);
            if (albumList == null) {
                break missingId;
            }
            id = R.id.menu_bar;
            MultiSelectMenuBar menuBar = ViewBindings.findChildViewById(rootView, id);
            if (menuBar == null) {
                break missingId;
            }
            id = R.id.empty_view;
            LinearLayout emptyView = ViewBindings.findChildViewById(rootView, id);
            if (emptyView == null) {
                break missingId;
            }
            id = R.id.empty_add_button;
            Button emptyAddButton = ViewBindings.findChildViewById(rootView, id);
            if (emptyAddButton == null) {
                break missingId;
            }
            id = R.id.floating_add_button;
            ImageView floatingAddButton = ViewBindings.findChildViewById(rootView, id);
            if (floatingAddButton == null) {
                break missingId;
            }
            // The cast expects the layout's root to be a FrameLayout; any other root type throws
            // ClassCastException here.
            return new AlbumFragmentBinding((FrameLayout) rootView, albumList, menuBar, emptyView, emptyAddButton, floatingAddButton);
        }
        // The message ends with the child's full resource name, for example one ending in
        // id/empty_view when that child is absent.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
