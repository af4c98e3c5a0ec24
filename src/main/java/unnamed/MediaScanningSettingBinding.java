/*
 * Wraps the media_scanning_setting layout in a typed holder for its root LinearLayout and its
 * detail_link TextView. The inflate overloads inflate the layout, optionally add it to a parent,
 * then pass the root to bind, which looks up the child and builds the holder.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding for the media_scanning_setting layout.
 */
public final class MediaScanningSettingBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView detailLink;

    private MediaScanningSettingBinding(LinearLayout rootView, TextView detailLink) {
        this.rootView = rootView;
        this.detailLink = detailLink;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static MediaScanningSettingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static MediaScanningSettingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The parent is passed so the root gets layout params generated from it, but
        // attachToParent is always false here, so inflate returns the layout's own root rather
        // than the parent.
        View root = inflater.inflate(R.layout.media_scanning_setting, parent, false);
        if (attachToParent) {
            // A true attachToParent with a null parent fails here; the one-argument overload
            // passes null with false, so it never reaches this line.
            parent.addView(root);
        }
        return bind(root);
    }

    public static MediaScanningSettingBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // Breaking out of this labeled block skips the return and falls through to the throw, with
        // id still holding the id that was not found.
        missingId: {
            id = R.id.detail_link;
            TextView detailLink = ViewBindings.findChildViewById(rootView, id);
            if (detailLink == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout; any other root type throws
            // ClassCastException.
            return new MediaScanningSettingBinding((LinearLayout) rootView, detailLink);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
