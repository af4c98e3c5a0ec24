/*
 * Holds typed references to the three views of the lyric_line layout under its RelativeLayout
 * root. Both inflate overloads build the view tree and pass it to bind, which finds each child by
 * id once and fails fast if one is absent, so callers never look views up or check them for null.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding of lyric_line: one lyric text row with its focus mark and sync time.
 */
public final class LyricLineBinding implements ViewBinding {
    public final RelativeLayout rootView;

    public final ImageView imgLyricsFocus;

    public final TextView txtLyrics;

    public final TextView txtSyncTime;

    private LyricLineBinding(RelativeLayout rootView, ImageView imgLyricsFocus, TextView txtLyrics, TextView txtSyncTime) {
        this.rootView = rootView;
        this.imgLyricsFocus = imgLyricsFocus;
        this.txtLyrics = txtLyrics;
        this.txtSyncTime = txtSyncTime;
    }

    @Override
    public RelativeLayout getRoot() {
        return rootView;
    }

    public static LyricLineBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The layout is always inflated unattached; when attachToParent is true the root is added
     * afterwards by addView, so parent must then be non-null.
     */
    public static LyricLineBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.lyric_line, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return LyricLineBinding.bind(root);
    }

    /**
     * Looks up each view in turn; the first one missing is named in the exception.
     */
    public static LyricLineBinding bind(View rootView) {
        int id;
        // id is set before each lookup, so after a break it still holds the id that was not found;
        // the label skips the constructor and falls through to the throw.
        missingId: {
            id = R.id.img_lyrics_focus;
            ImageView imgLyricsFocus = ViewBindings.findChildViewById(rootView, id);
            if (imgLyricsFocus == null) {
                break missingId;
            }
            id = R.id.txt_lyrics;
            TextView txtLyrics = ViewBindings.findChildViewById(rootView, id);
            if (txtLyrics == null) {
                break missingId;
            }
            id = R.id.txt_sync_time;
            TextView txtSyncTime = ViewBindings.findChildViewById(rootView, id);
            if (txtSyncTime == null) {
                break missingId;
            }
            // The cast needs the layout's root to be a RelativeLayout; any other root type fails
            // here with ClassCastException.
            return new LyricLineBinding((RelativeLayout) rootView, imgLyricsFocus, txtLyrics, txtSyncTime);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
