/*
 * Maps one search-result song row to typed views: the inner container, album art, title, subtitle
 * and an image. inflate creates the row detached and adds it to the parent only when asked. bind
 * looks up the five children by id in order and throws NullPointerException naming the first one
 * that is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding for the search_song_item layout.
 */
public final class SearchSongItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout container;
    public final ImageView searchItemAlbumart;
    public final TextView title;
    public final TextView subtitle;
    public final ImageView image;

    private SearchSongItemBinding(LinearLayout rootView, LinearLayout container, ImageView searchItemAlbumart, TextView title, TextView subtitle, ImageView image) {
        this.rootView = rootView;
        this.container = container;
        this.searchItemAlbumart = searchItemAlbumart;
        this.title = title;
        this.subtitle = subtitle;
        this.image = image;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SearchSongItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SearchSongItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach is false here even when attachToParent is true, so the returned view is the row
        // itself and not the parent passed in.
        View root = inflater.inflate(R.layout.search_song_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SearchSongItemBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // A labeled block stands in for nested ifs: each break skips to the error path, carrying
        // the id that failed.
        missingId: {
            // container is a child found by id, separate from rootView even though both are
            // LinearLayouts.
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.search_item_albumart;
            ImageView searchItemAlbumart = ViewBindings.findChildViewById(rootView, id);
            if (searchItemAlbumart == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.subtitle;
            TextView subtitle = ViewBindings.findChildViewById(rootView, id);
            if (subtitle == null) {
                break missingId;
            }
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            // rootView is cast to LinearLayout; a layout with a different root type throws
            // ClassCastException.
            return new SearchSongItemBinding((LinearLayout) rootView, container, searchItemAlbumart, title, subtitle, image);
        }
        // This is reached only through a break, so id holds the id of the first missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
