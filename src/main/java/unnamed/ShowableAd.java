package unnamed;

/**
 * A full-screen ad that MaxAdManager.show shows and MaxAdManager.isReady checks.
 */
public interface ShowableAd {
}
