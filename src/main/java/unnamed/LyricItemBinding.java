/*
 * Binds one lyric search result row. inflate creates the row, and bind finds its lyric text,
 * artist and date labels and its progress bar, throwing when any of them is missing. The root must
 * be the row's LinearLayout, because bind casts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding of lyric_item: one lyric found by a search.
 */
public final class LyricItemBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView lyricText;

    public final TextView artist;

    public final TextView date;

    public final ProgressBar AdditionalLoading;

    private LyricItemBinding(LinearLayout rootView, TextView lyricText, TextView artist, TextView date, ProgressBar AdditionalLoading) {
        this.rootView = rootView;
        this.lyricText = lyricText;
        this.artist = artist;
        this.date = date;
        this.AdditionalLoading = AdditionalLoading;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LyricItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The root is added to the parent only after inflating, so bind gets the row itself. Passing
     * attachToParent as true with a null parent throws.
     */
    public static LyricItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.lyric_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return LyricItemBinding.bind(root);
    }

    /**
     * Looks up each view in turn; the first one missing is named in the exception.
     */
    public static LyricItemBinding bind(View rootView) {
        int id;
        // A failed lookup breaks out of this block with id still set to the missing view, so the
        // exception below names that view rather than a later one.
        missingId: {
            id = R.id.lyric_text;
            TextView lyricText = ViewBindings.findChildViewById(rootView, id);
            if (lyricText == null) {
                break missingId;
            }
            id = R.id.artist;
            TextView artist = ViewBindings.findChildViewById(rootView, id);
            if (artist == null) {
                break missingId;
            }
            id = R.id.date;
            TextView date = ViewBindings.findChildViewById(rootView, id);
            if (date == null) {
                break missingId;
            }
            id = R.id.AdditionalLoading;
            ProgressBar AdditionalLoading = ViewBindings.findChildViewById(rootView, id);
            if (AdditionalLoading == null) {
                break missingId;
            }
            // The cast requires the root of lyric_item to be a LinearLayout.
            return new LyricItemBinding((LinearLayout) rootView, lyricText, artist, date, AdditionalLoading);
        }
        // getResourceName gives the package:type/name form of the missing ID.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
