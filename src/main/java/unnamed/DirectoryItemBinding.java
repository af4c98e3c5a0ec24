/*
 * Holds the icon, name and check box of one directory row. Both inflate overloads inflate the
 * layout unattached, add it to the parent themselves when asked, and then go through bind. bind
 * looks up the three children in a fixed order and throws on the first one that is missing. The
 * private constructor sets the final fields once, so a binding only comes from inflate or bind.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding for the directory_item layout.
 */
public final class DirectoryItemBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final ImageView icon;
    public final TextView name;
    public final CheckBox checkBox;

    private DirectoryItemBinding(LinearLayout rootView, ImageView icon, TextView name, CheckBox checkBox) {
        this.rootView = rootView;
        this.icon = icon;
        this.name = name;
        this.checkBox = checkBox;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static DirectoryItemBinding inflate(LayoutInflater inflater) {
        // With a null parent and false, the parent is never touched and no parent layout params
        // apply.
        return inflate(inflater, null, false);
    }

    public static DirectoryItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false and adding afterwards keeps the returned view the row
        // itself, which bind casts to LinearLayout. Inflating attached would return the parent
        // instead.
        View root = inflater.inflate(R.layout.directory_item, parent, false);
        if (attachToParent) {
            // Passing attachToParent true with a null parent throws NullPointerException here.
            parent.addView(root);
        }
        return bind(root);
    }

    public static DirectoryItemBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // Each break skips the return and reaches the throw with id still set to the view just
        // looked up.
        missingId: {
            id = R.id.icon;
            ImageView icon = ViewBindings.findChildViewById(rootView, id);
            if (icon == null) {
                break missingId;
            }
            id = R.id.name;
            TextView name = ViewBindings.findChildViewById(rootView, id);
            if (name == null) {
                break missingId;
            }
            id = R.id.check_box;
            CheckBox checkBox = ViewBindings.findChildViewById(rootView, id);
            if (checkBox == null) {
                break missingId;
            }
            // Assumes the layout root is a LinearLayout; any other root throws ClassCastException.
            return new DirectoryItemBinding((LinearLayout) rootView, icon, name, checkBox);
        }
        // Example: if only the check box is missing, the message carries the full resource name of
        // R.id.check_box.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
