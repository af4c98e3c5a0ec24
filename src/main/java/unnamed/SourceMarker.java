package unnamed;

/**
 * An ad that has a view of its own (MaxAdManager.getAdView).
 */
public interface SourceMarker {
}
