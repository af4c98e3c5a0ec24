package com.dorvira.alsong.menus;

import android.content.DialogInterface;

/** The tweet was sent: closing the dialog closes the page. */
final class SuccessCallback implements DialogInterface.OnClickListener {
    final TwitSongInfoPage page;

    SuccessCallback(TwitSongInfoPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        page.finish();
    }
}
