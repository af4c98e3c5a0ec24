package unnamed;

import com.dorvira.alsong.lyricedit.SyncLyricEditActivity;

/**
 * Members injector of SyncLyricEditActivity: writes its lyric filter use case.
 */
public abstract class SyncLyricEditActivityInjector {
    public static void injectMembers(SyncLyricEditActivity instance, LyricFilterUseCase getLyricFilteredMaliciousWords) {
        instance.getLyricFilteredMaliciousWords = getLyricFilteredMaliciousWords;
    }
}
