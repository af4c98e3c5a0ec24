package com.dorvira.alsong.views;

import android.os.AsyncTask;

import com.dorvira.alsong.wrapper.MusicElement;

import unnamed.PathUtil;

/**
 * Loads the viewer's song's lyric: the cache or the file's .lrc, then the lyric server by the
 * file's key, then a search by title and artist; the outcome's status panel shows at the end.
 */
final class LyricLoadTask extends AsyncTask<Void, Void, Integer> {
    final LyricViewer viewer;

    LyricLoadTask(LyricViewer viewer) {
        this.viewer = viewer;
    }

    @Override
    protected void onPreExecute() {
        viewer.resetLyrics();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        MusicElement song = viewer.currentMusic;
        if (song == null || song.source == null) {
            return 1;
        }
        String key = PathUtil.getFileMd5(song.source);
        if (key == null) {
            return 5;
        }
        int result = LyricViewer.loadLocalLyric(viewer, key, song.source);
        if (result == -1) {
            result = viewer.fetchLyric(key);
        }
        if (result == 1 && song.title != null && song.artist != null) {
            result = LyricViewer.searchLyricByTitle(viewer, song.title, song.artist, key);
        }
        return result;
    }

    @Override
    protected void onPostExecute(Integer result) {
        LyricViewer.clearPendingTask(viewer);
        viewer.showStatus(result);
    }

    /** Starts a load of the viewer's song again (the panels' retry and use-mobile-data buttons). */
    static void reload(LyricViewer viewer) {
        viewer.loadAborted = false;
        viewer.pendingTask = new LyricLoadTask(viewer);
        viewer.pendingTask.execute();
    }
}
