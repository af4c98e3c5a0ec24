package com.dorvira.alsong.menus;

import android.view.View;

/** The no-Wi-Fi view's button asks whether mobile data may be used. */
final class NoWifiClickListener implements View.OnClickListener {
    final AlsongSearchLyricViewer viewer;

    NoWifiClickListener(AlsongSearchLyricViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    public void onClick(View view) {
        viewer.wifiDialog.show();
    }
}
