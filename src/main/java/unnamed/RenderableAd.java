package unnamed;

/**
 * A native ad that MaxAdManager.createNativeAdView renders.
 */
public interface RenderableAd {
}
