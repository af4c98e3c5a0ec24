/*
 * View binding for a row layout. It holds typed references to a RelativeLayout root and six child
 * views found by ID. inflate creates the view from R.layout.album_all_songlist, attaches it only
 * on request, and hands it to bind. bind looks up each child in a fixed order and builds the
 * binding only when all six are found. Otherwise it throws NullPointerException naming the first
 * missing ID.
 */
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

public final class AlbumListRowBinding implements ViewBinding {
    public final LinearLayout albumCheckRowTitleWrapper;
    public final ImageView albumListRowImage;
    public final ImageView albumListRowImageSelected;
    public final TextView albumListRowSubtitle;
    public final TextView albumListRowTitle;
    public final LinearLayout albumListRowTitleWrapper;
    /**
     * The view passed to bind, cast to RelativeLayout; getRoot returns it.
     */
    public final RelativeLayout rootView;

    /**
     * Stores the references without checks; bind only calls this with non-null views.
     */
    public AlbumListRowBinding(RelativeLayout rootView, LinearLayout albumCheckRowTitleWrapper, ImageView albumListRowImage, ImageView albumListRowImageSelected, TextView albumListRowSubtitle, TextView albumListRowTitle, LinearLayout albumListRowTitleWrapper) {
        this.rootView = rootView;
        this.albumCheckRowTitleWrapper = albumCheckRowTitleWrapper;
        this.albumListRowImage = albumListRowImage;
        this.albumListRowImageSelected = albumListRowImageSelected;
        this.albumListRowSubtitle = albumListRowSubtitle;
        this.albumListRowTitle = albumListRowTitle;
        this.albumListRowTitleWrapper = albumListRowTitleWrapper;
    }

    /**
     * The root is cast to RelativeLayout only after every child lookup succeeds, so a root of
     * another type throws ClassCastException at that point.
     */
    public static AlbumListRowBinding bind(View view) {
        // id is set before each lookup to the one being searched, so the exception names the first
        // missing view.
        int id = R.id.album_check_row_title_wrapper;
        LinearLayout albumCheckRowTitleWrapper = (LinearLayout) ViewBindings.findChildViewById(view, R.id.album_check_row_title_wrapper);
        if (albumCheckRowTitleWrapper != null) {
            id = R.id.album_list_row_image;
            ImageView albumListRowImage = (ImageView) ViewBindings.findChildViewById(view, R.id.album_list_row_image);
            if (albumListRowImage != null) {
                id = R.id.album_list_row_image_selected;
                ImageView albumListRowImageSelected = (ImageView) ViewBindings.findChildViewById(view, R.id.album_list_row_image_selected);
                if (albumListRowImageSelected != null) {
                    id = R.id.album_list_row_subtitle;
                    TextView albumListRowSubtitle = (TextView) ViewBindings.findChildViewById(view, R.id.album_list_row_subtitle);
                    if (albumListRowSubtitle != null) {
                        id = R.id.album_list_row_title;
                        TextView albumListRowTitle = (TextView) ViewBindings.findChildViewById(view, R.id.album_list_row_title);
                        if (albumListRowTitle != null) {
                            id = R.id.album_list_row_title_wrapper;
                            LinearLayout albumListRowTitleWrapper = (LinearLayout) ViewBindings.findChildViewById(view, R.id.album_list_row_title_wrapper);
                            if (albumListRowTitleWrapper != null) {
                                return new AlbumListRowBinding((RelativeLayout) view, albumCheckRowTitleWrapper, albumListRowImage, albumListRowImageSelected, albumListRowSubtitle, albumListRowTitle, albumListRowTitleWrapper);
                            }
                        }
                    }
                }
            }
        }
        // Reached when any lookup returns null. getResourceName turns the int ID held in id into
        // its resource name for the message.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(id)));
    }

    public static AlbumListRowBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflated unattached so the parent's layout params apply. It is added manually only when
        // attachToParent is true, which requires a non-null viewGroup.
        View root = layoutInflater.inflate(R.layout.album_all_songlist, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    public RelativeLayout getRoot() {
        return rootView;
    }
}
