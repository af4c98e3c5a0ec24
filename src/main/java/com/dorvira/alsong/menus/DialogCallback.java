package com.dorvira.alsong.menus;

import android.content.DialogInterface;

/** The share page's message dialogs: their one button closes them. */
final class DialogCallback implements DialogInterface.OnClickListener {
    final TwitSongInfoPage page;

    DialogCallback(TwitSongInfoPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
