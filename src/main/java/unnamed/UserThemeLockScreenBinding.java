/*
 * Binds the user-theme lock screen layout to typed fields, so callers reach its views without
 * their own findViewById calls. inflate loads user_theme_lock_screen and passes the root to bind.
 * bind looks up each of the thirteen child views by id and either builds the binding or throws,
 * naming the first id it could not find. The binding only holds the view references; setting text,
 * images and click handlers on the public fields is left to the caller. The root must be a
 * FrameLayout, because bind casts it.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;
import com.dorvira.alsong.views.OverlayLyricTextView;

/**
 * View binding of user_theme_lock_screen: the lock screen player over the user's background.
 */
public final class UserThemeLockScreenBinding implements ViewBinding {
    /**
     * The layout's root, returned by getRoot; every other field is a descendant that bind found
     * under it.
     */
    public final FrameLayout rootView;

    public final ImageView albumArt;

    public final TextView timeText;

    public final TextView dateText;

    public final TextView titleText;

    /**
     * The five OverlayLyricTextView lines are separate fields rather than an array, so code that
     * fills them names each line directly.
     */
    public final OverlayLyricTextView line1;

    public final OverlayLyricTextView line2;

    public final OverlayLyricTextView line3;

    public final OverlayLyricTextView line4;

    public final OverlayLyricTextView line5;

    public final ImageView prevButton;

    public final ImageView playPauseButton;

    public final ImageView lyricButton;

    public final ImageView lockView;

    /**
     * Private, so instances come only from bind, after each argument has been checked to be
     * non-null.
     */
    private UserThemeLockScreenBinding(FrameLayout rootView, ImageView albumArt, TextView timeText, TextView dateText, TextView titleText, OverlayLyricTextView line1, OverlayLyricTextView line2, OverlayLyricTextView line3, OverlayLyricTextView line4, OverlayLyricTextView line5, ImageView prevButton, ImageView playPauseButton, ImageView lyricButton, ImageView lockView) {
        this.rootView = rootView;
        this.albumArt = albumArt;
        this.timeText = timeText;
        this.dateText = dateText;
        this.titleText = titleText;
        this.line1 = line1;
        this.line2 = line2;
        this.line3 = line3;
        this.line4 = line4;
        this.line5 = line5;
        this.prevButton = prevButton;
        this.playPauseButton = playPauseButton;
        this.lyricButton = lyricButton;
        this.lockView = lockView;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static UserThemeLockScreenBinding inflate(LayoutInflater inflater) {
        // No parent is given, so the root's layout params are not resolved against any container
        // and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static UserThemeLockScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach set to false and adds the view by hand below, so parent only
        // supplies layout params here; with attachToParent true, parent must not be null or
        // addView throws.
        View root = inflater.inflate(R.layout.user_theme_lock_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return UserThemeLockScreenBinding.bind(root);
    }

    /**
     * Looks up each view in turn; the first one missing is named in the exception.
     */
    public static UserThemeLockScreenBinding bind(View rootView) {
        // Set before each lookup, so after a break it still holds the id of the view that was not
        // found.
        int id;
        // The labeled block lets each failed lookup break out to the single throw after it instead
        // of repeating the throw thirteen times; a successful pass ends in the return inside the
        // block.
        missingId: {
            id = R.id.album_art;
            // findChildViewById returns null when no descendant of rootView has this id.
            ImageView albumArt = ViewBindings.findChildViewById(rootView, id);
            if (albumArt == null) {
                break missingId;
            }
            id = R.id.time_text;
            TextView timeText = ViewBindings.findChildViewById(rootView, id);
            if (timeText == null) {
                break missingId;
            }
            id = R.id.date_text;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            // The five lyric lines are looked up in order from line1 to line5, so a layout without
            // line3 reports line3 even if line4 is also absent.
            id = R.id.line1;
            OverlayLyricTextView line1 = ViewBindings.findChildViewById(rootView, id);
            if (line1 == null) {
                break missingId;
            }
            id = R.id.line2;
            OverlayLyricTextView line2 = ViewBindings.findChildViewById(rootView, id);
            if (line2 == null) {
                break missingId;
            }
            id = R.id.line3;
            OverlayLyricTextView line3 = ViewBindings.findChildViewById(rootView, id);
            if (line3 == null) {
                break missingId;
            }
            id = R.id.line4;
            OverlayLyricTextView line4 = ViewBindings.findChildViewById(rootView, id);
            if (line4 == null) {
                break missingId;
            }
            id = R.id.line5;
            OverlayLyricTextView line5 = ViewBindings.findChildViewById(rootView, id);
            if (line5 == null) {
                break missingId;
            }
            id = R.id.prev_button;
            ImageView prevButton = ViewBindings.findChildViewById(rootView, id);
            if (prevButton == null) {
                break missingId;
            }
            id = R.id.play_pause_button;
            ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
            if (playPauseButton == null) {
                break missingId;
            }
            id = R.id.lyric_button;
            ImageView lyricButton = ViewBindings.findChildViewById(rootView, id);
            if (lyricButton == null) {
                break missingId;
            }
            id = R.id.lock_view;
            ImageView lockView = ViewBindings.findChildViewById(rootView, id);
            if (lockView == null) {
                break missingId;
            }
            // The cast requires the root to be a FrameLayout; any other root type fails here with
            // a ClassCastException, even when all views were found.
            return new UserThemeLockScreenBinding((FrameLayout) rootView, albumArt, timeText, dateText, titleText, line1, line2, line3, line4, line5, prevButton, playPauseButton, lyricButton, lockView);
        }
        // getResourceName turns the numeric id back into its resource name, which ends in
        // id/lock_view when lock_view is the one not found.
        String missingId = rootView.getResources().getResourceName(id);
        // Throwing at bind time means a layout without one of these views fails at once, not later
        // when a field is first used.
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
