/*
 * Wraps the views of the lock_screen layout. inflate builds the layout, optionally attaches it,
 * and passes the root to bind. bind looks up fourteen required children in a fixed order and keeps
 * them in final fields. The private constructor only runs once all fourteen are found, so a
 * binding never holds a null view. The first child not found makes bind throw a
 * NullPointerException naming that id's resource. Unlike the other bindings here, the root field
 * is public as well as returned by getRoot.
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
 * View binding of lock_screen: the lock screen player over the blurred album art.
 */
public final class LockScreenBinding implements ViewBinding {
    /**
     * Public, so callers may read the root directly or through getRoot; both give the same
     * FrameLayout.
     */
    public final FrameLayout rootView;

    public final ImageView blurImage;

    public final View blurOverlay;

    public final ImageView albumArt;

    public final TextView clockText;

    public final TextView dateText;

    public final TextView songInfo;

    /**
     * The three lyric lines are separate fields bound from first_line, second_line and third_line,
     * each required on its own.
     */
    public final OverlayLyricTextView firstLine;

    public final OverlayLyricTextView secondLine;

    public final OverlayLyricTextView thirdLine;

    public final ImageView lyricButton;

    public final ImageView playPauseButton;

    public final ImageView playerButton;

    public final ImageView lockIcon;

    public final TextView unlockHint;

    private LockScreenBinding(FrameLayout rootView, ImageView blurImage, View blurOverlay, ImageView albumArt, TextView clockText, TextView dateText, TextView songInfo, OverlayLyricTextView firstLine, OverlayLyricTextView secondLine, OverlayLyricTextView thirdLine, ImageView lyricButton, ImageView playPauseButton, ImageView playerButton, ImageView lockIcon, TextView unlockHint) {
        this.rootView = rootView;
        this.blurImage = blurImage;
        this.blurOverlay = blurOverlay;
        this.albumArt = albumArt;
        this.clockText = clockText;
        this.dateText = dateText;
        this.songInfo = songInfo;
        this.firstLine = firstLine;
        this.secondLine = secondLine;
        this.thirdLine = thirdLine;
        this.lyricButton = lyricButton;
        this.playPauseButton = playPauseButton;
        this.playerButton = playerButton;
        this.lockIcon = lockIcon;
        this.unlockHint = unlockHint;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    /**
     * Passes a null parent and false, so the screen is inflated without parent layout params and
     * not attached.
     */
    public static LockScreenBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static LockScreenBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflates unattached even when attaching was asked for; addView below does the attaching
        // and needs a non-null parent in that case.
        View root = inflater.inflate(R.layout.lock_screen, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return LockScreenBinding.bind(root);
    }

    /**
     * Looks up each view in turn; the first one missing is named in the exception.
     */
    public static LockScreenBinding bind(View rootView) {
        int id;
        // The labelled block lets any failed lookup jump out with id still holding the id that
        // failed. Only a run where all fourteen lookups succeed reaches the return inside the
        // block.
        missingId: {
            id = R.id.blur_image;
            ImageView blurImage = ViewBindings.findChildViewById(rootView, id);
            if (blurImage == null) {
                break missingId;
            }
            id = R.id.blur_overlay;
            View blurOverlay = ViewBindings.findChildViewById(rootView, id);
            if (blurOverlay == null) {
                break missingId;
            }
            // album_art is also an id in like_list, but findChildViewById searches only under the
            // rootView passed here, so the two layouts do not interfere.
            id = R.id.album_art;
            ImageView albumArt = ViewBindings.findChildViewById(rootView, id);
            if (albumArt == null) {
                break missingId;
            }
            id = R.id.clock_text;
            TextView clockText = ViewBindings.findChildViewById(rootView, id);
            if (clockText == null) {
                break missingId;
            }
            id = R.id.date_text;
            TextView dateText = ViewBindings.findChildViewById(rootView, id);
            if (dateText == null) {
                break missingId;
            }
            id = R.id.song_info;
            TextView songInfo = ViewBindings.findChildViewById(rootView, id);
            if (songInfo == null) {
                break missingId;
            }
            id = R.id.first_line;
            OverlayLyricTextView firstLine = ViewBindings.findChildViewById(rootView, id);
            if (firstLine == null) {
                break missingId;
            }
            id = R.id.second_line;
            OverlayLyricTextView secondLine = ViewBindings.findChildViewById(rootView, id);
            if (secondLine == null) {
                break missingId;
            }
            id = R.id.third_line;
            OverlayLyricTextView thirdLine = ViewBindings.findChildViewById(rootView, id);
            if (thirdLine == null) {
                break missingId;
            }
            id = R.id.lyric_button;
            ImageView lyricButton = ViewBindings.findChildViewById(rootView, id);
            if (lyricButton == null) {
                break missingId;
            }
            id = R.id.play_pause_button;
            ImageView playPauseButton = ViewBindings.findChildViewById(rootView, id);
            if (playPauseButton == null) {
                break missingId;
            }
            id = R.id.player_button;
            ImageView playerButton = ViewBindings.findChildViewById(rootView, id);
            if (playerButton == null) {
                break missingId;
            }
            id = R.id.lock_icon;
            ImageView lockIcon = ViewBindings.findChildViewById(rootView, id);
            if (lockIcon == null) {
                break missingId;
            }
            id = R.id.unlock_hint;
            TextView unlockHint = ViewBindings.findChildViewById(rootView, id);
            if (unlockHint == null) {
                break missingId;
            }
            // rootView must be a FrameLayout. This cast runs only after every child is found, so a
            // wrong root type throws ClassCastException, not the missing-view exception.
            return new LockScreenBinding((FrameLayout) rootView, blurImage, blurOverlay, albumArt, clockText, dateText, songInfo, firstLine, secondLine, thirdLine, lyricButton, playPauseButton, playerButton, lockIcon, unlockHint);
        }
        // Example: if lyric_button is missing, id is R.id.lyric_button at the break, so the
        // exception names it. play_pause_button, player_button, lock_icon and unlock_hint are
        // never searched.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
