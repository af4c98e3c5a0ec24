package unnamed;

/**
 * An ad that MaxAdManager.loadAd can load.
 */
public interface LoadableAd {
}
