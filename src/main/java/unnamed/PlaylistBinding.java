/*
 * Gives typed access to the views of the playlist layout. inflate creates the layout's views and
 * passes the root to bind, which looks up seven required children by id in a fixed order and
 * builds the binding only when all of them are found. If a child is missing, the lookup stops and
 * throws a NullPointerException naming that child's resource. The private constructor sets every
 * field once, so a binding always refers to the views of a single inflated layout.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;

/**
 * View binding of playlist (the now-playing list).
 */
public final class PlaylistBinding implements ViewBinding {
    /**
     * The root stays private and is reached through getRoot, which the ViewBinding interface
     * requires.
     */
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageView artView;
    @NonNull
    public final ImageView backButton;
    @NonNull
    public final LinearLayout header;
    @NonNull
    public final ImageView hideButton;
    @NonNull
    public final RecyclerView list;
    @NonNull
    public final View overlay;
    @NonNull
    public final TextView titleText;

    private PlaylistBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView artView, @NonNull ImageView backButton,
            @NonNull LinearLayout header, @NonNull ImageView hideButton, @NonNull RecyclerView list, @NonNull View overlay,
            @NonNull TextView titleText) {
        this.rootView = rootView;
        this.artView = artView;
        this.backButton = backButton;
        this.header = header;
        this.hideButton = hideButton;
        this.list = list;
        this.overlay = overlay;
        this.titleText = titleText;
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static PlaylistBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // The view is inflated without attaching and added by hand afterwards, so bind always gets
        // the same root whether or not it is attached. When attachToParent is true, parent must
        // not be null, or addView throws.
        View root = inflater.inflate(R.layout.playlist, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static PlaylistBinding bind(@NonNull View rootView) {
        int id;
        // Each failed lookup breaks out of this labeled block with id still holding the id just
        // searched. The message therefore names the first missing child in the order artView,
        // backButton, header, hideButton, list, overlay, titleText.
        missingId: {
            id = R.id.artView;
            ImageView artView = ViewBindings.findChildViewById(rootView, id);
            if (artView == null) break missingId;
            id = R.id.backButton;
            ImageView backButton = ViewBindings.findChildViewById(rootView, id);
            if (backButton == null) break missingId;
            id = R.id.header;
            LinearLayout header = ViewBindings.findChildViewById(rootView, id);
            if (header == null) break missingId;
            id = R.id.hideButton;
            ImageView hideButton = ViewBindings.findChildViewById(rootView, id);
            if (hideButton == null) break missingId;
            id = R.id.list;
            RecyclerView list = ViewBindings.findChildViewById(rootView, id);
            if (list == null) break missingId;
            id = R.id.overlay;
            View overlay = ViewBindings.findChildViewById(rootView, id);
            if (overlay == null) break missingId;
            id = R.id.titleText;
            TextView titleText = ViewBindings.findChildViewById(rootView, id);
            if (titleText == null) break missingId;
            // The cast requires the layout's root to be a ConstraintLayout. Any other root type
            // throws a ClassCastException here.
            return new PlaylistBinding((ConstraintLayout) rootView, artView, backButton, header, hideButton, list, overlay, titleText);
        }
        // getResourceName turns the numeric id into its package:type/name form, so the message
        // shows a readable name.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
