/*
 * Binds artist_folder_item. inflate() builds the row, and bind() finds its container, label and
 * image in that order. A missing child raises NullPointerException naming the first id not found,
 * and the root must be a LinearLayout for the cast.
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
 * View binding for the artist_folder_item layout.
 */
public final class ArtistFolderItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout container;
    public final TextView label;
    public final ImageView image;

    private ArtistFolderItemBinding(LinearLayout rootView, LinearLayout container, TextView label, ImageView image) {
        this.rootView = rootView;
        this.container = container;
        this.label = label;
        this.image = image;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ArtistFolderItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Never attaches during inflation; the root is added by hand only when asked, and parent must
     * then be non-null.
     */
    public static ArtistFolderItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.artist_folder_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ArtistFolderItemBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // id always names the lookup in progress, so after a break it is the missing view's id. If
        // label is absent, the error names label even though container was found.
        missingId: {
            id = R.id.container;
            LinearLayout container = ViewBindings.findChildViewById(rootView, id);
            if (container == null) {
                break missingId;
            }
            id = R.id.label;
            TextView label = ViewBindings.findChildViewById(rootView, id);
            if (label == null) {
                break missingId;
            }
            id = R.id.image;
            ImageView image = ViewBindings.findChildViewById(rootView, id);
            if (image == null) {
                break missingId;
            }
            return new ArtistFolderItemBinding((LinearLayout) rootView, container, label, image);
        }
        // Reached only through a break, because the successful path has already returned.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
