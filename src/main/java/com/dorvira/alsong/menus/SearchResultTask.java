/*
 * Fetches the matching lyrics on a worker thread, then, on the main thread, swaps the loading view
 * for either the filled list or the no-result view. The query uses the screen's title and artist,
 * with the song's duration as the play time.
 */
package com.dorvira.alsong.menus;

import android.os.AsyncTask;
import android.view.View;
import android.widget.ArrayAdapter;

import com.dorvira.alsong.R;
import com.dorvira.alsong.lyric.LyricApi;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.List;

import unnamed.Lyric;

/** Loads the first page of lyrics matching the title and artist into the result list. */
final class SearchResultTask extends AsyncTask<Void, Void, List<Lyric>> {
    final AlsongSearchLyricResult activity;

    SearchResultTask(AlsongSearchLyricResult activity, byte unused) {
        this.activity = activity;
    }

    @Override
    protected List<Lyric> doInBackground(Void... voids) {
        // With no song the play time is 0, and a negative parse result is clamped to 0, so a
        // duration of "215000" passes through as is while one that gives -1 becomes 0.
        long playtime = activity.musicItem == null ? 0 : Math.max(MusicElement.parseIntOrNegative(activity.musicItem.duration), 0);
        return LyricApi.INSTANCE.searchLyrics(activity.songTitle, activity.songArtist, playtime, 1);
    }

    @Override
    protected void onPostExecute(List<Lyric> lyrics) {
        // Both outcomes hide the loading view, so it is hidden before the branch.
        activity.loadingView.setVisibility(View.GONE);
        // A null list is treated like an empty one, and both show the no-result view instead of
        // the list.
        if (lyrics == null || lyrics.isEmpty()) {
            activity.resultList.setVisibility(View.GONE);
            activity.noResultView.setVisibility(View.VISIBLE);
            return;
        }
        activity.noResultView.setVisibility(View.GONE);
        activity.resultList.setVisibility(View.VISIBLE);
        // Each run sets a new adapter on the list; rows use the result row layout, and its text
        // view is filled in getView below.
        activity.resultList.setAdapter(new ArrayAdapter<Lyric>(activity, R.layout.search_lyric_result_row, R.id.SearchResultRowText, lyrics) {
            @Override
            public android.view.View getView(int position, android.view.View convertView, android.view.ViewGroup parent) {
                // The base getView inflates or reuses the row and writes the item's toString into
                // the text view; that text is then replaced with "title - artist", for example
                // "Song - Singer".
                android.view.View row = super.getView(position, convertView, parent);
                Lyric lyric = getItem(position);
                ((android.widget.TextView) row.findViewById(R.id.SearchResultRowText)).setText(lyric.getTitle() + " - " + lyric.getArtist());
                return row;
            }
        });
    }
}
