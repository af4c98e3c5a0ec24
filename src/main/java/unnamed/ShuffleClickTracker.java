/*
 * Handles a shuffle click. It toggles shuffle and pushes the current queue's songs and index to
 * PlaybackController when a queue exists. It then logs "shuffle_click" with set on or off.
 */
package unnamed;

import androidx.core.os.BundleKt;

import kotlin.TuplesKt;

import com.dorvira.alsong.service.PlaybackController;

public final class ShuffleClickTracker {
    public static final ShuffleClickTracker INSTANCE = new ShuffleClickTracker();

    public static void onShuffleClick() {
        PlayerHolder.getInstance().toggleShuffle();
        NowPlayingQueue nowPlayingQueue = PlayerManager.INSTANCE.getCurrentQueue();
        if (nowPlayingQueue != null) {
            PlaybackController.Companion.getInstance().setQueue(nowPlayingQueue.getSongs(), nowPlayingQueue.getCurrentIndex());
        }
        // Read after the toggle, so the logged value is the new shuffle setting.
        boolean shuffle = PlayerSettings.isEnabled();
        Analytics.INSTANCE.logEventWithParams("shuffle_click", BundleKt.bundleOf(TuplesKt.to("set", shuffle ? "on" : "off")));
    }
}
