/*
 * Binds the activity_sync_lyric_edit tree to typed fields. These cover a header with back button,
 * album art, title and album labels and a button leading to the lyric editor, plus a sync-line
 * spinner and a LyricScrollView with its lyric container. They also include two included layouts
 * bound as LyricMessageBinding and LyricReloadBinding, and the sync controls. inflate creates the
 * tree and passes it to bind, which looks up all seventeen children in one labeled block. bind
 * builds the binding only if none is missing; otherwise it throws with the first absent ID in the
 * message.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;
import com.dorvira.alsong.lyric.LyricScrollView;

/**
 * View binding of activity_sync_lyric_edit: the synced lyric editor.
 */
public final class ActivitySyncLyricEditBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final LinearLayout layoutHeader;

    public final ImageView btnBack;

    public final ImageView imgAlbumArt;

    public final TextView txtTitle;

    public final TextView txtAlbum;

    public final Button btnMoveToLyricEdit;

    public final Spinner spinnerSyncLine;

    /**
     * An app-defined view found by ID like the platform widgets. findChildViewById is generic, so
     * a view of another type under this ID fails with ClassCastException at the assignment in
     * bind.
     */
    public final LyricScrollView lyricScrollView;

    public final LinearLayout lyricContainer;

    /**
     * Nested binding over the included message layout, so its inner views are reached through this
     * binding's own fields.
     */
    public final LyricMessageBinding layoutLyricMessage;

    /**
     * Named after its resource ID, layout_lyric_overlay, but holds a LyricReloadBinding, because
     * that is the class used to bind the included view.
     */
    public final LyricReloadBinding layoutLyricOverlay;

    public final ImageView imgSetSyncAnimation;

    public final Button btnStartSync;

    /**
     * This container and its three buttons are each looked up from the root independently, so the
     * buttons do not depend on this field.
     */
    public final LinearLayout layoutSyncButtons;

    public final Button btnPrevSyncLyric;

    public final Button btnSetSyncLyric;

    public final Button btnApplySyncLyric;

    private ActivitySyncLyricEditBinding(LinearLayout rootView, LinearLayout layoutHeader, ImageView btnBack, ImageView imgAlbumArt, TextView txtTitle, TextView txtAlbum, Button btnMoveToLyricEdit, Spinner spinnerSyncLine, LyricScrollView lyricScrollView, LinearLayout lyricContainer, LyricMessageBinding layoutLyricMessage, LyricReloadBinding layoutLyricOverlay, ImageView imgSetSyncAnimation, Button btnStartSync, LinearLayout layoutSyncButtons, Button btnPrevSyncLyric, Button btnSetSyncLyric, Button btnApplySyncLyric) {
        this.rootView = rootView;
        this.layoutHeader = layoutHeader;
        this.btnBack = btnBack;
        this.imgAlbumArt = imgAlbumArt;
        this.txtTitle = txtTitle;
        this.txtAlbum = txtAlbum;
        this.btnMoveToLyricEdit = btnMoveToLyricEdit;
        this.spinnerSyncLine = spinnerSyncLine;
        this.lyricScrollView = lyricScrollView;
        this.lyricContainer = lyricContainer;
        this.layoutLyricMessage = layoutLyricMessage;
        this.layoutLyricOverlay = layoutLyricOverlay;
        this.imgSetSyncAnimation = imgSetSyncAnimation;
        this.btnStartSync = btnStartSync;
        this.layoutSyncButtons = layoutSyncButtons;
        this.btnPrevSyncLyric = btnPrevSyncLyric;
        this.btnSetSyncLyric = btnSetSyncLyric;
        this.btnApplySyncLyric = btnApplySyncLyric;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static ActivitySyncLyricEditBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * Inflated unattached and then added by hand, so bind always receives the new root.
     * attachToParent true requires a non-null parent.
     */
    public static ActivitySyncLyricEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.activity_sync_lyric_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return ActivitySyncLyricEditBinding.bind(root);
    }

    /**
     * Looks up each view in turn; the first one missing is named in the exception.
     */
    public static ActivitySyncLyricEditBinding bind(View rootView) {
        // Each failed check breaks out of the labeled block with id still naming the failed
        // lookup, so the code after the block runs only on failure. For example, if
        // spinner_sync_line is absent, the exception names it and the lyric views are never looked
        // up.
        int id;
        missingId: {
            id = R.id.layout_header;
            LinearLayout layoutHeader = ViewBindings.findChildViewById(rootView, id);
            if (layoutHeader == null) {
                break missingId;
            }
            id = R.id.btn_back;
            ImageView btnBack = ViewBindings.findChildViewById(rootView, id);
            if (btnBack == null) {
                break missingId;
            }
            id = R.id.img_album_art;
            ImageView imgAlbumArt = ViewBindings.findChildViewById(rootView, id);
            if (imgAlbumArt == null) {
                break missingId;
            }
            id = R.id.txt_title;
            TextView txtTitle = ViewBindings.findChildViewById(rootView, id);
            if (txtTitle == null) {
                break missingId;
            }
            id = R.id.txt_album;
            TextView txtAlbum = ViewBindings.findChildViewById(rootView, id);
            if (txtAlbum == null) {
                break missingId;
            }
            id = R.id.btn_move_to_lyric_edit;
            Button btnMoveToLyricEdit = ViewBindings.findChildViewById(rootView, id);
            if (btnMoveToLyricEdit == null) {
                break missingId;
            }
            id = R.id.spinner_sync_line;
            Spinner spinnerSyncLine = ViewBindings.findChildViewById(rootView, id);
            if (spinnerSyncLine == null) {
                break missingId;
            }
            id = R.id.lyric_scroll_view;
            LyricScrollView lyricScrollView = ViewBindings.findChildViewById(rootView, id);
            if (lyricScrollView == null) {
                break missingId;
            }
            id = R.id.lyric_container;
            LinearLayout lyricContainer = ViewBindings.findChildViewById(rootView, id);
            if (lyricContainer == null) {
                break missingId;
            }
            id = R.id.layout_lyric_message;
            // Both includes are fetched as plain Views because each is the root of another layout.
            // Each one is bound only after its null check, so the nested bind never receives null.
            View layoutLyricMessageView = ViewBindings.findChildViewById(rootView, id);
            if (layoutLyricMessageView == null) {
                break missingId;
            }
            // Any exception from the nested LyricMessageBinding.bind escapes from here, before the
            // overlay include and the sync controls are looked up.
            LyricMessageBinding layoutLyricMessage = LyricMessageBinding.bind(layoutLyricMessageView);
            id = R.id.layout_lyric_overlay;
            View layoutLyricOverlayView = ViewBindings.findChildViewById(rootView, id);
            if (layoutLyricOverlayView == null) {
                break missingId;
            }
            LyricReloadBinding layoutLyricOverlay = LyricReloadBinding.bind(layoutLyricOverlayView);
            id = R.id.img_set_sync_animation;
            ImageView imgSetSyncAnimation = ViewBindings.findChildViewById(rootView, id);
            if (imgSetSyncAnimation == null) {
                break missingId;
            }
            id = R.id.btn_start_sync;
            Button btnStartSync = ViewBindings.findChildViewById(rootView, id);
            if (btnStartSync == null) {
                break missingId;
            }
            id = R.id.layout_sync_buttons;
            LinearLayout layoutSyncButtons = ViewBindings.findChildViewById(rootView, id);
            if (layoutSyncButtons == null) {
                break missingId;
            }
            id = R.id.btn_prev_sync_lyric;
            Button btnPrevSyncLyric = ViewBindings.findChildViewById(rootView, id);
            if (btnPrevSyncLyric == null) {
                break missingId;
            }
            id = R.id.btn_set_sync_lyric;
            Button btnSetSyncLyric = ViewBindings.findChildViewById(rootView, id);
            if (btnSetSyncLyric == null) {
                break missingId;
            }
            id = R.id.btn_apply_sync_lyric;
            Button btnApplySyncLyric = ViewBindings.findChildViewById(rootView, id);
            if (btnApplySyncLyric == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new ActivitySyncLyricEditBinding((LinearLayout) rootView, layoutHeader, btnBack, imgAlbumArt, txtTitle, txtAlbum, btnMoveToLyricEdit, spinnerSyncLine, lyricScrollView, lyricContainer, layoutLyricMessage, layoutLyricOverlay, imgSetSyncAnimation, btnStartSync, layoutSyncButtons, btnPrevSyncLyric, btnSetSyncLyric, btnApplySyncLyric);
        }
        // Reached only through a break. getResourceName converts the numeric ID into its
        // package:type/name form for the message, and throws Resources.NotFoundException if the ID
        // cannot be resolved.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
