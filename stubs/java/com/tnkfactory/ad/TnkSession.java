package com.tnkfactory.ad;

import android.app.Activity;
import android.content.Context;
import java.util.HashSet;
import java.util.Set;

/**
 * A stand-in for the Tnk ad SDK's session (not served by any registry). There is no ad network
 * here: a prepared placement has nothing to show, so showInterstitialAd reports a failure to its
 * listener (no fill); an unprepared placement reports the same.
 */
public final class TnkSession {
    public static final int NO_AD = -1;

    private static final Set<String> prepared = new HashSet<>();

    private TnkSession() {}

    public static void prepareInterstitialAd(Context context, String placementId) {
        prepared.add(placementId);
    }

    public static void showInterstitialAd(Activity activity, String placementId, TnkAdListener listener) {
        prepared.remove(placementId);
        if (listener != null) {
            listener.onFailure(NO_AD);
        }
    }
}
