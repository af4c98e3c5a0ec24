package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding for the new_album layout.
 */
public final class NewAlbumBinding implements ViewBinding {
    private final RelativeLayout rootView;
    public final ImageView closeButton;
    public final FastScrollRecyclerView userAlbumList;
    public final LinearLayout userAlbumEmpty;
    public final Button newAlbumAddButton;
    public final ImageView floatingAddAlbumImageView;

    private NewAlbumBinding(RelativeLayout rootView, ImageView closeButton, FastScrollRecyclerView userAlbumList, LinearLayout userAlbumEmpty, Button newAlbumAddButton, ImageView floatingAddAlbumImageView) {
        this.rootView = rootView;
        this.closeButton = closeButton;
        this.userAlbumList = userAlbumList;
        this.userAlbumEmpty = userAlbumEmpty;
        this.newAlbumAddButton = newAlbumAddButton;
        this.floatingAddAlbumImageView = floatingAddAlbumImageView;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static NewAlbumBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NewAlbumBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.new_album, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NewAlbumBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        missingId: {
            id = R.id.close_button;
            ImageView closeButton = ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }
            id = R.id.user_album_list;
            FastScrollRecyclerView userAlbumList = ViewBindings.findChildViewById(rootView, id);
            if (userAlbumList == null) {
                break missingId;
            }
            id = R.id.user_album_empty;
            LinearLayout userAlbumEmpty = ViewBindings.findChildViewById(rootView, id);
            if (userAlbumEmpty == null) {
                break missingId;
            }
            id = R.id.new_album_add_button;
            Button newAlbumAddButton = ViewBindings.findChildViewById(rootView, id);
            if (newAlbumAddButton == null) {
                break missingId;
            }
            id = R.id.floating_add_album_image_view;
            ImageView floatingAddAlbumImageView = ViewBindings.findChildViewById(rootView, id);
            if (floatingAddAlbumImageView == null) {
                break missingId;
            }
            return new NewAlbumBinding((RelativeLayout) rootView, closeButton, userAlbumList, userAlbumEmpty, newAlbumAddButton, floatingAddAlbumImageView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
