package unnamed;

import com.applovin.mediation.nativeAds.MaxNativeAdLoader;

import java.util.ArrayList;

/**
 * The MAX loader of one NativeAd and the ads it has loaded, in load order.
 */
public final class NativeAdEntry {
    public final MaxNativeAdLoader loader;
    public final ArrayList<NativeAdItem> ads = new ArrayList<>();

    public NativeAdEntry(MaxNativeAdLoader loader) {
        this.loader = loader;
    }
}
