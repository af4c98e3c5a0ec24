package com.dorvira.alsong.ui;

import com.dorvira.alsong.database.MusicLibrary;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;

/** The daily statistics' library part (on its own thread): how many songs the library holds. */
class GaStatsRunnable implements Runnable {
    final AlsongTabActivity activity;

    GaStatsRunnable(AlsongTabActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        ArrayList<MusicElement> songs = new ArrayList<MusicElement>();
        MusicLibrary.getInstance(activity).loadAllSongs(songs);
        activity.app.trackEvent("MyMusic_Count", String.valueOf(songs.size()));
    }
}
