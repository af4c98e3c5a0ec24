/*
 * Inflates or wraps the folder_detail view tree and holds typed references to its eight named
 * children plus the root. Both inflate overloads end in bind, which looks up each id in a fixed
 * order. It then either builds the binding through the private constructor or throws for the first
 * id it cannot find. All fields are final and set once, so a binding describes exactly the views
 * that were present when bind ran.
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
 * View binding for the folder_detail layout.
 */
public final class FolderDetailBinding implements ViewBinding {
    /**
     * Kept private and exposed through getRoot with its LinearLayout type, which bind guarantees
     * by casting.
     */
    private final LinearLayout rootView;
    public final Toolbar toolbar;
    public final LinearLayout infoBox;
    public final QuadAlbumArtView quadAlbumArtView;
    public final TextView toolbarTitle;
    public final TextView totalSongCount;
    public final ImageView songPlayAll;
    public final FastScrollRecyclerView songDetailList;
    public final MultiSelectMenuBar AlbumInfoMultiSelectMenuBar;

    private FolderDetailBinding(LinearLayout rootView, Toolbar toolbar, LinearLayout infoBox, QuadAlbumArtView quadAlbumArtView, TextView toolbarTitle, TextView totalSongCount, ImageView songPlayAll, FastScrollRecyclerView songDetailList, MultiSelectMenuBar AlbumInfoMultiSelectMenuBar) {
        this.rootView = rootView;
        this.toolbar = toolbar;
        this.infoBox = infoBox;
        this.quadAlbumArtView = quadAlbumArtView;
        this.toolbarTitle = toolbarTitle;
        this.totalSongCount = totalSongCount;
        this.songPlayAll = songPlayAll;
        this.songDetailList = songDetailList;
        this.AlbumInfoMultiSelectMenuBar = AlbumInfoMultiSelectMenuBar;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FolderDetailBinding inflate(LayoutInflater inflater) {
        // With a null parent the inflater has no container to resolve the root's layout parameters
        // against, and nothing is attached.
        return inflate(inflater, null, false);
    }

    public static FolderDetailBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflating with attach false makes the inflater return the inflated root rather than the
        // parent, which bind needs, so attaching is done by hand afterwards. A true attachToParent
        // with a null parent fails at addView.
        View root = inflater.inflate(R.layout.folder_detail, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    public static FolderDetailBinding bind(View rootView) {
        // The id of the first child that is missing is reported.
        int id;
        // Each failed lookup breaks out of this block with id still holding the missing id, which
        // skips the return and reaches the throw below.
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
            id = R.id.quad_album_art_view;
            QuadAlbumArtView quadAlbumArtView = ViewBindings.findChildViewById(rootView, id);
            if (quadAlbumArtView == null) {
                break missingId;
            }
            id = R.id.toolbar_title;
            TextView toolbarTitle = ViewBindings.findChildViewById(rootView, id);
            if (toolbarTitle == null) {
                break missingId;
            }
            id = R.id.total_song_count;
            TextView totalSongCount = ViewBindings.findChildViewById(rootView, id);
            if (totalSongCount == null) {
                break missingId;
            }
            id = R.id.song_play_all;
            ImageView songPlayAll = ViewBindings.findChildViewById(rootView, id);
            if (songPlayAll == null) {
                break missingId;
            }
            id = R.id.song_detail_list;
            FastScrollRecyclerView songDetailList = ViewBindings.findChildViewById(rootView, id);
            if (songDetailList == null) {
                break missingId;
            }
            id = R.id.album_info_multi_select_menu_bar;
            MultiSelectMenuBar AlbumInfoMultiSelectMenuBar = ViewBindings.findChildViewById(rootView, id);
            if (AlbumInfoMultiSelectMenuBar == null) {
                break missingId;
            }
            // Reached only when all eight lookups succeeded; the cast throws ClassCastException if
            // the root is not a LinearLayout.
            return new FolderDetailBinding((LinearLayout) rootView, toolbar, infoBox, quadAlbumArtView, toolbarTitle, totalSongCount, songPlayAll, songDetailList, AlbumInfoMultiSelectMenuBar);
        }
        // Turns the numeric id into its full resource name so the exception names the layout
        // child; if the toolbar lookup returned null, the message names the toolbar id.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
