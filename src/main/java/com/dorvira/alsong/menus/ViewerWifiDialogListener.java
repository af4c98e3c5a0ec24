package com.dorvira.alsong.menus;

import android.content.DialogInterface;

import unnamed.Prefs;

/** The mobile data question of the preview: yes allows mobile data and loads the lyric. */
final class ViewerWifiDialogListener implements DialogInterface.OnClickListener {
    final AlsongSearchLyricViewer viewer;

    ViewerWifiDialogListener(AlsongSearchLyricViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Prefs.putBooleanPref(viewer, "use3g", true);
            viewer.checkNetworkAndLoad();
        }
    }
}
