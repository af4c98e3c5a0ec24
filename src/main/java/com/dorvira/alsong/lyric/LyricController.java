/*
 * refresh bumps the load counter, resets song, tokens and currentLine, and tells the listener
 * first. It then fetches on a single background thread and posts the result to the main looper,
 * which drops it if a newer refresh started or the listener was unregistered. tick runs on the
 * main looper, reads tokens and currentLine there, and reposts itself until unregister removes it
 * or finds no listener. refresh does nothing without a listener, so register must come first;
 * register with immediate set does both.
 */
package com.dorvira.alsong.lyric;

import android.os.Handler;
import android.os.Looper;

import com.dorvira.alsong.broadcastreceiver.listener.MusicPlayerSongListener;
import com.dorvira.alsong.service.AlsongService;
import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.utils.LyricToken;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The player service's lyrics for the older player screen: refresh loads the playing song's lyric
 * through LyricApi (the cache, then the lyric server) and hands its lines to the registered
 * listener, or the lyric state when there is none (1 no lyric, 3 network failure, 6 service
 * notice); while a listener is registered the playing position goes to the service's playback
 * listeners and the current line to the listener, five times a second.
 */
public class LyricController {
    /**
     * Delay in ms between ticks.
     */
    private static final long TICK = 200L;

    private final AlsongService service;
    private final ExecutorService executor = Executors.newSingleThreadExecutor();
    private final Handler main = new Handler(Looper.getMainLooper());
    private MusicPlayerSongListener listener;
    private MusicElement song;
    private List<LyricToken> tokens;
    private int currentLine = -1;
    /**
     * Counts refresh calls that passed the null checks; each fetch keeps its number so only the
     * newest one's result is delivered.
     */
    private int loads;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            if (listener == null) {
                return;
            }
            int position = service.getCurrentPosition();
            // Each playback listener of the service gets the position through onVolumeChanged on
            // every tick, with or without a lyric.
            for (MusicPlayerSongListener playback : AlsongService.getPlaybackListeners(service)) {
                playback.onVolumeChanged(position);
            }
            if (tokens != null) {
                int line = -1;
                // The scan stops at the first token past the position; with timestamps 0, 5000,
                // 9000 and position 7000 line ends as 1, and it stays -1 before the first token.
                for (int i = 0; i < tokens.size() && tokens.get(i).getTimestamp() <= position; i++) {
                    line = i;
                }
                // The listener hears only of changes, not of every tick.
                if (line != currentLine) {
                    currentLine = line;
                    listener.onLyricLineChanged(song, line);
                }
            }
            // Reposts even while tokens is null, so the position keeps flowing during a load.
            main.postDelayed(this, TICK);
        }
    };

    public LyricController(AlsongService service) {
        this.service = service;
    }

    public void register(MusicPlayerSongListener listener, boolean immediate) {
        this.listener = listener;
        // Removing first keeps a repeated register from starting a second tick chain.
        main.removeCallbacks(tick);
        main.post(tick);
        if (immediate) {
            refresh();
        }
    }

    public void unregister(MusicPlayerSongListener listener) {
        // Only the listener that is registered can unregister; any other call is ignored.
        if (this.listener == listener) {
            this.listener = null;
            main.removeCallbacks(tick);
        }
    }

    public void refresh() {
        final MusicPlayerSongListener target = listener;
        final MusicElement current = service.getCurrentSong();
        if (target == null || current == null) {
            return;
        }
        final int load = ++loads;
        song = current;
        tokens = null;
        currentLine = -1;
        target.onLyricPrepare(current);
        target.onLyricLoading();
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The lines are read only for code 0, right after this fetch stored them in
                // LyricApi.
                final int code = LyricApi.INSTANCE.fetchLyrics(ServiceBinder.toSong(current));
                final List<LyricApi.LyricLine> lines = code == 0 ? LyricApi.INSTANCE.getLyricLines() : null;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        // A result from an older refresh, or one that arrives after unregister, is
                        // dropped.
                        if (listener == null || load != loads) {
                            return;
                        }
                        if (lines == null || lines.isEmpty()) {
                            // -3 maps to 3 and -6 to 6; anything else, including code 0 with no
                            // lines, maps to 1.
                            listener.onTagLyricLoaded(current, null, code == -3 ? 3 : code == -6 ? 6 : 1);
                            return;
                        }
                        List<LyricToken> list = toTokens(lines);
                        tokens = list;
                        listener.onLyricsLoaded(current, list);
                    }
                });
            }
        });
    }

    /** The lyric server's lines as the older screens' LyricTokens. */
    public static List<LyricToken> toTokens(List<LyricApi.LyricLine> lines) {
        List<LyricToken> list = new ArrayList<LyricToken>();
        if (lines != null) {
            for (LyricApi.LyricLine line : lines) {
                // Each token keeps the LyricLine itself, so later changes to that line show
                // through the token.
                list.add(new LineToken(line));
            }
        }
        return list;
    }

    /** A lyric server line as the screens' LyricToken. */
    private static final class LineToken implements LyricToken {
        private final LyricApi.LyricLine line;

        LineToken(LyricApi.LyricLine line) {
            this.line = line;
        }

        @Override
        public long getTimestamp() {
            return line.getTimestamp();
        }

        @Override
        public String getValue(int index) {
            return line.getLine(index);
        }

        @Override
        public int getCount() {
            return line.getLineCount();
        }

        @Override
        public boolean getFlag(int index) {
            // Out of range gives false, as isHighlighted falls back to it.
            return line.isHighlighted(index);
        }
    }
}
