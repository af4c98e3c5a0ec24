package com.tnkfactory.ad;

/**
 * A stand-in for the Tnk ad SDK's interstitial callback (not served by any registry).
 */
public interface TnkAdListener {
    void onClose(int type);

    void onShow();

    void onFailure(int errCode);

    void onLoad();
}
