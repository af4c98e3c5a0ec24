package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd

/** The rows of ads an ad network fills: the network's renderer draws into the row; an unfilled row stays hidden. */
class SdkAdsAdapter {
    fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder =
        object : RecyclerView.ViewHolder(FrameLayout(parent.context).apply { visibility = View.GONE }) {}

    fun onBindViewHolder(holder: RecyclerView.ViewHolder, sdkRenderer: SdkRenderer?, nativeAd: NativeAd) {
        val container = holder.itemView as FrameLayout
        container.removeAllViews()
        if (sdkRenderer == null) {
            container.visibility = View.GONE
        } else {
            sdkRenderer.render(container)
            container.visibility = View.VISIBLE
        }
    }
}
