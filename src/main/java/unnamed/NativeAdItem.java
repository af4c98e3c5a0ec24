package unnamed;

import com.applovin.mediation.MaxAd;

/**
 * One loaded native ad; used once it has been rendered into a view.
 */
public final class NativeAdItem {
    public final MaxAd ad;
    public boolean used = false;

    public NativeAdItem(MaxAd ad) {
        this.ad = ad;
    }
}
