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
import com.dorvira.alsong.views.QuadAlbumArtView;

/**
 * View binding for the new_album_item layout.
 */
public final class NewAlbumItemBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final LinearLayout title;
    public final QuadAlbumArtView albumCover;
    public final TextView albumName;
    public final TextView albumAmount;
    public final TextView albumDuration;
    public final ImageView checkbox;

    private NewAlbumItemBinding(RelativeLayout rootView, LinearLayout title, QuadAlbumArtView albumCover, TextView albumName, TextView albumAmount, TextView albumDuration, ImageView checkbox) {
        this.rootView = rootView;
        this.title = title;
        this.albumCover = albumCover;
        this.albumName = albumName;
        this.albumAmount = albumAmount;
        this.albumDuration = albumDuration;
        this.checkbox = checkbox;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static NewAlbumItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewAlbumItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.new_album_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewAlbumItemBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        missingId: {
            id = R.id.title;
            LinearLayout title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.album_cover;
            QuadAlbumArtView albumCover = ViewBindings.findChildViewById(rootView, id);
            if (albumCover == null) {
                break missingId;
            }
            id = R.id.album_name;
            TextView albumName = ViewBindings.findChildViewById(rootView, id);
            if (albumName == null) {
                break missingId;
            }
            id = R.id.album_amount;
            TextView albumAmount = ViewBindings.findChildViewById(rootView, id);
            if (albumAmount == null) {
                break missingId;
            }
            id = R.id.album_duration;
            TextView albumDuration = ViewBindings.findChildViewById(rootView, id);
            if (albumDuration == null) {
                break missingId;
            }
            id = R.id.checkbox;
            ImageView checkbox = ViewBindings.findChildViewById(rootView, id);
            if (checkbox == null) {
                break missingId;
            }
            return new NewAlbumItemBinding((RelativeLayout) rootView, title, albumCover, albumName, albumAmount, albumDuration, checkbox);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
