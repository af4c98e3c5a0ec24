/*
 * Sends a tapped search result to the lyric preview screen, along with the lyric's id and the
 * screen's song, so the preview can attach that lyric to the song.
 */
package com.dorvira.alsong.menus;

import android.content.Intent;
import android.os.Parcelable;
import android.view.View;
import android.widget.AdapterView;

import unnamed.Lyric;

/** A result row opens the lyric's preview (request 113), which can save it for the song. */
final class ResultItemClickListener implements AdapterView.OnItemClickListener {
    final AlsongSearchLyricResult activity;

    ResultItemClickListener(AlsongSearchLyricResult activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The cast needs the list's adapter to hold Lyric items, as the result list's ArrayAdapter
        // does.
        Lyric lyric = (Lyric) parent.getItemAtPosition(position);
        activity.startActivityForResult(new Intent().setClassName(activity, "com.dorvira.alsong.menus.AlsongSearchLyricViewer")
                .putExtra("id", lyric.getId()).putExtra("item", (Parcelable) activity.musicItem), 113);
    }
}
