package unnamed;

/**
 * An ad that MaxAdManager.destroy tears down.
 */
public interface DestroyableAd {
}
