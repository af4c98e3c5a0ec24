package com.dorvira.alsong.menus;

import android.content.DialogInterface;

/** No valid Twitter account: yes opens the settings' Twitter account page. */
final class AccountCallback implements DialogInterface.OnClickListener {
    final TwitSongInfoPage page;

    AccountCallback(TwitSongInfoPage page) {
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
