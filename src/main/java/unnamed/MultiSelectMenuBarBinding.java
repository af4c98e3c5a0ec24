/*
 * Wraps the multi_select_menu_bar layout, whose root view itself is the menu container. inflate
 * inflates the layout and optionally attaches it, then bind casts the root and exposes it under
 * both the rootView and menuContainer fields.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.dorvira.alsong.R;

/**
 * View binding for the multi_select_menu_bar layout, whose root is the container of the menu items.
 */
public final class MultiSelectMenuBarBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final LinearLayout menuContainer;

    private MultiSelectMenuBarBinding(LinearLayout rootView, LinearLayout menuContainer) {
        this.rootView = rootView;
        this.menuContainer = menuContainer;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * Only the three-argument inflate exists, so callers always pass a parent, which may be null,
     * and an attach flag.
     */
    public static MultiSelectMenuBarBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.multi_select_menu_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static MultiSelectMenuBarBinding bind(View rootView) {
        // No child lookup happens, so bind never throws a missing-view exception, but a root that
        // is not a LinearLayout throws ClassCastException.
        LinearLayout menuContainer = (LinearLayout) rootView;
        // The same object goes in twice, so getRoot() and menuContainer always return the
        // identical view.
        return new MultiSelectMenuBarBinding(menuContainer, menuContainer);
    }
}
