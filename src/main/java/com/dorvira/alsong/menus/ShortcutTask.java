package com.dorvira.alsong.menus;

import com.dorvira.alsong.R;

import unnamed.ViewUtils;

/** Makes the tweet's text for the song ("now listening" with its title and artist). */
final class ShortcutTask implements Runnable {
    final TwitSongInfoPage page;

    ShortcutTask(TwitSongInfoPage page) {
        this.page = page;
    }

    @Override
    public void run() {
        if (page.song != null) {
            page.shortcutData = page.getString(R.string.twit_song_info_text, page.song.title == null ? "" : page.song.title,
                    ViewUtils.formatArtist(page.song.artist));
        }
        page.runOnUiThread(page.shortcutSongTask);
    }
}
