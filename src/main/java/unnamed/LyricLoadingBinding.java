/*
 * Gives typed access to the lyric_loading layout: its LinearLayout root and the loading text view.
 * inflate builds the tree and hands it to bind, which resolves tv_loading once, so later code
 * reads the field with no lookup or null check of its own.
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
 * View binding of lyric_loading: a progress mark with its text.
 */
public final class LyricLoadingBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final TextView tvLoading;

    private LyricLoadingBinding(LinearLayout rootView, TextView tvLoading) {
        this.rootView = rootView;
        this.tvLoading = tvLoading;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static LyricLoadingBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflation never attaches directly; with attachToParent true the root is added by addView,
     * which needs a non-null parent.
     */
    public static LyricLoadingBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.lyric_loading, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return LyricLoadingBinding.bind(root);
    }

    /**
     * Looks up each view in turn; the first one missing is named in the exception.
     */
    public static LyricLoadingBinding bind(View rootView) {
        int id;
        // With a single lookup, a break here can only mean tv_loading is missing, and id then
        // names it in the exception message.
        missingId: {
            id = R.id.tv_loading;
            TextView tvLoading = ViewBindings.findChildViewById(rootView, id);
            if (tvLoading == null) {
                break missingId;
            }
            // rootView must be a LinearLayout, or this cast throws ClassCastException.
            return new LyricLoadingBinding((LinearLayout) rootView, tvLoading);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
