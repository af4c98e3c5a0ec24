package com.dorvira.alsong.menus;

import android.content.DialogInterface;

import unnamed.Prefs;

/** The mobile data question before a search: yes allows mobile data and searches. */
final class SearchPageWifiDialogListener implements DialogInterface.OnClickListener {
    final AlsongSearchLyricPage page;

    SearchPageWifiDialogListener(AlsongSearchLyricPage page) {
        this.page = page;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        if (which == DialogInterface.BUTTON_POSITIVE) {
            Prefs.putBooleanPref(page, "use3g", true);
            page.searchClickListener.onClick(page.searchButton);
        }
    }
}
