/*
 * View binding for the multi-select menu item layout: a LinearLayout root holding an icon and a
 * title. Both inflate paths end in bind, which looks up the two children by ID and throws if
 * either is absent.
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

public final class MultiSelectMenuItemBinding implements ViewBinding {
    public final LinearLayout root;
    public final ImageView icon;
    public final TextView title;

    public MultiSelectMenuItemBinding(LinearLayout linearLayout, ImageView imageView, TextView textView) {
        this.root = linearLayout;
        this.icon = imageView;
        this.title = textView;
    }

    @Override
    public LinearLayout getRoot() {
        return this.root;
    }

    public static MultiSelectMenuItemBinding bind(View view) {
        // i records which ID is being looked up, so the exception names the first view not found:
        // the icon if it is absent, otherwise the title.
        int i = R.id.multi_select_menu_item_icon;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.multi_select_menu_item_icon);
        if (imageView != null) {
            i = R.id.multi_select_menu_item_title;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.multi_select_menu_item_title);
            if (textView != null) {
                // The root view is cast to LinearLayout, so the layout's top element must be one.
                return new MultiSelectMenuItemBinding((LinearLayout) view, imageView, textView);
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static MultiSelectMenuItemBinding inflate(LayoutInflater layoutInflater) {
        return inflateWithParent(layoutInflater, (ViewGroup) null, false);
    }

    public static MultiSelectMenuItemBinding inflateWithParent(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean attachToParent) {
        // Inflates the view unattached and adds it by hand only when asked; viewGroup must be
        // non-null whenever attachToParent is true.
        View inflate = layoutInflater.inflate(R.layout.multi_select_menu_item, viewGroup, false);
        if (attachToParent) {
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }
}
