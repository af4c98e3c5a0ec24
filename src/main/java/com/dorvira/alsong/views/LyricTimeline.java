package com.dorvira.alsong.views;

import com.dorvira.alsong.lyric.LyricApi;

import java.util.ArrayList;
import java.util.List;

/** A song's synced lyrics (the lyric server's timed lines), read at a playback position. */
public class LyricTimeline {
    private final List<LyricApi.LyricLine> lines;

    public LyricTimeline(List<LyricApi.LyricLine> lines) {
        this.lines = lines != null ? lines : new ArrayList<LyricApi.LyricLine>();
    }

    /**
     * The texts from the line playing at position on: the current line's texts first, then the
     * next lines', three at most. Before the first line nothing is shown.
     */
    public final LyricLines getLinesAt(int position) {
        LyricLines result = new LyricLines();
        result.timeNow = position;
        int current = -1;
        for (int i = 0; i < lines.size() && lines.get(i).getTimestamp() <= position; i++) {
            current = i;
        }
        if (current < 0) {
            return result;
        }
        result.timeMax = current + 1 < lines.size() ? lines.get(current + 1).getTimestamp()
                : Math.max(position, lines.get(current).getTimestamp()) + 5000;
        int filled = 0;
        for (int i = current; i < lines.size() && filled < 3; i++) {
            LyricApi.LyricLine line = lines.get(i);
            for (int textIndex = 0; textIndex < line.getLineCount() && filled < 3; textIndex++, filled++) {
                String text = line.getLine(textIndex);
                long start = line.getTimestamp();
                if (filled == 0) {
                    result.line1 = text;
                    result.start1 = start;
                } else if (filled == 1) {
                    result.line2 = text;
                    result.start2 = start;
                } else {
                    result.line3 = text;
                    result.start3 = start;
                }
            }
        }
        return result;
    }

    /** The lines as the older screens' LyricTokens, in time order. */
    public final List<com.dorvira.alsong.utils.LyricToken> getTokens() {
        return com.dorvira.alsong.lyric.LyricController.toTokens(lines);
    }
}
