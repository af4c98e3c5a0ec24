/*
 * Shows the settings list and routes each row tap by its view id: four rows call the matching host
 * callback, and the folder-scan row starts another settings screen. The five callback fields are
 * never set here, so whoever creates the fragment must fill them before it resumes or a row is
 * tapped; otherwise the call throws a NullPointerException.
 */
package com.dorvira.alsong.ui.setting;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dorvira.alsong.R;

/**
 * The old settings list: each row opens its page through the host's callbacks (version, Bugs
 * login, notices, options); the folder-scan row opens the host on its folder-scan page (goFragment 8).
 */
public class SettingsFragment extends Fragment implements View.OnClickListener {
    OptionsCallback versionListener;
    BugsLoginCallback bugsLoginListener;
    NoticeCallback noticeListener;
    OptionsPageCallback optionsListener;
    SettingsCallback tabListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.setting_list, container, false);
        view.findViewById(R.id.setting_row_version).setOnClickListener(this);
        view.findViewById(R.id.setting_row_bugs_login).setOnClickListener(this);
        view.findViewById(R.id.setting_row_notice).setOnClickListener(this);
        view.findViewById(R.id.setting_row_options).setOnClickListener(this);
        view.findViewById(R.id.setting_row_folder_scan).setOnClickListener(this);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Set on every resume, not only the first, so the list's title comes back after a page has
        // set its own.
        tabListener.setToolbarTitle(getString(R.string.setting_top_text));
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.setting_row_version) {
            versionListener.openOptions();
        } else if (id == R.id.setting_row_bugs_login) {
            bugsLoginListener.showBugsLogin();
        } else if (id == R.id.setting_row_notice) {
            noticeListener.showNotice();
        } else if (id == R.id.setting_row_options) {
            optionsListener.showOptionsFragment();
        } else if (id == R.id.setting_row_folder_scan) {
            // Unlike the other rows, this starts a new SettingMainActivity instead of calling the
            // current host, and the extra picks its folder-scan page.
            startActivity(new Intent(getActivity(), SettingMainActivity.class).putExtra("goFragment", 8));
        }
    }
}
