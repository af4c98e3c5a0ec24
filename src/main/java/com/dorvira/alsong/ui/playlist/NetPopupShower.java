package com.dorvira.alsong.ui.playlist;

import android.content.Context;

import unnamed.ViewUtils;

/** Keeps when the recently-added playlist was last shown (recent_playlist_last_displayed_date). */
final class NetPopupShower {
    static void setLastDisplayedDate(Context context, long time) {
        ViewUtils.getPreferences(context).edit().putLong("recent_playlist_last_displayed_date", time).apply();
    }
}
