/*
 * Shows native ads as a horizontally scrolling carousel that occupies one row of an outer
 * RecyclerView, and only when more than one ad is present. setAds feeds an inner ListAdapter that
 * diffs by ad id and hands view holder creation and binding to the shared AdsAdapter. Each card is
 * sized to 90% of the carousel width. Binding the outer row attaches that inner adapter to the
 * nested list and wires the more button, which logs an event and opens a dialog. A one-shot layout
 * listener, made in onCreateViewHolder, asks the UiRefresher to refresh the bound position after
 * the nested list's first layout.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.ad

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup

import androidx.fragment.app.FragmentManager
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView

import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedLowestPriceDialog
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView

class SpotlightedAdsAdapter(
    private val unitId: String,
    private val adsAdapter: AdsAdapter<*>,
    private val fragmentManager: FragmentManager,
    private val refresher: UiRefresher
) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    interface UiRefresher {
        fun onUiRefreshNeeded(position: Int)
    }

    /**
     * The position from the last bind; the layout listener consumes it and resets it to null, so
     * each bind triggers at most one refresh.
     */
    private var boundPosition: Int? = null
    /**
     * Created in onCreateViewHolder, attached at the next bind, then removed after its first
     * layout callback.
     */
    private var layoutChangeListener: (View.OnLayoutChangeListener)? = null

    private val wrapperListAdapter = object : ListAdapter<NativeAd, AdsAdapter.NativeAdViewHolder>(
        object : DiffUtil.ItemCallback<NativeAd>() {
            override fun areItemsTheSame(oldItem: NativeAd, newItem: NativeAd): Boolean {
                return oldItem.ad.id == newItem.ad.id
            }

            override fun areContentsTheSame(oldItem: NativeAd, newItem: NativeAd): Boolean {
                // Contents count as the same whenever the ids match, so an ad whose id is
                // unchanged is not rebound even if its fields changed.
                return areItemsTheSame(oldItem, newItem)
            }
        }
    ) {

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): AdsAdapter.NativeAdViewHolder {
            // Assumes AdsAdapter creates NativeAdViewHolder instances; any other holder type
            // throws here.
            val viewHolder = adsAdapter.onCreateViewHolder(parent, viewType) as AdsAdapter.NativeAdViewHolder
            setItemWidth(viewHolder.itemView, parent)
            return viewHolder
        }

        override fun onBindViewHolder(holder: AdsAdapter.NativeAdViewHolder, position: Int) {
            adsAdapter.onBindViewHolder(holder, getItem(position))
        }

        fun setOnNativeAdEventListener(listener: NativeAdView.OnNativeAdEventListener) {
            adsAdapter.setOnNativeAdEventListener(listener)
        }
    }

    /**
     * For example, zero or one ad gives no row, and two or more ads give exactly one.
     */
    override fun getItemCount(): Int {
        return if (wrapperListAdapter.itemCount > 1) {
            1
        } else {
            0
        }
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        val itemView = inflater.inflate(R.layout.bz_view_feed_spotlighted_list, parent, false)

        layoutChangeListener = createLayoutChangeListener()
        return object : RecyclerView.ViewHolder(itemView) {}
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        boundPosition = position
        val spotlightedItemsList = holder.itemView.findViewById<RecyclerView>(R.id.spotlightedItemsList)
        setupSpotlightedList(spotlightedItemsList)
        setupMoreButton(holder.itemView)
    }

    fun setAds(nativeAds: List<NativeAd>) {
        // Once the list is committed, the row is inserted or removed when the ad count crosses two.
        val rows = itemCount
        // The callback runs after the diff is applied, so itemCount already reflects the new list:
        // going from 1 ad to 3 moves rows from 0 to 1 and inserts. Going from 3 to 5 leaves rows
        // at 1, and only the inner list updates.
        wrapperListAdapter.submitList(nativeAds) {
            if (itemCount > rows) notifyItemInserted(0) else if (itemCount < rows) notifyItemRemoved(0)
        }
    }

    fun setOnNativeAdEventListener(listener: NativeAdView.OnNativeAdEventListener) {
        wrapperListAdapter.setOnNativeAdEventListener(listener)
    }

    private fun createLayoutChangeListener(): View.OnLayoutChangeListener {
        return object : View.OnLayoutChangeListener {
            override fun onLayoutChange(
                v: View?,
                left: Int,
                top: Int,
                right: Int,
                bottom: Int,
                oldLeft: Int,
                oldTop: Int,
                oldRight: Int,
                oldBottom: Int
            ) {
                // Removing itself first means only the first layout after creation triggers a
                // refresh.
                v?.removeOnLayoutChangeListener(this)
                layoutChangeListener = null

                boundPosition?.let {
                    refresher.onUiRefreshNeeded(it)
                    boundPosition = null
                }
            }
        }
    }

    private fun setupSpotlightedList(recyclerView: RecyclerView) {
        val layoutManager = LinearLayoutManager(recyclerView.context, RecyclerView.HORIZONTAL, false)
        // Lets the horizontal list prefetch two cards ahead when it is nested inside the outer
        // list.
        layoutManager.initialPrefetchItemCount = 2
        recyclerView.layoutManager = layoutManager
        // The same inner adapter is reattached on every bind, so the ads shown always come from
        // the last setAds call.
        recyclerView.adapter = wrapperListAdapter
        // Attached only while a listener from onCreateViewHolder is still unused; a later rebind
        // adds none.
        layoutChangeListener?.let {
            recyclerView.addOnLayoutChangeListener(it)
        }
    }

    private fun setupMoreButton(itemView: View) {
        itemView.findViewById<View>(R.id.lowestPriceMoreButton).setOnClickListener {
            // The click event is tracked before the dialog is shown, under this adapter's unitId.
            FeedEventTracker(unitId).trackEvent(
                FeedEventTracker.EventType.FEED_CLICK,
                FeedEventTracker.EventName.LOWEST_PRICE_GUARANTEED
            )

            FeedLowestPriceDialog().show(fragmentManager, "om.zenvitec.buzzad.benefit.presentation.feed.FeedLowestPriceDialog")
        }
    }

    private fun setItemWidth(itemView: View, parent: ViewGroup) {
        val layoutParams = itemView.layoutParams
        // For example, a 1000 px wide parent gives 900 px cards, leaving the rest of the width for
        // the next card.
        layoutParams.width = (parent.width * 0.9).toInt()
        itemView.layoutParams = layoutParams
        itemView.requestLayout()
    }
}
