/*
 * Exposes twelve children of the fragment_music_info layout: two album-art images, a
 * ConstraintLayout container, eight text labels for track details and a write button. Every lookup
 * starts from the root view rather than from the container. inflate builds the tree and hands it
 * to bind. bind checks the twelve ids in the order the fields are declared and throws on the first
 * missing one; otherwise it fills every field with a non-null view. Nothing here sets the views'
 * contents; callers fill the labels and handle the button.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding for the fragment_music_info layout.
 */
public final class FragmentMusicInfoBinding implements ViewBinding {
    /**
     * Typed as FrameLayout because bind casts the inflated root to that class.
     */
    private final FrameLayout rootView;
    public final ImageView blurredAlbumArtImage;
    /**
     * Looked up from the root like the rest; bind never searches within it.
     */
    public final ConstraintLayout containerConstraintLayout;
    public final ImageView albumArtImage;
    public final TextView titleText;
    public final TextView artistText;
    public final TextView durationText;
    public final TextView bitRateText;
    public final TextView sampleRateText;
    public final TextView mimeTypeText;
    public final TextView fileSizeText;
    public final TextView pathText;
    public final Button writeButton;

    /**
     * Private: instances come only from bind, which passes this constructor only non-null views.
     */
    private FragmentMusicInfoBinding(FrameLayout rootView, ImageView blurredAlbumArtImage, ConstraintLayout containerConstraintLayout, ImageView albumArtImage, TextView titleText, TextView artistText, TextView durationText, TextView bitRateText, TextView sampleRateText, TextView mimeTypeText, TextView fileSizeText, TextView pathText, Button writeButton) {
        this.rootView = rootView;
        this.blurredAlbumArtImage = blurredAlbumArtImage;
        this.containerConstraintLayout = containerConstraintLayout;
        this.albumArtImage = albumArtImage;
        this.titleText = titleText;
        this.artistText = artistText;
        this.durationText = durationText;
        this.bitRateText = bitRateText;
        this.sampleRateText = sampleRateText;
        this.mimeTypeText = mimeTypeText;
        this.fileSizeText = fileSizeText;
        this.pathText = pathText;
        this.writeButton = writeButton;
    }

    @Override
    public FrameLayout getRoot() {
        return rootView;
    }

    public static FragmentMusicInfoBinding inflate(LayoutInflater inflater) {
        // Convenience form: no parent and no attach, so the root has no parent-derived layout
        // params.
        return inflate(inflater, null, false);
    }

    public static FragmentMusicInfoBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // attachToParent is not passed to inflate; attaching happens below, and parent must then
        // be non-null.
        View root = inflater.inflate(R.layout.fragment_music_info, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FragmentMusicInfoBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // The labelled block lets any failed lookup jump straight to the error path, carrying the
        // failing id.
        missingId: {
            id = R.id.blurred_album_art_image;
            ImageView blurredAlbumArtImage = ViewBindings.findChildViewById(rootView, id);
            if (blurredAlbumArtImage == null) {
                break missingId;
            }
            id = R.id.container_constraint_layout;
            ConstraintLayout containerConstraintLayout = ViewBindings.findChildViewById(rootView, id);
            if (containerConstraintLayout == null) {
                break missingId;
            }
            id = R.id.album_art_image;
            ImageView albumArtImage = ViewBindings.findChildViewById(rootView, id);
            if (albumArtImage == null) {
                break missingId;
            }
            id = R.id.title_text;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) {
                break missingId;
            }
            id = R.id.artist_text;
            TextView artistText = ViewBindings.findChildViewById(rootView, id);
            if (artistText == null) {
                break missingId;
            }
            id = R.id.duration_text;
            TextView durationText = ViewBindings.findChildViewById(rootView, id);
            if (durationText == null) {
                break missingId;
            }
            id = R.id.bit_rate_text;
            TextView bitRateText = ViewBindings.findChildViewById(rootView, id);
            if (bitRateText == null) {
                break missingId;
            }
            // Each check runs only if all earlier ones passed, so with several views missing the
            // first in this sequence is reported; for example, lacking both sample_rate_text and
            // path_text names sample_rate_text.
            id = R.id.sample_rate_text;
            TextView sampleRateText = ViewBindings.findChildViewById(rootView, id);
            if (sampleRateText == null) {
                break missingId;
            }
            id = R.id.mime_type_text;
            TextView mimeTypeText = ViewBindings.findChildViewById(rootView, id);
            if (mimeTypeText == null) {
                break missingId;
            }
            id = R.id.file_size_text;
            TextView fileSizeText = ViewBindings.findChildViewById(rootView, id);
            if (fileSizeText == null) {
                break missingId;
            }
            id = R.id.path_text;
            TextView pathText = ViewBindings.findChildViewById(rootView, id);
            if (pathText == null) {
                break missingId;
            }
            id = R.id.write_button;
            Button writeButton = ViewBindings.findChildViewById(rootView, id);
            if (writeButton == null) {
                break missingId;
            }
            // Reached only when all twelve lookups succeeded; the cast fails with
            // ClassCastException if the root is not a FrameLayout.
            return new FragmentMusicInfoBinding((FrameLayout) rootView, blurredAlbumArtImage, containerConstraintLayout, albumArtImage, titleText, artistText, durationText, bitRateText, sampleRateText, mimeTypeText, fileSizeText, pathText, writeButton);
        }
        // Resolves the failing id to its package:type/entry name, so a missing write button
        // reports an entry ending in id/write_button.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
