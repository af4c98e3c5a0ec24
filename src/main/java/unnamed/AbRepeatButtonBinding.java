/*
 * View binding for a layout whose root is itself a TextView, so the binding holds only that root.
 * inflate inflates the layout with the parent for its layout params, attaches the view on request,
 * then hands it to bind, which casts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.dorvira.alsong.R;

/**
 * View binding of ab_repeat_button (the A-B repeat button of the player screen).
 */
public final class AbRepeatButtonBinding implements ViewBinding {
    @NonNull
    public final TextView rootView;

    private AbRepeatButtonBinding(@NonNull TextView rootView) {
        this.rootView = rootView;
    }

    @Override
    @NonNull
    public TextView getRoot() {
        return rootView;
    }

    @NonNull
    public static AbRepeatButtonBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Attaching is left to addView below, so the parent still supplies layout params without
        // the inflater adding the view.
        View root = inflater.inflate(R.layout.ab_repeat_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static AbRepeatButtonBinding bind(@NonNull View rootView) {
        if (rootView == null) {
            throw new NullPointerException("rootView");
        }
        return new AbRepeatButtonBinding((TextView) rootView);
    }
}
