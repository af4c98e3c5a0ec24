/*
 * Pushes an updated song into the now-playing queue when one exists, then always posts a
 * LyricState.Pause event for it on the default EventBus.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import org.greenrobot.eventbus.EventBus;

import com.dorvira.alsong.common.Song;

public final class SongEventPublisher {
    public static final SongEventPublisher INSTANCE = new SongEventPublisher();

    public final void publishSong(Song song) {
        Intrinsics.checkNotNullParameter(song, "song");
        NowPlayingQueue queueC = PlayerManager.INSTANCE.getNowPlayingQueue();
        if (queueC != null) {
            // Without a queue the update is skipped, but the event is still posted.
            queueC.updateSong(song);
        }
        EventBus.getDefault().post(new LyricState.Pause(song));
    }
}
