/*
 * Holds the icon and message views of an error layout. Inflating never attaches directly: the root
 * is added to the parent afterwards if asked, then handed to bind. bind checks the icon first and
 * the message second. When both are found, it builds the binding through the private constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding of error: an icon and a message shown in place of content that failed to load.
 */
public final class ErrorBinding implements ViewBinding {
    /**
     * Public as well as reachable through getRoot, so callers can read either.
     */
    public final LinearLayout rootView;

    public final ImageView icon;

    public final TextView message;

    private ErrorBinding(LinearLayout rootView, ImageView icon, TextView message) {
        this.rootView = rootView;
        this.icon = icon;
        this.message = message;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ErrorBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static ErrorBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating unattached keeps the returned view the error root that bind casts.
        View root = inflater.inflate(R.layout.error, parent, false);
        if (attachToParent) {
            // attachToParent true needs a non-null parent.
            parent.addView(root);
        }
        return ErrorBinding.bind(root);
    }

    /**
     * Looks up each view in turn; the first one missing is named in the exception.
     */
    public static ErrorBinding bind(View rootView) {
        int id;
        // A break leaves id at the view that was missing, for the message below.
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.message;
            TextView message = ViewBindings.findChildViewById(rootView, id);
            if (message == null) {
                break missingId;
            }
            // Throws ClassCastException if the layout root is not a LinearLayout.
            return new ErrorBinding((LinearLayout) rootView, icon, message);
        }
        // Example: if the icon is present but the message is absent, id is R.id.message and its
        // full resource name ends the text.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
