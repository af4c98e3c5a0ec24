package com.dorvira.alsong.menus;

import android.content.DialogInterface;

/** No Wi-Fi while mobile data is off: yes opens the settings' options, where mobile data is allowed. */
final class WifiCallback implements DialogInterface.OnClickListener {
    final TwitSongInfoPage page;

    WifiCallback(TwitSongInfoPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            page.openTwitterSetting();
        }
    }
}
