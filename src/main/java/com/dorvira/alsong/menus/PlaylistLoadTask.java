package com.dorvira.alsong.menus;

import android.os.AsyncTask;

/**
 * Takes the songs to add from the screen's current intent (off the main thread) and queues the
 * playlist query. While it runs, a resume only marks a load as pending (resumed).
 */
class PlaylistLoadTask extends AsyncTask<Boolean, Void, Void> {
    final SelectPlaylistForAdd activity;

    PlaylistLoadTask(SelectPlaylistForAdd activity, byte unused) {
        this.activity = activity;
    }

    @Override
    protected void onPreExecute() {
        activity.resumed = true;
        activity.intent = activity.getIntent();
    }

    @Override
    protected Void doInBackground(Boolean... params) {
        SelectPlaylistForAdd.prepareSongList(activity);
        return null;
    }
}
