package com.dorvira.alsong.menus;

import android.content.DialogInterface;

/** The no-connection notice of the search page: its one button closes it. */
final class NetPopupShower implements DialogInterface.OnClickListener {
    final AlsongSearchLyricPage page;

    NetPopupShower(AlsongSearchLyricPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
