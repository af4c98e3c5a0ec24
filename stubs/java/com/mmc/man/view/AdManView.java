package com.mmc.man.view;

import android.content.Context;
import android.os.Handler;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.mmc.man.AdCodeListener;
import com.mmc.man.AdListener;
import com.mmc.man.data.AdData;

/**
 * Stand-in for the ad SDK's (com.mmc.man, not served by any registry) banner view. There is no ad
 * server here, so every request ends in onAdFailure (onAdFailCode for a code listener), posted on
 * the handler the caller gives.
 */
public class AdManView extends RelativeLayout {
    private AdData adData;
    private AdListener listener;
    private AdCodeListener codeListener;
    private boolean destroyed = false;

    public AdManView(Context context) {
        super(context);
    }

    /** the SDK's start for an app (its context and the handler its answers are posted on): nothing to prepare without an ad server */
    public static void init(Context context, Handler handler) {
    }

    public void setData(AdData adData, AdListener listener) {
        this.adData = adData;
        this.listener = listener;
    }

    public void setData(AdData adData, AdCodeListener codeListener) {
        this.adData = adData;
        this.codeListener = codeListener;
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void request(Handler handler) {
        if (!destroyed && codeListener != null) {
            final AdCodeListener target = codeListener;
            handler.post(() -> target.onAdFailCode(this, "-1", "banner", "no ad", null));
            return;
        }
        if (destroyed || listener == null) {
            return;
        }
        final AdListener target = listener;
        final String name = adData != null ? adData.adName : null;
        handler.post(() -> target.onAdFailure(this, "request", "no ad", name, null));
    }

    public void addBannerView(ViewGroup container) {
        if (getParent() == null) {
            container.addView(this);
        }
    }

    public void destroy() {
        destroyed = true;
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
    }
}
