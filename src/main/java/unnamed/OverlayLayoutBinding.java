package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;
import com.dorvira.alsong.overlay.OverlayLyricTextView;

/**
 * View binding of overlay_layout: the floating lyrics window with its player controls.
 */
public final class OverlayLayoutBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final FrameLayout overlayAlbumartLayout;

    public final ImageView overlayButtonAlbumart;

    public final ImageView overlayButtonClose;

    public final ImageView overlayButtonLock;

    public final ImageView overlayButtonNext;

    public final ImageView overlayButtonPlay;

    public final ImageView overlayButtonPrev;

    public final ImageView overlayButtonSettings;

    public final ProgressBar overlayLoading;

    public final ImageView overlayLockImage;

    public final OverlayLyricTextView overlayLyricFirst;

    public final OverlayLyricTextView overlayLyricSecond;

    public final OverlayLyricTextView overlayLyricThird;

    private OverlayLayoutBinding(LinearLayout rootView, FrameLayout overlayAlbumartLayout, ImageView overlayButtonAlbumart, ImageView overlayButtonClose, ImageView overlayButtonLock, ImageView overlayButtonNext, ImageView overlayButtonPlay, ImageView overlayButtonPrev, ImageView overlayButtonSettings, ProgressBar overlayLoading, ImageView overlayLockImage, OverlayLyricTextView overlayLyricFirst, OverlayLyricTextView overlayLyricSecond, OverlayLyricTextView overlayLyricThird) {
        this.rootView = rootView;
        this.overlayAlbumartLayout = overlayAlbumartLayout;
        this.overlayButtonAlbumart = overlayButtonAlbumart;
        this.overlayButtonClose = overlayButtonClose;
        this.overlayButtonLock = overlayButtonLock;
        this.overlayButtonNext = overlayButtonNext;
        this.overlayButtonPlay = overlayButtonPlay;
        this.overlayButtonPrev = overlayButtonPrev;
        this.overlayButtonSettings = overlayButtonSettings;
        this.overlayLoading = overlayLoading;
        this.overlayLockImage = overlayLockImage;
        this.overlayLyricFirst = overlayLyricFirst;
        this.overlayLyricSecond = overlayLyricSecond;
        this.overlayLyricThird = overlayLyricThird;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static OverlayLayoutBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    public static OverlayLayoutBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.overlay_layout, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return OverlayLayoutBinding.bind(root);
    }

    /**
     * Looks up each view in turn; the first one missing is named in the exception.
     */
    public static OverlayLayoutBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.overlay_albumart_layout;
            FrameLayout overlayAlbumartLayout = ViewBindings.findChildViewById(rootView, id);
            if (overlayAlbumartLayout == null) {
                break missingId;
            }
            id = R.id.overlay_button_albumart;
            ImageView overlayButtonAlbumart = ViewBindings.findChildViewById(rootView, id);
            if (overlayButtonAlbumart == null) {
                break missingId;
            }
            id = R.id.overlay_button_close;
            ImageView overlayButtonClose = ViewBindings.findChildViewById(rootView, id);
            if (overlayButtonClose == null) {
                break missingId;
            }
            id = R.id.overlay_button_lock;
            ImageView overlayButtonLock = ViewBindings.findChildViewById(rootView, id);
            if (overlayButtonLock == null) {
                break missingId;
            }
            id = R.id.overlay_button_next;
            ImageView overlayButtonNext = ViewBindings.findChildViewById(rootView, id);
            if (overlayButtonNext == null) {
                break missingId;
            }
            id = R.id.overlay_button_play;
            ImageView overlayButtonPlay = ViewBindings.findChildViewById(rootView, id);
            if (overlayButtonPlay == null) {
                break missingId;
            }
            id = R.id.overlay_button_prev;
            ImageView overlayButtonPrev = ViewBindings.findChildViewById(rootView, id);
            if (overlayButtonPrev == null) {
                break missingId;
            }
            id = R.id.overlay_button_settings;
            ImageView overlayButtonSettings = ViewBindings.findChildViewById(rootView, id);
            if (overlayButtonSettings == null) {
                break missingId;
            }
            id = R.id.overlay_loading;
            ProgressBar overlayLoading = ViewBindings.findChildViewById(rootView, id);
            if (overlayLoading == null) {
                break missingId;
            }
            id = R.id.overlay_lock_image;
            ImageView overlayLockImage = ViewBindings.findChildViewById(rootView, id);
            if (overlayLockImage == null) {
                break missingId;
            }
            id = R.id.overlay_lyric_first;
            OverlayLyricTextView overlayLyricFirst = ViewBindings.findChildViewById(rootView, id);
            if (overlayLyricFirst == null) {
                break missingId;
            }
            id = R.id.overlay_lyric_second;
            OverlayLyricTextView overlayLyricSecond = ViewBindings.findChildViewById(rootView, id);
            if (overlayLyricSecond == null) {
                break missingId;
            }
            id = R.id.overlay_lyric_third;
            OverlayLyricTextView overlayLyricThird = ViewBindings.findChildViewById(rootView, id);
            if (overlayLyricThird == null) {
                break missingId;
            }
            return new OverlayLayoutBinding((LinearLayout) rootView, overlayAlbumartLayout, overlayButtonAlbumart, overlayButtonClose, overlayButtonLock, overlayButtonNext, overlayButtonPlay, overlayButtonPrev, overlayButtonSettings, overlayLoading, overlayLockImage, overlayLyricFirst, overlayLyricSecond, overlayLyricThird);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
