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
 * View binding for the normal_empty_view layout.
 */
public final class NormalEmptyViewBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Button buttonTypeNormal;

    private NormalEmptyViewBinding(LinearLayout rootView, Button buttonTypeNormal) {
        this.rootView = rootView;
        this.buttonTypeNormal = buttonTypeNormal;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static NormalEmptyViewBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static NormalEmptyViewBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.normal_empty_view, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static NormalEmptyViewBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        missingId: {
            id = R.id.button_type_normal;
            Button buttonTypeNormal = ViewBindings.findChildViewById(rootView, id);
            if (buttonTypeNormal == null) {
                break missingId;
            }
            return new NormalEmptyViewBinding((LinearLayout) rootView, buttonTypeNormal);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
