/*
 * View binding for the play bar layout. inflate builds the view tree, and bind looks up its seven
 * required children by ID, throwing if any is absent. The binding keeps the root ConstraintLayout
 * and each child as a non-null field: the album art, the album and title texts, the next, play and
 * playlist buttons, and the progress bar.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;
import com.dorvira.alsong.utils.displayingbitmaps.RecyclingImageView;

/**
 * View binding of play_bar (the play bar under the main screen).
 */
public final class PlayBarBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final RecyclingImageView albumArt;
    @NonNull
    public final TextView albumText;
    @NonNull
    public final ImageView nextButton;
    @NonNull
    public final ImageView playButton;
    @NonNull
    public final ImageView playlistButton;
    @NonNull
    public final ProgressBar progressBar;
    @NonNull
    public final TextView titleText;

    private PlayBarBinding(@NonNull ConstraintLayout rootView, @NonNull RecyclingImageView albumArt, @NonNull TextView albumText,
            @NonNull ImageView nextButton, @NonNull ImageView playButton, @NonNull ImageView playlistButton,
            @NonNull ProgressBar progressBar, @NonNull TextView titleText) {
        this.rootView = rootView;
        this.albumArt = albumArt;
        this.albumText = albumText;
        this.nextButton = nextButton;
        this.playButton = playButton;
        this.playlistButton = playlistButton;
        this.progressBar = progressBar;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlayBarBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Inflates with attachToParent false and adds the view by hand afterwards, so bind always
        // receives the inflated view itself. parent must be non-null when attachToParent is true.
        View root = inflater.inflate(R.layout.play_bar, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlayBarBinding bind(@NonNull View rootView) {
        int id;
        // Each lookup stores its ID in id before searching, so a break leaves the first missing ID
        // in this order. For example, if nextButton and titleText are both absent, only nextButton
        // is reported.
        missingId: {
            id = R.id.albumArt;
            RecyclingImageView albumArt = ViewBindings.findChildViewById(rootView, id);
            if (albumArt == null) break missingId;
            id = R.id.albumText;
            TextView albumText = ViewBindings.findChildViewById(rootView, id);
            if (albumText == null) break missingId;
            id = R.id.nextButton;
            ImageView nextButton = ViewBindings.findChildViewById(rootView, id);
            if (nextButton == null) break missingId;
            id = R.id.playButton;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) break missingId;
            id = R.id.playlistButton;
            ImageView playlistButton = ViewBindings.findChildViewById(rootView, id);
            if (playlistButton == null) break missingId;
            id = R.id.progressBar;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) break missingId;
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;
            // The root must itself be a ConstraintLayout, or this cast throws ClassCastException.
            return new PlayBarBinding((ConstraintLayout) rootView, albumArt, albumText, nextButton, playButton, playlistButton, progressBar, titleText);
        }
        // Reached only through a break; getResourceName turns the numeric ID into a readable name
        // for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
