package com.dorvira.alsong.menus;

import android.view.View;

import unnamed.DataTypeChecker;

/**
 * The search page's search button: keeps the edited title and artist for the song, then searches
 * when the network may be used; without Wi-Fi and mobile data allowed it asks about mobile data,
 * and with no connection at all it says so.
 */
final class NetPopupCloseCallback implements View.OnClickListener {
    final AlsongSearchLyricPage page;

    NetPopupCloseCallback(AlsongSearchLyricPage page) {
        this.page = page;
    }

    @Override
    public void onClick(View view) {
        if (page.musicItem == null) {
            return;
        }
        page.songTitle = page.titleEdit.getText().toString().trim();
        page.songArtist = page.artistEdit.getText().toString().trim();
        AlsongSearchLyricPage.tokenCache.put(page.musicItem.trackIdText, new String[] {page.songTitle, page.songArtist});
        AlsongSearchLyricPage.hideKeyboard(page);
        boolean wifi = DataTypeChecker.isWifiConnected(page);
        if (!wifi && !DataTypeChecker.isMobileDataAllowed(page)) {
            page.wifiDialog.show();
        } else if (!DataTypeChecker.isNetworkAllowed(page)) {
            page.mobileDialog.show();
        } else {
            page.searchTask = new SearchPageTask(page);
            page.searchTask.execute();
        }
    }
}
