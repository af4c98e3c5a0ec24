/*
 * Adapts the generic loader interface to app-open ad requests. loadAd casts its arguments and
 * calls eli, which returns at once when eli_2.eli(codeId, request, listener) returns true.
 * Otherwise it builds an AdSlot from the request, records the request timeout in DbA and hands a
 * loadSplashAd task, the wrapped listener and the slot to eli_2.eli.
 */
package com.bytedance.sdk.openadsdk.ui;

import android.text.TextUtils;

import com.bytedance.sdk.openadsdk.AdSlot;
import com.bytedance.sdk.openadsdk.api.PAGRequest;
import com.bytedance.sdk.openadsdk.api.factory.IADLoader;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenAdLoadListener;
import com.bytedance.sdk.openadsdk.api.open.PAGAppOpenRequest;
import com.bytedance.sdk.openadsdk.common.MGA;
import com.bytedance.sdk.openadsdk.eli.eli_2;

class eli$1 implements IADLoader {
    private int DbA;
    final eli this$0;

    // Static access to the timeout stored by the last load request.
    public static int eli(eli$1 loader) {
        return loader.DbA;
    }

    public void eli(String codeId, final PAGAppOpenRequest request, final PAGAppOpenAdLoadListener listener) {
        if (eli_2.eli(codeId, request, listener)) {
            return;
        }
        AdSlot.Builder builder = new AdSlot.Builder();
        eli_2.eli(builder, request);
        // The bid is set only when the ad string is non-empty, so a null or empty one leaves the
        // builder without a bid.
        if (!TextUtils.isEmpty(request.getAdString())) {
            builder.withBid(request.getAdString());
        }
        final AdSlot build = builder.setCodeId(codeId).setRequestExtraMap(request.getExtraInfo()).build();
        // Set before dispatch so the static accessor returns this request's timeout; each call
        // overwrites the previous value.
        DbA = request.getTimeout();
        final com.bytedance.sdk.openadsdk.eli.aGH.eli loadListener = new com.bytedance.sdk.openadsdk.eli.aGH.eli(listener);
        eli_2.eli(new eli$1$1(this, "loadSplashAd", loadListener, build), loadListener, build);
    }

    public eli$1(eli outer) {
        this$0 = outer;
    }

    @Override
    public void loadAd(String codeId, PAGRequest request, MGA listener) {
        // Both casts throw ClassCastException when the caller passes a request or listener of
        // another type.
        eli(codeId, (PAGAppOpenRequest) request, (PAGAppOpenAdLoadListener) listener);
    }
}
