/*
 * Holds the views of the fragment_lyric_edit layout: album art, song name and album labels, a play
 * button, a progress bar, and a seek bar with start and end time labels. Both inflate overloads
 * funnel into bind, which is also the entry point when a root view already exists. bind fetches
 * the eight children in declaration order and calls the private constructor only once all are
 * found, so every field is non-null afterward. Unlike the other bindings in this document,
 * rootView is public, so callers can read it directly as well as through getRoot.
 */
package unnamed;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.SeekBar;
import android.widget.TextView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import com.dorvira.alsong.R;

/**
 * View binding of fragment_lyric_edit: the play bar above the lyric editor.
 */
public final class FragmentLyricEditBinding implements ViewBinding {
    public final LinearLayout rootView;

    public final ImageView playbarAlbumart;

    public final TextView songNameTv;

    public final TextView songAlbumTv;

    public final ImageView btnPlay;

    public final ProgressBar curPlayBarProgress;

    public final TextView songStartTimeTv;

    public final SeekBar songPlaytimeSb;

    public final TextView songEndTimeTv;

    private FragmentLyricEditBinding(LinearLayout rootView, ImageView playbarAlbumart, TextView songNameTv, TextView songAlbumTv, ImageView btnPlay, ProgressBar curPlayBarProgress, TextView songStartTimeTv, SeekBar songPlaytimeSb, TextView songEndTimeTv) {
        this.rootView = rootView;
        this.playbarAlbumart = playbarAlbumart;
        this.songNameTv = songNameTv;
        this.songAlbumTv = songAlbumTv;
        this.btnPlay = btnPlay;
        this.curPlayBarProgress = curPlayBarProgress;
        this.songStartTimeTv = songStartTimeTv;
        this.songPlaytimeSb = songPlaytimeSb;
        this.songEndTimeTv = songEndTimeTv;
    }

    @Override
    public LinearLayout getRoot() {
        return rootView;
    }

    public static FragmentLyricEditBinding inflate(LayoutInflater inflater) {
        // Null parent and no attach: the root comes back standalone, without layout params from a
        // parent.
        return inflate(inflater, null, false);
    }

    public static FragmentLyricEditBinding inflate(LayoutInflater inflater, ViewGroup parent, boolean attachToParent) {
        // Inflation never attaches; the explicit addView below does that, and it needs a non-null
        // parent when attachToParent is true.
        View root = inflater.inflate(R.layout.fragment_lyric_edit, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return FragmentLyricEditBinding.bind(root);
    }

    /**
     * Looks up each view in turn; the first one missing is named in the exception.
     */
    public static FragmentLyricEditBinding bind(View rootView) {
        int id;
        // Each failed lookup breaks out of this labelled block with id set to the missing view,
        // skipping the return.
        missingId: {
            id = R.id.playbar_albumart;
            ImageView playbarAlbumart = ViewBindings.findChildViewById(rootView, id);
            if (playbarAlbumart == null) {
                break missingId;
            }
            id = R.id.song_name_tv;
            TextView songNameTv = ViewBindings.findChildViewById(rootView, id);
            if (songNameTv == null) {
                break missingId;
            }
            id = R.id.song_album_tv;
            TextView songAlbumTv = ViewBindings.findChildViewById(rootView, id);
            if (songAlbumTv == null) {
                break missingId;
            }
            id = R.id.btn_play;
            ImageView btnPlay = ViewBindings.findChildViewById(rootView, id);
            if (btnPlay == null) {
                break missingId;
            }
            // If both the progress bar and the seek bar are absent, this check fails first, so
            // only cur_play_bar_progress is named.
            id = R.id.cur_play_bar_progress;
            ProgressBar curPlayBarProgress = ViewBindings.findChildViewById(rootView, id);
            if (curPlayBarProgress == null) {
                break missingId;
            }
            id = R.id.song_start_time_tv;
            TextView songStartTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (songStartTimeTv == null) {
                break missingId;
            }
            id = R.id.song_playtime_sb;
            SeekBar songPlaytimeSb = ViewBindings.findChildViewById(rootView, id);
            if (songPlaytimeSb == null) {
                break missingId;
            }
            id = R.id.song_end_time_tv;
            TextView songEndTimeTv = ViewBindings.findChildViewById(rootView, id);
            if (songEndTimeTv == null) {
                break missingId;
            }
            // Casting to LinearLayout throws ClassCastException if the inflated root is another
            // view type.
            return new FragmentLyricEditBinding((LinearLayout) rootView, playbarAlbumart, songNameTv, songAlbumTv, btnPlay, curPlayBarProgress, songStartTimeTv, songPlaytimeSb, songEndTimeTv);
        }
        // getResourceName gives the package:type/entry form, for example ending in
        // id/song_end_time_tv; an id unknown to these resources raises Resources.NotFoundException
        // instead.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
