package com.dorvira.alsong.menus;

/** Puts the song's tweet text in the editor once it is made. */
final class ShortcutSongTask implements Runnable {
    final TwitSongInfoPage page;

    ShortcutSongTask(TwitSongInfoPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (page.makeViewProgressDialog != null && page.makeViewProgressDialog.isShowing()) {
            page.makeViewProgressDialog.dismiss();
        }
        page.tweetInput.setText(page.shortcutData);
        page.updateLengthCounter();
    }
}
