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
 * View binding for the progress layout: a LinearLayout root that holds a TextView with id
 * progress_txt.
 */
public final class ProgressLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;
    public final TextView progressText;

    public ProgressLayoutBinding(LinearLayout rootView, TextView progressText) {
        this.rootView = rootView;
        this.progressText = progressText;
    }

    /**
     * Throws NullPointerException naming the resource when progress_txt is absent under the root.
     * A root that is not a LinearLayout throws ClassCastException.
     */
    public static ProgressLayoutBinding bind(View rootView) {
        int id = R.id.progress_txt;
        TextView progressText = (TextView) ViewBindings.findChildViewById(rootView, id);
        if (progressText == null) {
            String resourceName = rootView.getResources().getResourceName(id);
            throw new NullPointerException("Missing required view with ID: ".concat(resourceName));
        }
        return new ProgressLayoutBinding((LinearLayout) rootView, progressText);
    }

    /**
     * Inflates with attachToParent false and adds the view itself when asked, so bind always
     * receives the inflated root. parent must be non-null when attachToParent is true.
     */
    public static ProgressLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.progress, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @Override // androidx.viewbinding.ViewBinding
    public LinearLayout getRoot() {
        return this.rootView;
    }
}
