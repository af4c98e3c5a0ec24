/*
 * Holds the Moshi instance and three Alsong service objects handed in at construction, and returns
 * them through the AlsongServiceProvider getters. Nothing is built or swapped here. All four
 * fields are final, so each getter returns the same object every time.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.squareup.moshi.Moshi;

public final class AlsongServices implements AlsongServiceProvider {

    public final LyricService alsongLyricService;

    public final Moshi moshi;

    public final AlsongInfoApi alsongInfoService;

    public final RematchApi alsongStatsService;

    public AlsongServices(Moshi moshi, AlsongInfoApi alsongInfoService, LyricService alsongLyricService, RematchApi alsongStatsService) {
        // Each dependency is required; a null argument fails at once, naming the parameter, before
        // any field is set.
        Intrinsics.checkNotNullParameter(moshi, "moshi");
        Intrinsics.checkNotNullParameter(alsongInfoService, "alsongInfoService");
        Intrinsics.checkNotNullParameter(alsongLyricService, "alsongLyricService");
        Intrinsics.checkNotNullParameter(alsongStatsService, "alsongStatsService");
        this.moshi = moshi;
        this.alsongInfoService = alsongInfoService;
        this.alsongLyricService = alsongLyricService;
        this.alsongStatsService = alsongStatsService;
    }

    @Override // unnamed.AlsongServiceProvider
    public LyricService getAlsongLyricService() {
        return this.alsongLyricService;
    }

    @Override // unnamed.AlsongServiceProvider
    public Moshi getMoshi() {
        return this.moshi;
    }

    @Override // unnamed.AlsongServiceProvider
    public AlsongInfoApi getAlsongInfoService() {
        return this.alsongInfoService;
    }

    @Override // unnamed.AlsongServiceProvider
    public RematchApi getAlsongStatsService() {
        return this.alsongStatsService;
    }
}
