/*
 * Binds item_playlist_empty, whose root is itself the only view, a TextView, so no child lookup is
 * needed.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.dorvira.alsong.R;

/** Binding of item_playlist_empty, the row the now-playing list shows when it holds no song. */
public final class ItemPlaylistEmptyBinding implements ViewBinding {
    public final TextView rootView;

    /**
     * The constructor is public, so an already inflated TextView can be wrapped directly without
     * inflating again.
     */
    public ItemPlaylistEmptyBinding(TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    public TextView getRoot() {
        return this.rootView;
    }

    public static ItemPlaylistEmptyBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.item_playlist_empty, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        // The cast throws ClassCastException if the layout root is not a TextView. There is no
        // bind method, only this inflate.
        return new ItemPlaylistEmptyBinding((TextView) root);
    }
}
