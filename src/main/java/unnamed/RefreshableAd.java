package unnamed;

/**
 * An ad view whose auto refresh MaxAdManager starts and stops.
 */
public interface RefreshableAd {
}
