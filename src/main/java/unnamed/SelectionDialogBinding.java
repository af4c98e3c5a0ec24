/*
 * Wraps a layout whose root view is the RecyclerView itself. bind therefore does no child lookup,
 * and both fields hold the same object.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import com.dorvira.alsong.R;

/**
 * Binding for the list inside a selection dialog; the root is the list itself.
 */
public final class SelectionDialogBinding implements ViewBinding {
    private final RecyclerView rootView;
    public final RecyclerView recyclerView;

    private SelectionDialogBinding(RecyclerView rootView, RecyclerView recyclerView) {
        this.rootView = rootView;
        this.recyclerView = recyclerView;
    }

    @Override
    public RecyclerView getRoot() {
        return rootView;
    }

    public static SelectionDialogBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SelectionDialogBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated detached, so the returned root is the list itself.
        View root = inflater.inflate(R.layout.selection_dialog, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static SelectionDialogBinding bind(View rootView) {
        // Without this check, a null root would pass the cast and produce a binding with null
        // fields.
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        // A root of any other view type throws ClassCastException here.
        RecyclerView recyclerView = (RecyclerView) rootView;
        // The same view is passed twice, so getRoot and recyclerView return one RecyclerView.
        return new SelectionDialogBinding(recyclerView, recyclerView);
    }
}
