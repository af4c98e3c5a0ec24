/*
 * Extends the ad SDK's AdsAdapter through two hooks. onCreateView inflates the ad row, and
 * onBindView passes each ad to a shared helper.
 */
package com.zenrovel.sdk.cashbutton.ui.feed.adapter;

import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.zenrovel.sdk.cashbutton.R;
import com.zenrovel.sdk.cashbutton.core.common.ZenviTecBenefitHelper;
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd;
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView;

/** The benefit feed's ad rows: the SDK's native ad row, bound by ZenviTecBenefitHelper.viewBind. */
public class FeedCustomAdsAdapterForJava extends AdsAdapter<AdsAdapter.NativeAdViewHolder> {

    @Override
    public NativeAdView onCreateView(ViewGroup parent) {
        // The cast needs the row layout's root to be a NativeAdView. The row is inflated without
        // attaching, as list rows must be.
        return (NativeAdView) LayoutInflater.from(parent.getContext()).inflate(R.layout.avtcb_ly_list_row_native_ad_layout, parent, false);
    }

    @Override
    public void onBindView(NativeAdView view, NativeAd nativeAd) {
        // Binding uses the row's own context; the final argument is passed as null.
        ZenviTecBenefitHelper.viewBind(view.getContext(), view, nativeAd, null);
    }
}
