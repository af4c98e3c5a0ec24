/*
 * Suspend-style entry point that passes the int straight to countRepo.seekTo and returns
 * Unit.INSTANCE without ever suspending.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public final class CountUpdater {
    public final PlaybackControl countRepo;

    public CountUpdater(PlaybackControl countRepo) {
        Intrinsics.checkNotNullParameter(countRepo, "countRepo");
        this.countRepo = countRepo;
    }

    public Object updateCount(int i, kotlin.coroutines.Continuation<? super Unit> continuation) {
        this.countRepo.seekTo(i);
        return Unit.INSTANCE;
    }
}
