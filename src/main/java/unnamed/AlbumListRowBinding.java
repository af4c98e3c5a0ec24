package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

/**
 * Binding for the layout inflated in inflate, R.layout.album_all_songlist. Its root view must be a
 * RelativeLayout.
 */
public final class AlbumListRowBinding implements ViewBinding {
    public final LinearLayout albumCheckRowTitleWrapper;
    public final ImageView albumListRowImage;
    public final ImageView albumListRowImageSelected;
    public final TextView albumListRowSubtitle;
    public final TextView albumListRowTitle;
    public final LinearLayout albumListRowTitleWrapper;
    public final RelativeLayout rootView;

    public AlbumListRowBinding(RelativeLayout relativeLayout, LinearLayout linearLayout, ImageView imageView, ImageView imageView2, TextView textView, TextView textView2, LinearLayout linearLayout2) {
        this.rootView = relativeLayout;
        this.albumCheckRowTitleWrapper = linearLayout;
        this.albumListRowImage = imageView;
        this.albumListRowImageSelected = imageView2;
        this.albumListRowSubtitle = textView;
        this.albumListRowTitle = textView2;
        this.albumListRowTitleWrapper = linearLayout2;
    }

    /**
     * Looks up every required child in a fixed order and stops at the first missing one. The root
     * is cast to RelativeLayout, so any other root type throws ClassCastException.
     */
    public static AlbumListRowBinding bind(View view) {
        // i is set to the id being searched before each lookup, so the exception names the first
        // missing view.
        int i = R.id.album_check_row_title_wrapper;
        LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.album_check_row_title_wrapper);
        if (linearLayout != null) {
            i = R.id.album_list_row_image;
            ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.album_list_row_image);
            if (imageView != null) {
                i = R.id.album_list_row_image_selected;
                ImageView imageView2 = (ImageView) ViewBindings.findChildViewById(view, R.id.album_list_row_image_selected);
                if (imageView2 != null) {
                    i = R.id.album_list_row_subtitle;
                    TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.album_list_row_subtitle);
                    if (textView != null) {
                        i = R.id.album_list_row_title;
                        TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.album_list_row_title);
                        if (textView2 != null) {
                            i = R.id.album_list_row_title_wrapper;
                            LinearLayout linearLayout2 = (LinearLayout) ViewBindings.findChildViewById(view, R.id.album_list_row_title_wrapper);
                            if (linearLayout2 != null) {
                                return new AlbumListRowBinding((RelativeLayout) view, linearLayout, imageView, imageView2, textView, textView2, linearLayout2);
                            }
                        }
                    }
                }
            }
        }
        // Reached only when one of the lookups returned null.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static AlbumListRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflated unattached so the parent's layout params apply. It is added manually only when
        // z is true, which requires a non-null viewGroup.
        View inflate = layoutInflater.inflate(R.layout.album_all_songlist, viewGroup, false);
        if (z) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return rootView;
    }
}
