/*
 * Binding for a row whose root is a CheckSelectLinearLayout holding a tail image (ivTail) and a
 * text line (tvFirstLine). bind looks the two children up in turn and throws NullPointerException
 * naming the first missing one.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;
import com.dorvira.alsong.views.CheckSelectLinearLayout;

public final class CheckSelectItemBinding implements ViewBinding {

    public final CheckSelectLinearLayout root;
    public final TextView firstLine;
    public final ImageView tail;

    /**
     * Parameters come image then text, the reverse of the field declaration order.
     */
    public CheckSelectItemBinding(CheckSelectLinearLayout checkSelectLinearLayout, ImageView imageView, TextView textView) {
        this.root = checkSelectLinearLayout;
        this.tail = imageView;
        this.firstLine = textView;
    }

    public static CheckSelectItemBinding bind(View view) {
        int i = R.id.ivTail;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.ivTail);
        if (imageView != null) {
            i = R.id.tvFirstLine;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.tvFirstLine);
            if (textView != null) {
                // The cast assumes view is itself the CheckSelectLinearLayout, not a parent of it;
                // any other type throws ClassCastException.
                return new CheckSelectItemBinding((CheckSelectLinearLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public CheckSelectLinearLayout getRoot() {
        return this.root;
    }
}
