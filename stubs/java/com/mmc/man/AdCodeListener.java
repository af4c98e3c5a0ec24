package com.mmc.man;

/**
 * Stand-in for the ad SDK's (com.mmc.man, not served by any registry) banner listener that reports
 * the answer's codes (the reward-CPC banner's callback): success, events (click, close), the
 * permission-setting request, failure and error.
 */
public interface AdCodeListener {
    void onAdSuccessCode(Object view, String errorCode, String type, String status, String jsonDataString);

    void onAdEvent(Object view, String eventType, String type, String status, String jsonDataString);

    void onPermissionSetting(Object view, String filterName);

    void onAdFailCode(Object view, String errorCode, String type, String status, String jsonDataString);

    void onAdErrorCode(Object view, String errorCode, String type, String status, String failingUrl);
}
