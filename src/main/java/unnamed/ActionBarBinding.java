/*
 * Binds an already-inflated action bar layout to typed references for its back image, select-all
 * text and selected-song count, with the root kept as a ConstraintLayout. bind looks up each child
 * in turn and stops at the first one that is missing.
 */
package unnamed;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class ActionBarBinding implements ViewBinding {
    public final ImageView backImage;
    public final TextView selectAllText;
    public final TextView selectedSongCount;
    public final ConstraintLayout rootLayout;

    public ActionBarBinding(ConstraintLayout rootLayout, ImageView backImage, TextView selectAllText, TextView selectedSongCount) {
        this.rootLayout = rootLayout;
        this.backImage = backImage;
        this.selectAllText = selectAllText;
        this.selectedSongCount = selectedSongCount;
    }

    /**
     * Lookups run in a fixed order, and i is overwritten before each one, so when a lookup returns
     * null, i still holds the ID of that missing child and the exception names it.
     */
    public static ActionBarBinding bind(View view) {
        int i = R.id.action_bar_back_img;
        ImageView backImage = (ImageView) ViewBindings.findChildViewById(view, i);
        if (backImage != null) {
            i = R.id.action_bar_select_all_text;
            TextView selectAllText = (TextView) ViewBindings.findChildViewById(view, i);
            if (selectAllText != null) {
                i = R.id.action_bar_select_song_count;
                TextView selectedSongCount = (TextView) ViewBindings.findChildViewById(view, i);
                if (selectedSongCount != null) {
                    // The root is cast without a check, so the passed view must itself be a
                    // ConstraintLayout or a ClassCastException is thrown.
                    return new ActionBarBinding((ConstraintLayout) view, backImage, selectAllText, selectedSongCount);
                }
            }
        }
        // Reached only after a failed lookup; the resource name is resolved from the view's own
        // resources.
        throw new NullPointerException("Missing required view with ID: ".concat(view.getResources().getResourceName(i)));
    }

    @Override
    public ConstraintLayout getRoot() {
        return this.rootLayout;
    }
}
