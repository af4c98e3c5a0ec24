/*
 * Hosts a web page and a banner ad inside a bottom sheet: the page goes into a child fragment
 * container, and the banner view gets a unit id to load. The provider sets `url` and `unitId`
 * right after construction, before the fragment is attached. So each setter's work returns early
 * until `isAdded`, and `onViewCreated` runs both actions again. `bannerRequested` blocks a second
 * load while one is pending. It is cleared when a load ends or the view is destroyed, so a
 * recreated view can load again.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.zenvitec.buzzad.benefit.presentation.feed.banner.FeedBannerAdEventListener
import com.zenvitec.buzzad.benefit.presentation.feed.banner.FeedBannerAdView
import com.zenvitec.buzzad.browser.BuzzAdBrowser

internal class FeedBottomSheetAdFragment: Fragment() {
    /**
     * Each assignment replaces the shown page; before attachment the call does nothing, and the
     * value is used later by `onViewCreated`.
     */
    var url: String? = null
        set(value) {
            field = value
            showBrowserFragment()
        }

    /**
     * True from the moment a load starts until its success or failure callback, so `onViewCreated`
     * and a later `unitId` assignment cannot start a second load.
     */
    private var bannerRequested: Boolean = false

    var unitId: String? = null
        set(value) {
            field = value
            loadAd()
        }

    /**
     * Needs three things before it loads: the fragment is attached, `unitId` is set, and no
     * request is pending.
     */
    private fun loadAd() {
        if (!isAdded) return
        if (unitId == null || bannerRequested) {
            return
        }
        bannerRequested = true
        // `unitId!!` cannot fail here because of the null check above.
        view?.findViewById<FeedBannerAdView>(R.id.feedBannerAdView)?.load(unitId!!, object : FeedBannerAdEventListener {
            override fun onAdLoadFailed(error: Throwable) {
                // Clearing the flag on failure lets a later `unitId` assignment retry; the banner
                // is hidden so no empty space stays.
                bannerRequested = false
                requireView().findViewById<FeedBannerAdView>(R.id.feedBannerAdView).visibility = View.GONE
            }

            override fun onAdLoaded() {
                bannerRequested = false
                requireView().findViewById<FeedBannerAdView>(R.id.feedBannerAdView).visibility = View.VISIBLE
            }

            override fun onClicked() {}

            override fun onImpressed() {}
        })
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return inflater.inflate(R.layout.bz_fragment_bottom_sheet, container, false)
    }

    override fun onDestroy() {
        super.onDestroy()

        view?.findViewById<FeedBannerAdView>(R.id.feedBannerAdView)?.onDestroy()
    }

    override fun onPause() {
        super.onPause()
        view?.findViewById<FeedBannerAdView>(R.id.feedBannerAdView)?.onPause()
    }

    override fun onResume() {
        super.onResume()
        view?.findViewById<FeedBannerAdView>(R.id.feedBannerAdView)?.onResume()
    }

    /**
     * Replays both setter actions, whose earlier calls returned early because the fragment was not
     * yet added.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        showBrowserFragment()
        loadAd()
    }

    private fun showBrowserFragment() {
        if (isAdded.not()) return

        // A null url leaves the container empty; `replace` drops any browser fragment shown for an
        // earlier url.
        url?.let {
            val ft = childFragmentManager.beginTransaction()
            ft.replace(R.id.fragmentContainer, BuzzAdBrowser.getInstance(context).getFragment(it))
            ft.commit()
        }
    }

    override fun onDestroyView() {
        view?.findViewById<FeedBannerAdView>(R.id.feedBannerAdView)?.onDestroy()
        // Reset so that a view rebuilt from the back stack requests the banner again in
        // `onViewCreated`.
        bannerRequested = false
        super.onDestroyView()
    }
}
