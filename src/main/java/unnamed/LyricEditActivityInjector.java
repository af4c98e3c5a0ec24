package unnamed;

import com.dorvira.alsong.lyricedit.LyricEditActivity;

/**
 * Members injector of LyricEditActivity: sets its injected lyric filter.
 */
public final class LyricEditActivityInjector {
    private LyricEditActivityInjector() {
    }

    public static void injectMembers(LyricEditActivity instance, LyricFilterUseCase getLyricFilteredMaliciousWords) {
        instance.setGetLyricFilteredMaliciousWords(getLyricFilteredMaliciousWords);
    }
}
