package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

/**
 * View binding for album_list_item; once bind returns, every field is non-null.
 */
public final class AlbumListItemBinding implements ViewBinding {
    public final RelativeLayout albumListRowSelectedOverlay;
    public final ConstraintLayout rootView;
    public final ImageView songtileCellAlbumart;
    public final RelativeLayout songtileCellInfoWrapper;
    public final TextView songtileCellItemcountAndDurationTextView;
    public final ImageButton songtileCellMenu;
    public final TextView songtileCellSubtitle;
    public final TextView songtileCellTitle;

    public AlbumListItemBinding(ConstraintLayout constraintLayout, RelativeLayout relativeLayout, ImageView imageView, RelativeLayout relativeLayout2, TextView textView, ImageButton imageButton, TextView textView2, TextView textView3) {
        this.rootView = constraintLayout;
        this.albumListRowSelectedOverlay = relativeLayout;
        this.songtileCellAlbumart = imageView;
        this.songtileCellInfoWrapper = relativeLayout2;
        this.songtileCellItemcountAndDurationTextView = textView;
        this.songtileCellMenu = imageButton;
        this.songtileCellSubtitle = textView2;
        this.songtileCellTitle = textView3;
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootView;
    }

    public static AlbumListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Always inflated with attachToRoot false and then added by hand, so the parent's layout
        // params still apply. viewGroup must be non-null when z is true.
        View inflate = layoutInflater.inflate(R.layout.album_list_item, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    public static AlbumListItemBinding bind(View view) {
        // i always holds the id currently being looked up, so the exception names the first
        // missing view. Lookups stop at the first null.
        int i = R.id.album_list_row_selected_overlay;
        RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.album_list_row_selected_overlay);
        if (relativeLayout != null) {
            i = R.id.songtile_cell_albumart;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.songtile_cell_albumart);
            if (imageView != null) {
                i = R.id.songtile_cell_info_wrapper;
                RelativeLayout relativeLayout2 = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.songtile_cell_info_wrapper);
                if (relativeLayout2 != null) {
                    i = R.id.songtile_cell_itemcount_and_duration_TextView;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.songtile_cell_itemcount_and_duration_TextView);
                    if (textView != null) {
                        i = R.id.songtile_cell_menu;
                        ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.songtile_cell_menu);
                        if (imageButton != null) {
                            i = R.id.songtile_cell_subtitle;
                            TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.songtile_cell_subtitle);
                            if (textView2 != null) {
                                i = R.id.songtile_cell_title;
                                TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.songtile_cell_title);
                                if (textView3 != null) {
                                    // The root passed in must itself be a ConstraintLayout, or
                                    // this cast throws.
                                    return new AlbumListItemBinding((ConstraintLayout) view, relativeLayout, imageView, relativeLayout2, textView, imageButton, textView2, textView3);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Reached only when a child lookup returned null; i then holds that child's id, which is
        // turned into a readable resource name.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }
}
