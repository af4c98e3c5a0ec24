package com.dorvira.alsong.views;

import android.os.Handler;
import android.os.Message;

/**
 * Shows the lines of the loaded lyric at the player's position, in the chosen line mode (auto:
 * as many lines as the playing lyric line has).
 */
class LyricHandlerCallback implements Handler.Callback {
    private final OverlayView view;

    LyricHandlerCallback(OverlayView view) {
        this.view = view;
    }

    @Override
    public boolean handleMessage(Message msg) {
        LyricTimeline lyric = view.currentLyric;
        if (lyric == null || !view.isOverlayShown()) {
            return true;
        }
        LyricLines lines = lyric.getLinesAt(view.service.getCurrentPosition());
        int mode = view.settings.lineMode;
        if (mode == 0) {
            mode = 1;
            if (lines.start1 == lines.start2 && lines.line2 != null && !"".equals(lines.line2)) {
                mode++;
                if (lines.start1 == lines.start3 && lines.line3 != null && !"".equals(lines.line3)) mode++;
            }
        }
        view.setLyrics(mode, lines);
        return true;
    }
}
