package unnamed;

import com.dorvira.alsong.service.PlaybackController;

public final class ShuffleClickTracker {
    public static final ShuffleClickTracker INSTANCE = new ShuffleClickTracker();

    public final void onShuffleClick() {
        PlayerHolder.Companion.getInstance().toggleShuffle();
        // The queue is pushed again after the toggle so the controller gets it as it stands now.
        NowPlayingQueue nowPlayingQueue = PlayerManager.INSTANCE.getCurrentQueue();
        if (nowPlayingQueue != null) {
            PlaybackController.Companion.getInstance().setQueue(nowPlayingQueue.getSongs(), nowPlayingQueue.getCurrentIndex());
        }
        // Read after toggling, so the event records the new setting.
        boolean shuffle = ShuffleSettings.INSTANCE.isEnabled();
        AnalyticsHolder.analytics.logEvent("shuffle_click", BundleUtils.bundleOf(Pairs.of("set", shuffle ? "on" : "off")));
    }
}
