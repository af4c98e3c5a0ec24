package unnamed;

public final class CacheLimitUpdater {
    public static final CacheLimitUpdater INSTANCE = new CacheLimitUpdater();

    public final void updateCacheLimit(int i) {
        MediaPlayerManager2 instance = MediaPlayerManager2.Companion.getInstance();
        Integer videoWidth = instance.getVideoWidth();
        int intValue = videoWidth != null ? videoWidth.intValue() : 0;
        Number videoHeight = instance.getVideoHeight();
        // videoWidth + i is clamped to at least 0 and at most videoHeight − 1000 (never below 0).
        // Example: 4500 + 200 with height 5000 gives 4000. With no height there is no upper bound.
        PlayerHolder.Companion.getInstance().setPosition(MathUtils.min(MathUtils.max(intValue + i, 0), videoHeight != null ? MathUtils.max(videoHeight.intValue() - 1000, 0) : Integer.MAX_VALUE));
    }
}
