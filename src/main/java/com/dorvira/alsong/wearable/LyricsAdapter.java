/*
 * Builds one list row per LyricLine of the activity's lyrics, reusing a recycled row when the
 * ListView offers one. A row is styled as highlighted when its LyricLine is among the lines of the
 * TimedLyrics returned by getCurrentLine(). The style is set only in getView, so the highlight
 * moves only when rows are rebuilt.
 */
package com.dorvira.alsong.wearable;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.dorvira.alsong.R;
import com.dorvira.alsong.wearable.lyrics.LyricLine;
import com.dorvira.alsong.wearable.lyrics.TimedLyrics;

/** The rows of the lyrics screen; the rows of the current line are highlighted. */
class LyricsAdapter extends BaseAdapter {
    private final LyricsActivity activity;

    LyricsAdapter(LyricsActivity activity, byte unused) {
        this.activity = activity;
    }

    @Override
    public int getCount() {
        // With no lyrics yet, the list is empty.
        return activity.lyrics != null ? activity.lyrics.lines.size() : 0;
    }

    @Override
    public LyricLine getItem(int position) {
        return activity.lyrics.lines.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A recycled row was inflated from this same layout, so it already has lyricsText; both
        // text and style are set again below, so nothing of its old row carries over.
        View view = convertView != null ? convertView
                : LayoutInflater.from(activity).inflate(R.layout.wear_lyrics_item, parent, false);
        TextView text = (TextView) view.findViewById(R.id.lyricsText);
        LyricLine line = getItem(position);
        text.setText(line.text);
        TimedLyrics current = activity.getCurrentLine();
        // This is an identity match: LyricLine keeps Object.equals, and each LyricLine is put as
        // one object into both its TimedLyrics' lines and the Lyrics' lines.
        text.setTextAppearance(activity, current != null && current.lines.contains(line)
                ? R.style.LyricsFont_Highlight : R.style.LyricsFont);
        return view;
    }
}
