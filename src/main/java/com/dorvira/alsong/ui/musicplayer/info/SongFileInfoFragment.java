/*
 * Builds the file tab in code: a vertical list of rows inside a scroll view, filled from the
 * parcelable "song" argument, each row pairing a header from song_info_headers with a value.
 */
package com.dorvira.alsong.ui.musicplayer.info;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.wrapper.MusicElement;

import java.io.File;

import unnamed.ViewUtils;

/** The song info screen's file tab: the "song" argument's title, artist, album, file size and path (the info page's rows). */
public class SongFileInfoFragment extends Fragment {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With no arguments or no song, the tab is an empty scroll view.
        MusicElement song = getArguments() == null ? null : (MusicElement) getArguments().getParcelable("song");
        ScrollView scroll = new ScrollView(getActivity());
        LinearLayout rows = new LinearLayout(getActivity());
        rows.setOrientation(LinearLayout.VERTICAL);
        scroll.addView(rows);
        if (song != null) {
            // Headers are picked by index, so rows come out as title (1), artist (2), album (0),
            // size (7) and path (8); the array must hold at least nine entries.
            String[] headers = getResources().getStringArray(R.array.song_info_headers);
            addRow(inflater, rows, headers[1], song.title);
            addRow(inflater, rows, headers[2], ViewUtils.formatArtist(song.artist));
            addRow(inflater, rows, headers[0], song.album);
            // Without a source, the track id text is used as the path.
            String path = song.source != null ? song.source : song.trackIdText;
            // File.length gives 0 for a file that does not exist; a null path leaves the size
            // empty.
            addRow(inflater, rows, headers[7], path == null ? "" : ViewUtils.formatFileSize(new File(path).length()));
            addRow(inflater, rows, headers[8], path);
        }
        return scroll;
    }

    private static void addRow(LayoutInflater inflater, LinearLayout rows, String title, String value) {
        // Inflated with rows as parent but not attached, so it takes rows' layout params; addView
        // then adds it.
        View row = inflater.inflate(R.layout.song_info_view_row, rows, false);
        ((TextView) row.findViewById(R.id.SongInfoRowTitle)).setText(title);
        ((TextView) row.findViewById(R.id.SongInfoRowContents)).setText(value);
        rows.addView(row);
    }
}
