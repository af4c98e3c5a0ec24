/*
 * Gives typed access to the lyric viewer layout's action bar, song info texts, attach button and
 * lyric scroll views. inflate creates the layout and passes it to bind, which looks up every child
 * by ID in a fixed order and either returns a complete binding or throws naming the first ID it
 * could not find. The fields are final and set only by the constructor.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import com.dorvira.alsong.R;
import com.dorvira.alsong.lyric.LyricContainer;
import com.dorvira.alsong.lyric.LyricScrollView;

public final class SearchLyricViewerBinding implements ViewBinding {
    /**
     * The layout's outermost view; bind casts the given root to LinearLayout, so binding any other
     * root type fails.
     */
    public final LinearLayout rootView;

    public final ImageView actionBarBack;

    public final Button attachButton;

    public final View dividerView;

    /**
     * fake_actionbar and action_bar_back are the same ID resources SettingDirectoryFilterBinding
     * looks up, so both layouts share these IDs for their bar.
     */
    public final ConstraintLayout fakeActionbar;

    public final ConstraintLayout infoBox;

    public final ConstraintLayout mainContents;

    /**
     * A plain LinearLayout; the LyricContainer custom view is held in musicPlayerLyricView, not
     * here.
     */
    public final LinearLayout musicPlayerLyricContainer;

    /**
     * App-specific scroll view that bind requires; a view with this ID of another class fails the
     * cast in bind.
     */
    public final LyricScrollView musicPlayerLyricScrollView;

    public final LyricContainer musicPlayerLyricView;

    public final TextView songinfoArtist;

    public final TextView songinfoTitle;

    /**
     * Stores the views as given with no checks; bind is the path that makes sure each is non-null.
     */
    public SearchLyricViewerBinding(LinearLayout rootView, ImageView actionBarBack, Button attachButton,
            View dividerView, ConstraintLayout fakeActionbar, ConstraintLayout infoBox,
            ConstraintLayout mainContents, LinearLayout musicPlayerLyricContainer,
            LyricScrollView musicPlayerLyricScrollView, LyricContainer musicPlayerLyricView,
            TextView songinfoArtist, TextView songinfoTitle) {
        this.rootView = rootView;
        this.actionBarBack = actionBarBack;
        this.attachButton = attachButton;
        this.dividerView = dividerView;
        this.fakeActionbar = fakeActionbar;
        this.infoBox = infoBox;
        this.mainContents = mainContents;
        this.musicPlayerLyricContainer = musicPlayerLyricContainer;
        this.musicPlayerLyricScrollView = musicPlayerLyricScrollView;
        this.musicPlayerLyricView = musicPlayerLyricView;
        this.songinfoArtist = songinfoArtist;
        this.songinfoTitle = songinfoTitle;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    /**
     * The view is inflated with attachToRoot false so the parent only supplies layout parameters,
     * then added by hand when requested; either way the same root is bound. With attachToParent
     * true, parent must be non-null.
     */
    public static SearchLyricViewerBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.search_lyric_viewer, parent, false);
        if(attachToParent) {
            parent.addView(root);
        }
        return SearchLyricViewerBinding.bind(root);
    }

    /**
     * Lookups run in field order, and each sets id before searching, so when a lookup fails the
     * throw reports that ID.
     */
    public static SearchLyricViewerBinding bind(View rootView) {
        int id;
        missingId: {
            id = R.id.action_bar_back;
            ImageView actionBarBack = (ImageView)ViewBindings.findChildViewById(rootView,id);
            if(actionBarBack != null) {
                id = R.id.btn_attach;
                Button attachButton = (Button)ViewBindings.findChildViewById(rootView,id);
                if(attachButton != null) {
                    id = R.id.divider_View;
                    // Found as a plain View with no cast; a null result leaves the block directly
                    // through the label, which has the same effect as the nested ifs.
                    View dividerView = ViewBindings.findChildViewById(rootView, id);
                    if(dividerView == null) break missingId;
                    id = R.id.fake_actionbar;
                    ConstraintLayout fakeActionbar = (ConstraintLayout)ViewBindings.findChildViewById(rootView,id);
                    if(fakeActionbar != null) {
                        id = R.id.info_box;
                        ConstraintLayout infoBox = (ConstraintLayout)ViewBindings.findChildViewById(rootView,id);
                        if(infoBox != null) {
                            id = R.id.main_contents;
                            ConstraintLayout mainContents = (ConstraintLayout)ViewBindings.findChildViewById(
                                    rootView,id);
                            if(mainContents != null) {
                                // Example: if every view up to main_contents is present but
                                // musicPlayerLyricContainer is missing, id stays
                                // R.id.musicPlayerLyricContainer and the exception message names
                                // that resource.
                                id = R.id.musicPlayerLyricContainer;
                                LinearLayout musicPlayerLyricContainer = (LinearLayout)ViewBindings.findChildViewById(
                                        rootView, id);
                                if(musicPlayerLyricContainer != null) {
                                    id = R.id.musicPlayerLyricScrollView;
                                    LyricScrollView musicPlayerLyricScrollView = (LyricScrollView)ViewBindings
                                            .findChildViewById(rootView, id);
                                    if(musicPlayerLyricScrollView != null) {
                                        id = R.id.musicPlayerLyricView;
                                        LyricContainer musicPlayerLyricView = (LyricContainer)ViewBindings
                                                .findChildViewById(rootView, id);
                                        if(musicPlayerLyricView != null) {
                                            id = R.id.songinfo_artist;
                                            TextView songinfoArtist = (TextView)ViewBindings.findChildViewById(
                                                    rootView,id);
                                            if(songinfoArtist != null) {
                                                id = R.id.songinfo_title;
                                                TextView songinfoTitle = (TextView)ViewBindings.findChildViewById(
                                                        rootView,id);
                                                if(songinfoTitle != null) {
                                                    // Reached only after all eleven children are found;
                                                    // the root cast happens last.
                                                    return new SearchLyricViewerBinding((LinearLayout)rootView,
                                                            actionBarBack, attachButton, dividerView, fakeActionbar,
                                                            infoBox, mainContents, musicPlayerLyricContainer,
                                                            musicPlayerLyricScrollView, musicPlayerLyricView,
                                                            songinfoArtist, songinfoTitle);
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // getResourceName turns the numeric ID into its resource name for the message, which is
        // reported as a NullPointerException.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
