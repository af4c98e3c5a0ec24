/*
 * Binds the song_add_to_album layout to typed fields. inflate creates the layout, adds it to a
 * parent if asked, and passes the root to bind. bind looks up six children by id in field order
 * and builds the binding only when every one is found, otherwise it throws NullPointerException.
 * The root must be a RelativeLayout, since bind casts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/**
 * View binding for the song_add_to_album layout.
 */
public final class SongAddToAlbumBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot, as ViewBinding requires.
     */
    private final RelativeLayout rootView;
    public final TextView titleView;
    public final TextView subtitleView;
    public final TextView selectAllButton;
    public final TextView doneButton;
    public final FastScrollRecyclerView songlistInAlbumTobeAdd;
    public final Button albumAddButton;

    private SongAddToAlbumBinding(RelativeLayout rootView, TextView titleView, TextView subtitleView, TextView selectAllButton, TextView doneButton, FastScrollRecyclerView songlistInAlbumTobeAdd, Button albumAddButton) {
        this.rootView = rootView;
        this.titleView = titleView;
        this.subtitleView = subtitleView;
        this.selectAllButton = selectAllButton;
        this.doneButton = doneButton;
        this.songlistInAlbumTobeAdd = songlistInAlbumTobeAdd;
        this.albumAddButton = albumAddButton;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static SongAddToAlbumBinding inflate(LayoutInflater inflater) {
        // With no parent, nothing is attached and the root's layout attributes have no parent to
        // resolve against.
        return inflate(inflater, null, false);
    }

    public static SongAddToAlbumBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates with attach false so the returned view is the layout's own root, not the
        // parent, while a given parent still supplies layout params; the view is attached by hand
        // below.
        View root = inflater.inflate(R.layout.song_add_to_album, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, or this throws.
            parent.addView(root);
        }
        return bind(root);
    }

    public static SongAddToAlbumBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // Each failed lookup breaks out of the labeled block with id still set to the lookup that
        // failed; only a complete set of views reaches the return.
        missingId: {
            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.subtitle_view;
            TextView subtitleView = ViewBindings.findChildViewById(rootView, id);
            if (subtitleView == null) {
                break missingId;
            }
            id = R.id.select_all_button;
            TextView selectAllButton = ViewBindings.findChildViewById(rootView, id);
            if (selectAllButton == null) {
                break missingId;
            }
            id = R.id.done_button;
            TextView doneButton = ViewBindings.findChildViewById(rootView, id);
            if (doneButton == null) {
                break missingId;
            }
            id = R.id.songlist_in_album_tobe_add;
            FastScrollRecyclerView songlistInAlbumTobeAdd = ViewBindings.findChildViewById(rootView, id);
            if (songlistInAlbumTobeAdd == null) {
                break missingId;
            }
            id = R.id.album_add_button;
            Button albumAddButton = ViewBindings.findChildViewById(rootView, id);
            if (albumAddButton == null) {
                break missingId;
            }
            // Throws ClassCastException if the layout's root is not a RelativeLayout.
            return new SongAddToAlbumBinding((RelativeLayout) rootView, titleView, subtitleView, selectAllButton, doneButton, songlistInAlbumTobeAdd, albumAddButton);
        }
        // Turns the numeric id into its full resource name, of the form package:id/done_button,
        // for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
