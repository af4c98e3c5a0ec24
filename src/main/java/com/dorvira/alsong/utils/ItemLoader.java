package com.dorvira.alsong.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.dorvira.alsong.lyric.LyricApi;
import com.dorvira.alsong.service.ServiceBinder;
import com.dorvira.alsong.views.LyricTimeline;
import com.dorvira.alsong.wrapper.MusicElement;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads an older screen's item lyrics through the app's lyric loader (LyricApi: the cache, then
 * the lyric server by the file's MD5) on a background thread.
 */
public final class ItemLoader {
    private static final ExecutorService executor = Executors.newSingleThreadExecutor();

    private ItemLoader() {
    }

    public static void load(Context context, final MusicElement item, final LyricLoadListener listener) {
        final Handler main = new Handler(Looper.getMainLooper());
        executor.execute(new Runnable() {
            @Override
            public void run() {
                int code = LyricApi.INSTANCE.fetchLyrics(ServiceBinder.toSong(item));
                final LyricTimeline lyrics = code == 0 ? new LyricTimeline(LyricApi.INSTANCE.getLyricLines()) : null;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        listener.onLyricLoaded(item, lyrics);
                    }
                });
            }
        });
    }

    /** The lyric service's notice while it is closed (lyric state 6), and its times; null when none. */
    public static String getNotice() {
        return LyricApi.INSTANCE.serviceNoticeMessage();
    }

    public static String getStartTime() {
        return LyricApi.INSTANCE.serviceStartTime();
    }

    public static String getEndTime() {
        return LyricApi.INSTANCE.serviceEndTime();
    }
}
