/*
 * Runs on its own thread so the file hash and the database write stay off the main thread. It
 * reads the lyric kept by the viewer's LyricLoadTask, builds a JSON record with the artist passed
 * in, and stores it through LyricDbHelper. The outcome goes back to the viewer on the UI thread.
 */
package com.dorvira.alsong.menus;

import android.app.Activity;
import android.content.Intent;
import android.widget.Toast;

import com.dorvira.alsong.R;
import com.dorvira.alsong.api.alsongInfo.GetLyricsByLyricIdResponse;
import com.dorvira.alsong.lyric.LyricDbHelper;

import org.json.JSONException;
import org.json.JSONObject;

import unnamed.PathUtil;

/**
 * Saves the previewed lyric as the song's lyric (the lyric cache under the song file's key, as the
 * newer lyric viewer applies one) and closes the preview with "isOkay".
 */
final class AddToPlaylistThread extends Thread {
    final AlsongSearchLyricViewer viewer;
    final String artist;

    AddToPlaylistThread(AlsongSearchLyricViewer viewer, String artist) {
        this.viewer = viewer;
        this.artist = artist;
    }

    @Override
    public void run() {
        // The lyric stays null until LyricLoadTask has finished successfully, so a save before
        // then records nothing.
        GetLyricsByLyricIdResponse lyric = viewer.loadTask == null ? null : viewer.loadTask.lyric;
        // The key is the MD5 of the file at musicItem.source. With no music item there is no key
        // and nothing is saved.
        String key = viewer.musicItem == null ? null : PathUtil.getFileMd5(viewer.musicItem.source);
        boolean saved = false;
        if (lyric != null && key != null) {
            try {
                // The artist comes from the constructor argument, not from the loaded lyric, while
                // the title and the other fields come from the lyric.
                String json = new JSONObject().put("info_id", lyric.getLyricId()).put("title", lyric.getTitle())
                        .put("artist", artist).put("lyric", lyric.getLyric())
                        .put("register_first_name", lyric.getRegisterFirstName())
                        .put("register_name", lyric.getRegisterName()).toString();
                // A return of -1 from saveLyric counts as a failure, and any other value counts as
                // saved.
                saved = LyricDbHelper.Companion.getInstance().saveLyric(key, json) != -1;
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The result is copied into a final local so the anonymous Runnable can capture it.
        final boolean isOkay = saved;
        viewer.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOkay) {
                    Toast.makeText(viewer, R.string.search_lyric_viewer_selected_apply_toast, Toast.LENGTH_SHORT).show();
                }
                // The result code is RESULT_OK even when nothing was saved, so callers must read
                // "isOkay" to know the outcome.
                viewer.setResult(Activity.RESULT_OK, new Intent().putExtra("isOkay", isOkay));
                viewer.finish();
            }
        });
    }
}
