/*
 * Shows the music folder scan page, whose single button opens the scan progress screen; the
 * fragment is that button's click listener.
 */
package com.dorvira.alsong.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvira.alsong.R;

/** The music folder scan page: its button scans the storage's music (the scan progress screen). */
public class MusicFolderScanFragment extends Fragment implements View.OnClickListener {
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_music_folder_scan, container, false);
        // The fragment handles this click itself, so onClick needs no id check while this is the
        // only view it listens to.
        view.findViewById(R.id.setting_scan_button).setOnClickListener(this);
        return view;
    }

    @Override
    public void onClick(View v) {
        startActivity(new Intent(getActivity(), MediaScannerProgressActivity.class));
    }
}
