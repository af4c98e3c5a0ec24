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

/**
 * View binding for the hide_folder_list_item layout, whose root must be a RelativeLayout.
 */
public final class HideFolderListItemBinding implements ViewBinding {
    public final QuadAlbumArtView albumArtView;
    public final TextView listItemCountText;
    public final TextView listRowDurationText;
    public final RelativeLayout rootLayout;
    public final RelativeLayout selectedOverlay;
    public final TextView titleText;
    public final LinearLayout titleWrapper;

    public HideFolderListItemBinding(RelativeLayout relativeLayout, QuadAlbumArtView quadAlbumArtView, TextView textView, TextView textView2, RelativeLayout relativeLayout2, TextView textView3, LinearLayout linearLayout) {
        rootLayout = relativeLayout;
        albumArtView = quadAlbumArtView;
        listItemCountText = textView;
        listRowDurationText = textView2;
        selectedOverlay = relativeLayout2;
        titleText = textView3;
        titleWrapper = linearLayout;
    }

    /**
     * Children are looked up in a fixed order, and the first missing one stops the search. A root
     * that is not a RelativeLayout throws ClassCastException.
     */
    public static HideFolderListItemBinding bind(View view) {
        // i is reassigned before each lookup so that, on failure, it holds the ID of the child
        // that was missing.
        int i = R.id.albumart_QuadAlbumArtView;
        QuadAlbumArtView quadAlbumArtView = (QuadAlbumArtView) ViewBindings.findChildViewById(view, i);
        if (quadAlbumArtView != null) {
            i = R.id.list_item_count_TextView;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.list_row_duration_TextView;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    i = R.id.list_row_selected_overlay_RelativeLayout;
                    RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, i);
                    if (relativeLayout != null) {
                        i = R.id.list_row_title_TextView;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, i);
                        if (textView3 != null) {
                            i = R.id.list_row_title_wrapper_LinearLayout;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, i);
                            if (linearLayout != null) {
                                return new HideFolderListItemBinding((RelativeLayout) view, quadAlbumArtView, textView, textView2, relativeLayout, textView3, linearLayout);
                            }
                        }
                    }
                }
            }
        }
        // The message names the resource of the first missing child.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static HideFolderListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // attachToRoot is false so the inflated item itself, not the parent, is what gets bound.
        View viewInflate = layoutInflater.inflate(R.layout.hide_folder_list_item, viewGroup, false);
        // When z is true, viewGroup must be non-null; the view is added before binding.
        if (z) {
            viewGroup.addView(viewInflate);
        }
        return bind(viewInflate);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootLayout;
    }
}
