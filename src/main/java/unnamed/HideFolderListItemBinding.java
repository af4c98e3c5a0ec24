/*
 * Binds a row inflated from hide_folder_list_item to typed references: quad album art, item count,
 * duration, a selected overlay, title text and the title's wrapper, with a RelativeLayout root.
 * inflate creates the row without attaching it, adds it to the parent if asked, then hands it to
 * bind. bind resolves every child or throws, naming the first child that is missing.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;
import com.dorvira.alsong.views.QuadAlbumArtView;

public final class HideFolderListItemBinding implements ViewBinding {
    public final QuadAlbumArtView albumArtView;
    public final TextView listItemCountText;
    public final TextView listRowDurationText;
    public final RelativeLayout rootLayout;
    public final RelativeLayout selectedOverlay;
    public final TextView titleText;
    public final LinearLayout titleWrapper;

    public HideFolderListItemBinding(RelativeLayout rootLayout, QuadAlbumArtView albumArtView, TextView listItemCountText, TextView listRowDurationText, RelativeLayout selectedOverlay, TextView titleText, LinearLayout titleWrapper) {
        this.rootLayout = rootLayout;
        this.albumArtView = albumArtView;
        this.listItemCountText = listItemCountText;
        this.listRowDurationText = listRowDurationText;
        this.selectedOverlay = selectedOverlay;
        this.titleText = titleText;
        this.titleWrapper = titleWrapper;
    }

    public static HideFolderListItemBinding bind(View view) {
        // id is reassigned before each lookup so that, on failure, it holds the ID of the child
        // that was missing.
        int id = R.id.albumart_QuadAlbumArtView;
        // Lookups are nested in a fixed order (album art, count, duration, overlay, title,
        // wrapper), so only the first missing child is reported even if several are absent.
        QuadAlbumArtView albumArtView = (QuadAlbumArtView) ViewBindings.findChildViewById(view, id);
        if (albumArtView != null) {
            id = R.id.list_item_count_TextView;
            TextView listItemCountText = (TextView) ViewBindings.findChildViewById(view, id);
            if (listItemCountText != null) {
                id = R.id.list_row_duration_TextView;
                TextView listRowDurationText = (TextView) ViewBindings.findChildViewById(view, id);
                if (listRowDurationText != null) {
                    id = R.id.list_row_selected_overlay_RelativeLayout;
                    RelativeLayout selectedOverlay = (RelativeLayout) ViewBindings.findChildViewById(view, id);
                    if (selectedOverlay != null) {
                        id = R.id.list_row_title_TextView;
                        TextView titleText = (TextView) ViewBindings.findChildViewById(view, id);
                        if (titleText != null) {
                            id = R.id.list_row_title_wrapper_LinearLayout;
                            LinearLayout titleWrapper = (LinearLayout) ViewBindings.findChildViewById(view, id);
                            if (titleWrapper != null) {
                                // The root is cast without a check, so the bound view must itself
                                // be a RelativeLayout or a ClassCastException is thrown.
                                return new HideFolderListItemBinding((RelativeLayout) view, albumArtView, listItemCountText, listRowDurationText, selectedOverlay, titleText, titleWrapper);
                            }
                        }
                    }
                }
            }
        }
        // For example, if the album art, count and duration views exist but the overlay does not,
        // id holds list_row_selected_overlay_RelativeLayout and its resource name goes into the
        // message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static HideFolderListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Passing false keeps inflate from attaching the view, yet the parent's layout params
        // still apply when viewGroup is non-null.
        View root = layoutInflater.inflate(R.layout.hide_folder_list_item, viewGroup, false);
        // When attachToParent is true, viewGroup must be non-null; the view is added before
        // binding.
        if (attachToParent) {
            viewGroup.addView(root);
        }
        // When attachToParent is true, a missing child throws here after the root has already been
        // added to the parent.
        return bind(root);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }
}
