/*
 * Binds one song row of an album: it inflates the layout, resolves its six required children into
 * public fields, and keeps the FrameLayout root for getRoot. Lookups run in field order inside a
 * labeled block. The first one that comes back null ends binding with a NullPointerException
 * naming its id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding for the album_song_item layout.
 */
public final class AlbumSongItemBinding implements ViewBinding {
    private final FrameLayout rootView;
    public final LinearLayout card;
    public final ImageView albumartImageView;
    public final TextView title;
    public final TextView content;
    public final ImageView menu;
    /**
     * Declared as plain View, so bind accepts whatever view type the layout uses for this id.
     */
    public final View check;

    private AlbumSongItemBinding(FrameLayout rootView, LinearLayout card, ImageView albumartImageView, TextView title, TextView content, ImageView menu, View check) {
        this.rootView = rootView;
        this.card = card;
        this.albumartImageView = albumartImageView;
        this.title = title;
        this.content = content;
        this.menu = menu;
        this.check = check;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static AlbumSongItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * With attachToParent true the root is added to parent after inflation, so parent must then be
     * non-null; false leaves attaching to the caller.
     */
    public static AlbumSongItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.album_song_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * Works on any already inflated view whose descendants carry these ids, not only on one from
     * inflate.
     */
    public static AlbumSongItemBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        missingId: {
            id = R.id.card;
            LinearLayout card = ViewBindings.findChildViewById(rootView, id);
            if (card == null) {
                break missingId;
            }
            id = R.id.albumart_image_view;
            ImageView albumartImageView = ViewBindings.findChildViewById(rootView, id);
            if (albumartImageView == null) {
                break missingId;
            }
            id = R.id.title;
            TextView title = ViewBindings.findChildViewById(rootView, id);
            if (title == null) {
                break missingId;
            }
            id = R.id.content;
            TextView content = ViewBindings.findChildViewById(rootView, id);
            if (content == null) {
                break missingId;
            }
            id = R.id.menu;
            ImageView menu = ViewBindings.findChildViewById(rootView, id);
            if (menu == null) {
                break missingId;
            }
            id = R.id.check;
            View check = ViewBindings.findChildViewById(rootView, id);
            if (check == null) {
                break missingId;
            }
            // All six were found; the root is cast to FrameLayout, which throws ClassCastException
            // if the layout's root is another type.
            return new AlbumSongItemBinding((FrameLayout) rootView, card, albumartImageView, title, content, menu, check);
        }
        String missingId = rootView.getResources().getResourceName(id);
        // The exception type is NullPointerException even though nothing was dereferenced; callers
        // catching it get the full resource name in the message.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
