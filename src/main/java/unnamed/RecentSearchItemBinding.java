/*
 * Gives typed access to the views of one recent_search_item row. An inflate overload creates the
 * row and passes the root to bind, which looks up the icon, word text, delete button and clear-all
 * area and button by id. The binding is built only when all five are found; otherwise bind throws
 * a NullPointerException naming the missing resource. The fields are final and set once in the
 * private constructor.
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
 * View binding for the recent_search_item layout.
 */
public final class RecentSearchItemBinding implements ViewBinding {
    /**
     * The root is private and exposed through getRoot, as the ViewBinding interface requires.
     */
    private final LinearLayout rootView;
    public final ImageView recentSearchIcon;
    public final TextView wordText;
    public final ImageView deleteButton;
    public final LinearLayout clearAllArea;
    public final TextView clearAllButton;

    private RecentSearchItemBinding(LinearLayout rootView, ImageView recentSearchIcon, TextView wordText, ImageView deleteButton, LinearLayout clearAllArea, TextView clearAllButton) {
        this.rootView = rootView;
        this.recentSearchIcon = recentSearchIcon;
        this.wordText = wordText;
        this.deleteButton = deleteButton;
        this.clearAllArea = clearAllArea;
        this.clearAllButton = clearAllButton;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static RecentSearchItemBinding inflate(LayoutInflater inflater) {
        // Passes a null parent and false, so the new row is never attached to any view.
        return inflate(inflater, null, false);
    }

    public static RecentSearchItemBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching and then added by hand, so bind always gets the
        // same root. When attachToParent is true, parent must not be null.
        View root = inflater.inflate(R.layout.recent_search_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static RecentSearchItemBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // A break leaves id at the lookup that failed, and the code after this block uses it for
        // the message.
        missingId: {
            id = R.id.recent_search_icon;
            ImageView recentSearchIcon = ViewBindings.findChildViewById(rootView, id);
            if (recentSearchIcon == null) {
                break missingId;
            }
            id = R.id.word_text;
            TextView wordText = ViewBindings.findChildViewById(rootView, id);
            if (wordText == null) {
                break missingId;
            }
            id = R.id.delete_button;
            ImageView deleteButton = ViewBindings.findChildViewById(rootView, id);
            if (deleteButton == null) {
                break missingId;
            }
            id = R.id.clear_all_area;
            LinearLayout clearAllArea = ViewBindings.findChildViewById(rootView, id);
            if (clearAllArea == null) {
                break missingId;
            }
            id = R.id.clear_all_button;
            TextView clearAllButton = ViewBindings.findChildViewById(rootView, id);
            if (clearAllButton == null) {
                break missingId;
            }
            // The cast requires the layout's root to be a LinearLayout. Any other root type throws
            // a ClassCastException.
            return new RecentSearchItemBinding((LinearLayout) rootView, recentSearchIcon, wordText, deleteButton, clearAllArea, clearAllButton);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
