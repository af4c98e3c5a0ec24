package com.zenvitec.buzzad.benefit.presentation.feed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentPagerAdapter
import androidx.lifecycle.ViewModelProvider
import com.google.android.material.appbar.AppBarLayout
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopCommand
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabAdFragment
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedTabFragment
import com.zenvitec.buzzad.benefit.presentation.feed.tab.FeedViewPager
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedViewModel
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.dagger.base.Injection
import io.reactivex.disposables.Disposable

/**
 * The benefit feed: its tab list (the ad tab: the unit's ads with their rewards, then its articles)
 * under the total reward; with a pop, a button to turn it on while it is off.
 */
open class FeedFragment : Fragment() {
    /** Hears the positions the feed list is scrolled to (a host that moves its toolbar with the list). */
    interface FeedScrollListener {
        fun onScroll(firstVisibleItemPosition: Int, lastVisibleItemPosition: Int)
    }

    /** Hears that the feed screen is set up. */
    interface FeedEventListener {
        fun onFeedInit(profileBannerVisibility: Boolean)
    }

    // set by the feed graph (FeedComponent.inject)
    @JvmField var privacyPolicyManager: PrivacyPolicyManager? = null
    @JvmField var appId: String? = null
    @JvmField var optInAndShowPopCommand: OptInAndShowCommand? = null
    @JvmField var eventTracker: FeedEventTracker? = null
    @JvmField var feedViewModelFactory: FeedViewModelFactory? = null

    private var initFeedConfig: FeedConfig? = null
    private var feedEventListener: FeedEventListener? = null
    private var entryPoint: EntryPoint? = null
    private var headerAdapter: FeedHeaderViewAdapter? = null
    private var headerView: View? = null
    private var totalView: TextView? = null
    private var optInButton: Button? = null
    private var optInCommand: OptInAndShowPopCommand? = null
    private var totalRewardDisposable: Disposable? = null
    private var feedScrollListener: FeedScrollListener? = null

    /** Injected from the graph of the feed's unit once its view is made (a host activity's init comes before). */
    private fun inject() {
        val feedConfig = feedConfig() ?: return
        val provider = Injection.providerMap["BuzzAdBenefit"] as FeedComponentProvider? ?: return
        provider.getFeedComponent(requireContext(), feedConfig.unitId).inject(this)
        // each tab of the list gets the feed's settings and view models once it is attached (a tab restored with
        // this fragment is attached already); its total reward is shown on top
        val bindTab = { fragment: Fragment ->
            val factory = feedViewModelFactory
            if (fragment is FeedTabFragment && factory != null) {
                fragment.init(feedConfig, feedScrollListener, factory)
                totalRewardDisposable?.dispose()
                totalRewardDisposable = fragment.totalRewardSubject.subscribe { bindTotalReward(it) }
            }
        }
        childFragmentManager.fragments.forEach(bindTab)
        childFragmentManager.addFragmentOnAttachListener { _, fragment -> bindTab(fragment) }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        if (feedViewModelFactory == null) inject()
        val context = inflater.context
        val root = LinearLayout(context).apply { orientation = LinearLayout.VERTICAL }
        val feedConfig = feedConfig()
        headerAdapter = feedConfig?.buildFeedHeaderViewAdapter()
        headerView = headerAdapter?.onCreateView(context, root)?.also { root.addView(it) }
        if (headerView == null) totalView = TextView(context).also { root.addView(it) }
        val popConfig = BuzzAdBenefit.getConfig()?.popConfig
        if (feedConfig != null && popConfig != null) {
            val command = OptInAndShowPopCommand(PreferenceStore(context, BuzzAdPop.PREFS + popConfig.unitId), context)
            val handler = feedConfig.buildOptInAndShowPopButtonHandler()
            optInCommand = command
            optInButton = Button(context).apply {
                setText(R.string.bz_feed_pop_opt_in)
                setOnClickListener { handler.onClick(requireContext(), feedConfig.unitId, command) }
            }.also { root.addView(it) }
        }
        val pager = FeedViewPager(context).apply { id = R.id.feedViewPager }
        root.addView(pager, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        feedConfig() ?: return
        feedEventListener?.onFeedInit(false)
        val pager = view.findViewById<FeedViewPager>(R.id.feedViewPager)
        @Suppress("DEPRECATION")
        pager.adapter = object : FragmentPagerAdapter(childFragmentManager, BEHAVIOR_RESUME_ONLY_CURRENT_FRAGMENT) {
            override fun getCount() = 1

            override fun getItem(position: Int): Fragment = FeedTabAdFragment()
        }
    }

    /** Shows the given feed unit instead of the SDK's own; the listener hears when the feed is set up. */
    fun init(feedConfig: FeedConfig, feedEventListener: FeedEventListener?, entryPoint: EntryPoint?) {
        initFeedConfig = feedConfig
        this.feedEventListener = feedEventListener
        this.entryPoint = entryPoint
    }

    /** The host's toolbar follows the list: the tab tells the listener the positions it is scrolled to. */
    fun setFeedHeaderAnimationSettings(feedScrollListener: FeedScrollListener, toolbarHeight: Int) {
        this.feedScrollListener = feedScrollListener
        if (isAdded) childFragmentManager.fragments.filterIsInstance<FeedTabFragment>().forEach { it.setFeedScrollListener(feedScrollListener) }
    }

    /** The tab list here sits in no app bar, so no app-bar offset reaches the host's listener. */
    @Suppress("UNUSED_PARAMETER")
    fun setFeedHeaderAnimationSettings(onOffsetChangedListener: AppBarLayout.OnOffsetChangedListener, toolbarHeight: Int) {}

    /** The given unit, else the SDK's own with the settings its host preloaded it with (FeedHandler). */
    private fun feedConfig(): FeedConfig? = initFeedConfig
        ?: BuzzAdBenefit.getConfig()?.feedConfig?.let { FeedHandler.preloadedConfig(it.unitId) ?: it }

    override fun onResume() {
        super.onResume()
        optInButton?.visibility = if (optInCommand?.isEnabled() == true) View.GONE else View.VISIBLE
    }

    override fun onDestroy() {
        totalRewardDisposable?.dispose()
        totalRewardDisposable = null
        super.onDestroy()
    }

    override fun onDestroyView() {
        optInButton = null
        headerAdapter?.onDestroyView()
        headerView = null
        totalView = null
        super.onDestroyView()
    }

    private fun bindTotalReward(reward: Int) {
        headerView?.let { headerAdapter?.onBindView(it, reward) }
        totalView?.text = reward.toString()
        // the host activity's toolbar shows it too
        val factory = feedViewModelFactory ?: return
        activity?.let { ViewModelProvider(it, factory).get(FeedViewModel::class.java).totalReward.value = reward }
    }

    companion object {
        const val TAG = "com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment"
    }
}
