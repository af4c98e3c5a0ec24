/*
 * View binding for the album list header layout. bind looks up the count text, the sort spinner,
 * its box and its image under a RelativeLayout root. It wraps them in one holder of final fields
 * and fails fast if any of them is absent. getRoot returns that root view.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class MainAlbumListBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final TextView albumListCount;

    public final Spinner sortSpinner;

    public final LinearLayout sortSpinnerBox;

    public final ImageView sortSpinnerImage;

    public MainAlbumListBinding(RelativeLayout rootView,
                                TextView albumListCount, Spinner sortSpinner,
                                LinearLayout sortSpinnerBox,
                                ImageView sortSpinnerImage) {
        this.rootView = rootView;
        this.albumListCount = albumListCount;
        this.sortSpinner = sortSpinner;
        this.sortSpinnerBox = sortSpinnerBox;
        this.sortSpinnerImage = sortSpinnerImage;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static MainAlbumListBinding bind(View rootView) {
        int id;
        // Each lookup stores its id before searching. Breaking out of this labelled block
        // therefore leaves id naming the first missing view, which the throw below reports.
        missingId: {
            id = R.id.main_album_list_count;
            TextView albumListCount = ViewBindings.findChildViewById(rootView, id);
            if (albumListCount == null) {
                break missingId;
            }

            id = R.id.sort_spinner;
            Spinner sortSpinner = ViewBindings.findChildViewById(rootView, id);
            if (sortSpinner == null) {
                break missingId;
            }

            id = R.id.sort_spinner_box;
            LinearLayout sortSpinnerBox = ViewBindings.findChildViewById(rootView, id);
            if (sortSpinnerBox == null) {
                break missingId;
            }

            id = R.id.sort_spinner_image;
            ImageView sortSpinnerImage = ViewBindings.findChildViewById(rootView, id);
            if (sortSpinnerImage == null) {
                break missingId;
            }

            // The root is cast to RelativeLayout, so a root of any other type throws
            // ClassCastException here.
            return new MainAlbumListBinding((RelativeLayout) rootView, albumListCount, sortSpinner,
                    sortSpinnerBox, sortSpinnerImage);
        }
        // Reached only through a break. For example, a missing sort_spinner gives a message ending
        // in that view's full resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
