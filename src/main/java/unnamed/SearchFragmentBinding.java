/*
 * Maps the search screen layout to typed view fields. inflate builds the layout without attaching
 * it, adds it to the parent only when asked, and then hands the layout root to bind. bind looks up
 * each required child by id in a fixed order and wraps the recent-search container in its own
 * NoResultBinding. If a child is missing, bind throws NullPointerException naming the first id it
 * could not find.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding for the search_fragment layout.
 */
public final class SearchFragmentBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView backButton;
    public final ImageView searchImageView;
    public final EditText searchEditText;
    public final RecyclerView recyclerView;
    public final NoResultBinding recentSearchContainer;
    public final View dimView;

    private SearchFragmentBinding(LinearLayout rootView, ImageView backButton, ImageView searchImageView, EditText searchEditText, RecyclerView recyclerView, NoResultBinding recentSearchContainer, View dimView) {
        this.rootView = rootView;
        this.backButton = backButton;
        this.searchImageView = searchImageView;
        this.searchEditText = searchEditText;
        this.recyclerView = recyclerView;
        this.recentSearchContainer = recentSearchContainer;
        this.dimView = dimView;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SearchFragmentBinding inflate(LayoutInflater inflater) {
        // With a null parent, the root gets no parent layout parameters and is left detached.
        return inflate(inflater, null, false);
    }

    public static SearchFragmentBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach set to false returns the layout's own root rather than the parent,
        // and bind needs that root. Any attaching is done afterwards through addView.
        View root = inflater.inflate(R.layout.search_fragment, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchFragmentBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // Every break lands after this block with id still set to the view that was not found.
        // Only a complete lookup returns from inside the block.
        missingId: {
            id = R.id.back_button;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) {
                break missingId;
            }
            id = R.id.search_image_view;
            ImageView searchImageView = ViewBindings.findChildViewById(rootView, id);
            if (searchImageView == null) {
                break missingId;
            }
            id = R.id.search_edit_text;
            EditText searchEditText = ViewBindings.findChildViewById(rootView, id);
            if (searchEditText == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.recent_search_container;
            View recentSearchContainerView = ViewBindings.findChildViewById(rootView, id);
            if (recentSearchContainerView == null) {
                break missingId;
            }
            // The container is bound as soon as it is found, before dim_view is looked up.
            NoResultBinding recentSearchContainer = NoResultBinding.bind(recentSearchContainerView);
            id = R.id.dim_view;
            View dimView = ViewBindings.findChildViewById(rootView, id);
            if (dimView == null) {
                break missingId;
            }
            // The cast expects the layout root to be a LinearLayout; any other root type fails
            // here with ClassCastException.
            return new SearchFragmentBinding((LinearLayout) rootView, backButton, searchImageView, searchEditText, recyclerView, recentSearchContainer, dimView);
        }
        // getResourceName gives the full package:type/entry name, so the message ends in something
        // like id/dim_view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
