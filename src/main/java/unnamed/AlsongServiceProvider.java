package unnamed;

import com.squareup.moshi.Moshi;

/**
 * The app's services for code that is not injected: JSON and the lyric, info and stats APIs.
 */
public interface AlsongServiceProvider {
    LyricService getAlsongLyricService();

    Moshi getMoshi();

    AlsongInfoApi getAlsongInfoService();

    RematchApi getAlsongStatsService();
}
