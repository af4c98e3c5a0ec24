package unnamed;

import com.dorvira.alsong.lyricedit.SyncLyricEditActivity;

/**
 * Members injector of SyncLyricEditActivity: sets its injected lyric filter.
 */
public final class SyncLyricEditActivityInjector {
    private SyncLyricEditActivityInjector() {
    }

    public static void injectMembers(SyncLyricEditActivity instance, LyricFilterUseCase getLyricFilteredMaliciousWords) {
        instance.setGetLyricFilteredMaliciousWords(getLyricFilteredMaliciousWords);
    }
}
