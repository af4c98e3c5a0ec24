/*
 * Wraps item_playlist_song, one row of the now-playing list, in a binding that holds its
 * FrameLayout root and seven children. inflate builds the view and passes it to bind. bind looks
 * the children up one by one and throws as soon as one is missing, so a partly built binding is
 * never returned. Because the fields and constructor are public, callers can read each child
 * directly or build the binding from views they already have.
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

/** Binding of item_playlist_song, a row of the now-playing list. */
public final class ItemPlaylistSongBinding implements ViewBinding {
    /**
     * Public and final, and getRoot returns this same FrameLayout.
     */
    public final FrameLayout rootView;

    public final TextView playlistTitle;

    public final TextView playlistArtist;

    /**
     * The drag background is typed as a plain View, so any view type under that id is accepted.
     */
    public final View playlistDragBackground;

    public final ImageView playlistAlbumart;

    public final ImageView playlistPlayingIcon;

    public final ImageView playlistMenu;

    public final ImageView playlistDragHandle;

    /**
     * Public constructor: no lookup or null check happens here, so views passed in directly are
     * stored as given.
     */
    public ItemPlaylistSongBinding(FrameLayout rootView, TextView playlistTitle, TextView playlistArtist, View playlistDragBackground, ImageView playlistAlbumart, ImageView playlistPlayingIcon, ImageView playlistMenu, ImageView playlistDragHandle) {
        this.rootView = rootView;
        this.playlistTitle = playlistTitle;
        this.playlistArtist = playlistArtist;
        this.playlistDragBackground = playlistDragBackground;
        this.playlistAlbumart = playlistAlbumart;
        this.playlistPlayingIcon = playlistPlayingIcon;
        this.playlistMenu = playlistMenu;
        this.playlistDragHandle = playlistDragHandle;
    }

    @Override
    public FrameLayout getRoot() {
        return this.rootView;
    }

    public static ItemPlaylistSongBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflated with attach set to false and added by hand below. If attachToParent is true and
        // parent is null, addView throws.
        View root = inflater.inflate(R.layout.item_playlist_song, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static ItemPlaylistSongBinding bind(View rootView) {
        // id is reassigned before each lookup so that the failure message names exactly the child
        // that was not found.
        int id;
        id = R.id.playlist_title;
        TextView playlistTitle = ViewBindings.findChildViewById(rootView, id);
        if (playlistTitle == null) {
            // The throw stops bind at the first missing child. For example, without
            // playlist_artist, the title lookup has already succeeded and the five lookups after
            // it never run.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.playlist_artist;
        TextView playlistArtist = ViewBindings.findChildViewById(rootView, id);
        if (playlistArtist == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.playlist_drag_background;
        View playlistDragBackground = ViewBindings.findChildViewById(rootView, id);
        if (playlistDragBackground == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.playlist_albumart;
        ImageView playlistAlbumart = ViewBindings.findChildViewById(rootView, id);
        if (playlistAlbumart == null) {
            // Album art, playing icon, menu and drag handle must all be ImageViews in the layout,
            // since the lookup result is assigned to that type.
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.playlist_playing_icon;
        ImageView playlistPlayingIcon = ViewBindings.findChildViewById(rootView, id);
        if (playlistPlayingIcon == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.playlist_menu;
        ImageView playlistMenu = ViewBindings.findChildViewById(rootView, id);
        if (playlistMenu == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        id = R.id.playlist_drag_handle;
        ImageView playlistDragHandle = ViewBindings.findChildViewById(rootView, id);
        if (playlistDragHandle == null) {
            throw new NullPointerException("Missing required view with ID: ".concat(rootView.getResources().getResourceName(id)));
        }
        // Reached only when all seven children are found. The cast throws ClassCastException if
        // the layout root is not a FrameLayout.
        return new ItemPlaylistSongBinding((FrameLayout) rootView, playlistTitle, playlistArtist, playlistDragBackground, playlistAlbumart, playlistPlayingIcon, playlistMenu, playlistDragHandle);
    }
}
