/*
 * Maps one selection-dialog row to its label and radio button. bind checks label first and then
 * radioButton, throwing as soon as one is absent. A row missing both therefore reports only the
 * label's id.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * Binding for one row of a selection dialog: its label and, in radio mode, its radio button.
 */
public final class SelectionItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final TextView label;
    public final RadioButton radioButton;

    private SelectionItemBinding(LinearLayout rootView, TextView label, RadioButton radioButton) {
        this.rootView = rootView;
        this.label = label;
        this.radioButton = radioButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static SelectionItemBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static SelectionItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach false makes inflate return the row itself, which bind needs as its root.
        View root = inflater.inflate(R.layout.selection_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    /**
     * A missing view throws NullPointerException naming its ID.
     */
    public static SelectionItemBinding bind(View rootView) {
        // id is reassigned before each lookup so that missing can name the view that failed.
        int id;
        id = R.id.label;
        TextView label = ViewBindings.findChildViewById(rootView, id);
        if (label == null) {
            throw missing(rootView, id);
        }
        id = R.id.radioButton;
        RadioButton radioButton = ViewBindings.findChildViewById(rootView, id);
        if (radioButton == null) {
            throw missing(rootView, id);
        }
        // A root that is not a LinearLayout throws ClassCastException.
        return new SelectionItemBinding((LinearLayout) rootView, label, radioButton);
    }

    /**
     * Returns the exception rather than throwing it, so each call site writes throw and the
     * compiler sees that path end. The message carries the full resource name of id.
     */
    private static NullPointerException missing(View rootView, int id) {
        return new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
    }
}
