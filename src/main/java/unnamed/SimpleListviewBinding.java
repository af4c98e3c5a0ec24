/*
 * A view binding for the simple_listview layout, whose root is a ListView.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;

import com.dorvira.alsong.R;

public final class SimpleListviewBinding implements ViewBinding {
    public final ListView rootView;

    public SimpleListviewBinding(ListView rootView) {
        this.rootView = rootView;
    }

    @Override
    public ListView getRoot() {
        return rootView;
    }

    /**
     * Inflates without attaching and adds the root itself only when asked. parent must then be
     * non-null.
     */
    public static SimpleListviewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.simple_listview, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SimpleListviewBinding bind(View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }

        // Throws ClassCastException if the root is not a ListView.
        return new SimpleListviewBinding((ListView) rootView);
    }
}
