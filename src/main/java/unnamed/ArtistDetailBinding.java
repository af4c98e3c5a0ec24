/*
 * Binds the artist_detail layout. inflate() builds the view tree, and bind() looks up eight
 * children by id and keeps them in final fields for the screen. The lookups go in a fixed order,
 * and the first child that is not found ends the search with a NullPointerException naming its
 * resource id. The root is cast to LinearLayout, so the layout's top element must be one.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;
import com.dorvira.alsong.views.MultiSelectMenuBar;
import com.dorvira.alsong.views.QuadAlbumArtView;
import com.simplecityapps.recyclerview_fastscroll.views.FastScrollRecyclerView;

/**
 * View binding for the artist_detail layout.
 */
public final class ArtistDetailBinding implements ViewBinding {
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final LinearLayout infoBox;
    public final QuadAlbumArtView albumArtView;
    public final TextView titleView;
    public final TextView songCountView;
    public final ImageView playButton;
    public final FastScrollRecyclerView recyclerView;
    public final MultiSelectMenuBar AlbumInfoMultiSelectMenuBar;

    private ArtistDetailBinding(LinearLayout rootView, Toolbar toolbar, LinearLayout infoBox, QuadAlbumArtView albumArtView, TextView titleView, TextView songCountView, ImageView playButton, FastScrollRecyclerView recyclerView, MultiSelectMenuBar AlbumInfoMultiSelectMenuBar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.infoBox = infoBox;
        this.albumArtView = albumArtView;
        this.titleView = titleView;
        this.songCountView = songCountView;
        this.playButton = playButton;
        this.recyclerView = recyclerView;
        this.AlbumInfoMultiSelectMenuBar = AlbumInfoMultiSelectMenuBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * With no parent, the root's layout_ attributes produce no LayoutParams until the view is
     * added somewhere.
     */
    public static ArtistDetailBinding inflate(LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    /**
     * The tree is never attached during inflation; the root is added by hand only when asked, so
     * bind() always gets the layout root rather than the parent. Passing true with a null parent
     * fails at addView.
     */
    public static ArtistDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Passing parent lets the root's LayoutParams come from it, even though the view is not
        // attached yet.
        View root = inflater.inflate(R.layout.artist_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ArtistDetailBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // Each lookup stores its id first, so a break leaves id on the view that was missing. For
        // example, if info_box is absent, id is R.id.info_box and the toolbar already found is
        // discarded.
        missingId: {
            id = R.id.toolbar;
            Toolbar toolbar = ViewBindings.findChildViewById(rootView, id);
            if (toolbar == null) {
                break missingId;
            }
            id = R.id.info_box;
            LinearLayout infoBox = ViewBindings.findChildViewById(rootView, id);
            if (infoBox == null) {
                break missingId;
            }
            id = R.id.album_art_view;
            QuadAlbumArtView albumArtView = ViewBindings.findChildViewById(rootView, id);
            if (albumArtView == null) {
                break missingId;
            }
            id = R.id.title_view;
            TextView titleView = ViewBindings.findChildViewById(rootView, id);
            if (titleView == null) {
                break missingId;
            }
            id = R.id.song_count_view;
            TextView songCountView = ViewBindings.findChildViewById(rootView, id);
            if (songCountView == null) {
                break missingId;
            }
            id = R.id.play_button;
            ImageView playButton = ViewBindings.findChildViewById(rootView, id);
            if (playButton == null) {
                break missingId;
            }
            id = R.id.recycler_view;
            FastScrollRecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
            if (recyclerView == null) {
                break missingId;
            }
            id = R.id.album_info_multi_select_menu_bar;
            MultiSelectMenuBar AlbumInfoMultiSelectMenuBar = ViewBindings.findChildViewById(rootView, id);
            if (AlbumInfoMultiSelectMenuBar == null) {
                break missingId;
            }
            // The cast throws ClassCastException if the layout's root is not a LinearLayout.
            return new ArtistDetailBinding((LinearLayout) rootView, toolbar, infoBox, albumArtView, titleView, songCountView, playButton, recyclerView, AlbumInfoMultiSelectMenuBar);
        }
        // getResourceName turns the int id into its package:type/name form for the message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
