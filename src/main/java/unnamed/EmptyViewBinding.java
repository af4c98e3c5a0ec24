/*
 * Binds a LinearLayout that holds a single add button. The inflate overloads inflate the layout
 * unattached and add it to the parent only when asked. bind then finds the button by id and throws
 * NullPointerException with its resource name when it is absent.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding for the empty_view layout.
 */
public final class EmptyViewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button addButton;

    private EmptyViewBinding(LinearLayout rootView, Button addButton) {
        this.rootView = rootView;
        this.addButton = addButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static EmptyViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static EmptyViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Attach stays false so the root view, not the parent, reaches bind.
        View root = inflater.inflate(R.layout.empty_view, parent, false);
        if (attachToParent) {
            // A null parent with attachToParent true fails here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static EmptyViewBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // The labeled block lets the lookup fall through to a single throw path.
        missingId: {
            id = R.id.add_button;
            Button addButton = ViewBindings.findChildViewById(rootView, id);
            if (addButton == null) {
                break missingId;
            }
            // The cast needs the layout root to be a LinearLayout.
            return new EmptyViewBinding((LinearLayout) rootView, addButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
