package com.mmc.man;

/**
 * Stand-in for the ad SDK's (com.mmc.man, not served by any registry) banner listener: the
 * callbacks the app implements.
 */
public interface AdListener {
    void onAdEvent(Object appCode, String callbackType, String callbackResult, String iu, String network);

    void onAdError(Object appCode, String callbackType, String callbackResult, String iu, String network);

    void onAdSuccess(Object appCode, String callbackType, String callbackResult, String iu, String network);

    void onAdFailure(Object appCode, String callbackType, String callbackResult, String iu, String network);
}
