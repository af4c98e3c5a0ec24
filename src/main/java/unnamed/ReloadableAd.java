package unnamed;

/**
 * An ad that MaxAdManager.load restarts with retry bounds and MaxAdManager.release resets.
 */
public interface ReloadableAd extends LoadableAd {
}
