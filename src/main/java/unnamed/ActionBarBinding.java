package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

/**
 * Binding for the action bar with a back image, select-all text and selected-song count. Its root
 * must be a ConstraintLayout.
 */
public final class ActionBarBinding implements ViewBinding {
    public final ImageView backImage;
    public final TextView selectAllText;
    public final TextView selectedSongCount;
    public final ConstraintLayout rootLayout;

    public ActionBarBinding(ConstraintLayout constraintLayout, ImageView imageView, TextView textView, TextView textView2) {
        rootLayout = constraintLayout;
        backImage = imageView;
        selectAllText = textView;
        selectedSongCount = textView2;
    }

    /**
     * Looks up three children in order. The first missing one throws NullPointerException naming
     * its ID. A root that is not a ConstraintLayout throws ClassCastException.
     */
    public static ActionBarBinding bind(View view) {
        int i = R.id.action_bar_back_img;
        ImageView imageView = (ImageView) ViewBindings.findChildViewById(view, i);
        if (imageView != null) {
            i = R.id.action_bar_select_all_text;
            TextView textView = (TextView) ViewBindings.findChildViewById(view, i);
            if (textView != null) {
                i = R.id.action_bar_select_song_count;
                TextView textView2 = (TextView) ViewBindings.findChildViewById(view, i);
                if (textView2 != null) {
                    return new ActionBarBinding((ConstraintLayout) view, imageView, textView, textView2);
                }
            }
        }
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
