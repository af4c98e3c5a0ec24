package unnamed;

import com.dorvira.alsong.lyricedit.LyricEditActivity;

/**
 * Members injector of LyricEditActivity: writes its lyric filter use case.
 */
public abstract class LyricEditActivityInjector {
    public static void injectMembers(LyricEditActivity instance, LyricFilterUseCase getLyricFilteredMaliciousWords) {
        instance.getLyricFilteredMaliciousWords = getLyricFilteredMaliciousWords;
    }
}
