package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

/**
 * Binding for like_list_item. All seven child views are required, and the root must be a
 * RelativeLayout.
 */
public final class LikeListItemBinding implements ViewBinding {

    public final ImageView albumArt;

    public final TextView duration;

    public final ImageButton menuButton;

    public final RelativeLayout rootView;

    public final RelativeLayout selectedOverlay;

    public final TextView subtitle;

    public final TextView title;

    public final LinearLayout titleWrapper;

    /**
     * The parameter order must match the call in bind: textView2 is subtitle and textView3 is
     * title.
     */
    public LikeListItemBinding(RelativeLayout relativeLayout, ImageView imageView, TextView textView, ImageButton imageButton, TextView textView2, TextView textView3, LinearLayout linearLayout, RelativeLayout relativeLayout2) {
        this.rootView = relativeLayout;
        this.albumArt = imageView;
        this.duration = textView;
        this.menuButton = imageButton;
        this.subtitle = textView2;
        this.title = textView3;
        this.titleWrapper = linearLayout;
        this.selectedOverlay = relativeLayout2;
    }

    /**
     * Each id is stored in i before its lookup, so the exception names the first child that is
     * missing.
     */
    public static LikeListItemBinding bind(View view) {
        int i = R.id.like_list_albumart;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, R.id.like_list_albumart);
        if (imageView != null) {
            i = R.id.like_list_row_duration;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, R.id.like_list_row_duration);
            if (textView != null) {
                i = R.id.like_list_row_menu;
                ImageButton imageButton = (ImageButton) ViewBindings.findChildViewById(view, R.id.like_list_row_menu);
                if (imageButton != null) {
                    i = R.id.like_list_row_subtitle;
                    TextView textView2 = (TextView) ViewBindings.findChildViewById(view, R.id.like_list_row_subtitle);
                    if (textView2 != null) {
                        i = R.id.like_list_row_title;
                        TextView textView3 = (TextView) ViewBindings.findChildViewById(view, R.id.like_list_row_title);
                        if (textView3 != null) {
                            i = R.id.like_row_title_wrapper;
                            LinearLayout linearLayout = (LinearLayout) ViewBindings.findChildViewById(view, R.id.like_row_title_wrapper);
                            if (linearLayout != null) {
                                i = R.id.likelist_row_selected_overlay;
                                RelativeLayout relativeLayout = (RelativeLayout) ViewBindings.findChildViewById(view, R.id.likelist_row_selected_overlay);
                                if (relativeLayout != null) {
                                    // Casts the root to RelativeLayout. A root of any other type
                                    // throws ClassCastException.
                                    return new LikeListItemBinding((RelativeLayout) view, imageView, textView, imageButton, textView2, textView3, linearLayout, relativeLayout);
                                }
                            }
                        }
                    }
                }
            }
        }
        // Thrown only when a lookup returned null. It carries the resource name of that id.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    public static LikeListItemBinding inflate(LayoutInflater layoutInflater, ViewGroup viewGroup, boolean z) {
        // Inflates without attaching, so bind always gets the item root and not the parent.
        View inflate = layoutInflater.inflate(R.layout.like_list_item, viewGroup, false);
        if (z) {
            // viewGroup must be non-null when z is true.
            viewGroup.addView(inflate);
        }
        return bind(inflate);
    }

    @Override
    public RelativeLayout getRoot() {
        return this.rootView;
    }
}
