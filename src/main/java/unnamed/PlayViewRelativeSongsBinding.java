/*
 * View binding that holds typed references to eleven child views plus the ConstraintLayout root of
 * a songs panel. bind looks up each child by resource id in a fixed order and stops at the first
 * one that is missing. When all are found, it casts the root view to ConstraintLayout and builds
 * the binding. Callers then reach the views through the final fields and getRoot.
 */
package unnamed;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.constraintlayout.widget.Guideline;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

public final class PlayViewRelativeSongsBinding implements ViewBinding {
    @NonNull
    public final Guideline endGuideLine;
    @NonNull
    public final TextView errorTitleText;
    @NonNull
    public final TextView songTitle;
    @NonNull
    public final ImageView closeButton;
    @NonNull
    public final Button errorRetryButton;
    @NonNull
    public final ConstraintLayout errorRetryLayout;
    @NonNull
    public final TextView errorText;
    @NonNull
    public final LinearLayout loadingLayout;
    @NonNull
    public final TextView nothingView;
    @NonNull
    public final RecyclerView songsList;
    @NonNull
    public final Guideline startGuideLine;
    /**
     * Root view passed to bind and cast to ConstraintLayout; getRoot returns it.
     */
    @NonNull
    public final ConstraintLayout rootLayout;

    public PlayViewRelativeSongsBinding(@NonNull ConstraintLayout rootLayout, @NonNull Guideline endGuideLine,
                                         @NonNull TextView errorTitleText, @NonNull TextView songTitle,
                                         @NonNull ImageView closeButton, @NonNull Button errorRetryButton,
                                         @NonNull ConstraintLayout errorRetryLayout, @NonNull TextView errorText,
                                         @NonNull LinearLayout loadingLayout, @NonNull TextView nothingView,
                                         @NonNull RecyclerView songsList, @NonNull Guideline startGuideLine) {
        this.rootLayout = rootLayout;
        this.endGuideLine = endGuideLine;
        this.errorTitleText = errorTitleText;
        this.songTitle = songTitle;
        this.closeButton = closeButton;
        this.errorRetryButton = errorRetryButton;
        this.errorRetryLayout = errorRetryLayout;
        this.errorText = errorText;
        this.loadingLayout = loadingLayout;
        this.nothingView = nothingView;
        this.songsList = songsList;
        this.startGuideLine = startGuideLine;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootLayout;
    }

    @NonNull
    public static PlayViewRelativeSongsBinding bind(@NonNull View rootView) {
        // Declared outside the labeled block so that, after a break, it still holds the id whose
        // lookup failed and the error message can name it.
        int id;
        // Labeled block: any break skips the return and falls through to the error path below, so
        // the constructor is reached only when every lookup succeeds.
        missingId:
        {
            // ID 를 가져와서 적절한 view 와 할당한다.
            id = R.id.endGuideLine;
            // findChildViewById searches the descendants of rootView and returns null when none
            // has the id. A view of the wrong type fails at this cast with ClassCastException
            // rather than at the null check.
            Guideline endGuideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (endGuideLine == null) {
                break missingId;
            }

            // Layout ids need not match field names: this id ends in TextView while the field is
            // errorTitleText, so renaming either side must keep this R.id reference in step.
            id = R.id.errorTitleTextView;
            TextView errorTitleText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (errorTitleText == null) {
                break missingId;
            }

            // The lookups run in this fixed order, so when several views are missing only the
            // first one in the order is reported.
            id = R.id.playViewRelativeSongTitle;
            TextView songTitle = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (songTitle == null) {
                break missingId;
            }

            id = R.id.playViewRelativeSongsCloseButton;
            ImageView closeButton = (ImageView) ViewBindings.findChildViewById(rootView, id);
            if (closeButton == null) {
                break missingId;
            }

            id = R.id.playViewRelativeSongsErrorRetryButton;
            Button errorRetryButton = (Button) ViewBindings.findChildViewById(rootView, id);
            if (errorRetryButton == null) {
                break missingId;
            }

            id = R.id.playViewRelativeSongsErrorRetryView;
            ConstraintLayout errorRetryLayout = (ConstraintLayout) ViewBindings.findChildViewById(rootView, id);
            if (errorRetryLayout == null) {
                break missingId;
            }

            id = R.id.playViewRelativeSongsErrorText;
            TextView errorText = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (errorText == null) {
                break missingId;
            }

            id = R.id.playViewRelativeSongsLoading;
            LinearLayout loadingLayout = (LinearLayout) ViewBindings.findChildViewById(rootView, id);
            if (loadingLayout == null) {
                break missingId;
            }

            id = R.id.playViewRelativeSongsNothingView;
            TextView nothingView = (TextView) ViewBindings.findChildViewById(rootView, id);
            if (nothingView == null) {
                break missingId;
            }

            id = R.id.playviewRelativeSongsList;
            RecyclerView songsList = (RecyclerView) ViewBindings.findChildViewById(rootView, id);
            if (songsList == null) {
                break missingId;
            }

            id = R.id.startGuideLine;
            Guideline startGuideLine = (Guideline) ViewBindings.findChildViewById(rootView, id);
            if (startGuideLine == null) {
                break missingId;
            }

            // The root is cast only after every child is found; a root that is not a
            // ConstraintLayout throws ClassCastException instead of the missing-view error.
            return new PlayViewRelativeSongsBinding((ConstraintLayout) rootView, endGuideLine, errorTitleText, songTitle,
                    closeButton, errorRetryButton, errorRetryLayout, errorText, loadingLayout, nothingView,
                    songsList, startGuideLine);
        }
        // Gives the full resource name, such as "com.dorvira.alsong:id/startGuideLine", so the
        // message names the missing view.
        String name = rootView.getResources().getResourceName(id);
        // Failure surfaces as an exception instead of a null return, so callers never receive a
        // partly bound object.
        throw new NullPointerException("Missing required view with ID: ".concat(name));
    }
}
