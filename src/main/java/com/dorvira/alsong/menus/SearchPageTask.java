package com.dorvira.alsong.menus;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Parcelable;
import android.widget.Toast;

import com.dorvira.alsong.R;
import com.dorvira.alsong.lyric.LyricApi;
import com.dorvira.alsong.wrapper.MusicElement;

/**
 * Asks the lyric server how many lyrics match the title and artist, then opens the result list
 * with the count (request 112); a failure of the server is told in a toast.
 */
final class SearchPageTask extends AsyncTask<Void, Void, Integer> {
    final AlsongSearchLyricPage page;

    SearchPageTask(AlsongSearchLyricPage page) {
        this.page = page;
    }

    @Override
    protected void onPreExecute() {
        page.trySendDialog.show();
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        return LyricApi.INSTANCE.searchLyricCount(page.songTitle, page.songArtist, Math.max(MusicElement.parseIntOrNegative(page.musicItem.duration), 0));
    }

    @Override
    protected void onPostExecute(Integer count) {
        if (page.trySendDialog != null && page.trySendDialog.isShowing()) {
            page.trySendDialog.dismiss();
        }
        if (page.isFinishing()) {
            return;
        }
        if (count < 0) {
            Toast.makeText(page, R.string.search_lyric_3g_toast, Toast.LENGTH_SHORT).show();
            return;
        }
        page.startActivityForResult(new Intent(page, AlsongSearchLyricResult.class)
                .putExtra("title", page.songTitle).putExtra("artist", page.songArtist)
                .putExtra("count", (int) count).putExtra("item", (Parcelable) page.musicItem), 112);
    }
}
