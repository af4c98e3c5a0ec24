package com.zenvitec.buzzad.benefit.presentation.feed

import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.io.PreferenceStore
import com.zenvitec.buzzad.benefit.pop.BuzzAdPop
import com.zenvitec.buzzad.benefit.pop.optin.OptInAndShowPopCommand
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowCommand
import com.zenvitec.buzzad.benefit.presentation.feed.article.ArticlesAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdLoader
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import com.zenvitec.buzzad.benefit.presentation.navigation.EntryPoint
import com.zenvitec.buzzad.benefit.presentation.reward.RewardResult
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager

/**
 * The benefit feed: the unit's ads with their rewards, then its articles, under the total reward;
 * with a pop, a button to turn it on while it is off.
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
    private var items: FeedHandler.FeedItems? = null
    private var listView: RecyclerView? = null
    private var optInButton: Button? = null
    private var optInCommand: OptInAndShowPopCommand? = null

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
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
        listView = RecyclerView(context).apply { layoutManager = LinearLayoutManager(context) }
        root.addView(listView, LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT))
        return root
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val feedConfig = feedConfig() ?: return
        feedEventListener?.onFeedInit(false)
        val kept = FeedHandler.loadedItems(feedConfig.unitId)
        if (kept != null) {
            show(feedConfig, kept)
            return
        }
        val main = Handler(Looper.getMainLooper())
        NativeAdLoader.EXECUTOR.execute {
            val loaded = try { FeedHandler.load(feedConfig) } catch (e: Exception) { null }
            main.post { if (loaded != null && listView != null) show(feedConfig, loaded) }
        }
    }

    /** Shows the given feed unit instead of the SDK's own; the listener hears when the feed is set up. */
    fun init(feedConfig: FeedConfig, feedEventListener: FeedEventListener?, entryPoint: EntryPoint?) {
        initFeedConfig = feedConfig
        this.feedEventListener = feedEventListener
        this.entryPoint = entryPoint
    }

    private fun feedConfig(): FeedConfig? = initFeedConfig ?: BuzzAdBenefit.getConfig()?.feedConfig

    override fun onResume() {
        super.onResume()
        optInButton?.visibility = if (optInCommand?.isEnabled() == true) View.GONE else View.VISIBLE
    }

    override fun onDestroyView() {
        optInButton = null
        headerAdapter?.onDestroyView()
        headerView = null
        totalView = null
        listView = null
        super.onDestroyView()
    }

    private fun show(feedConfig: FeedConfig, items: FeedHandler.FeedItems) {
        this.items = items
        listView?.adapter = FeedAdapter(items, feedConfig.buildArticlesAdapter())
        bindTotalReward()
    }

    private fun bindTotalReward() {
        val reward = items?.totalReward ?: 0
        headerView?.let { headerAdapter?.onBindView(it, reward) }
        totalView?.text = reward.toString()
    }

    private inner class FeedAdapter(
        private val items: FeedHandler.FeedItems,
        articlesAdapter: ArticlesAdapter<*>?,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        @Suppress("UNCHECKED_CAST")
        private val articles = articlesAdapter as ArticlesAdapter<ArticlesAdapter.ArticleViewHolder>?
        private val articleCount get() = if (articles == null) 0 else items.articles.size

        override fun getItemCount() = items.ads.size + articleCount

        override fun getItemViewType(position: Int) = if (position < items.ads.size) TYPE_AD else TYPE_ARTICLE

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
            if (viewType == TYPE_ARTICLE) return articles!!.onCreateViewHolder(parent, viewType)
            val adView = NativeAdView(parent.context)
            adView.addView(LinearLayout(parent.context).apply {
                orientation = LinearLayout.VERTICAL
                addView(TextView(parent.context))
                addView(TextView(parent.context))
                addView(TextView(parent.context))
            })
            adView.addOnNativeAdEventListener(object : NativeAdView.OnNativeAdEventListener {
                override fun onImpressed(view: NativeAdView, nativeAd: NativeAd) {}
                override fun onClicked(view: NativeAdView, nativeAd: NativeAd) {}
                override fun onRewardRequested(view: NativeAdView, nativeAd: NativeAd) {}
                override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
                    bindAd(view, nativeAd)
                }
                override fun onRewarded(view: NativeAdView, nativeAd: NativeAd, rewardResult: RewardResult?) {
                    bindTotalReward()
                }
            })
            return object : RecyclerView.ViewHolder(adView) {}
        }

        override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
            if (position < items.ads.size) {
                bindAd(holder.itemView as NativeAdView, items.ads[position])
            } else {
                articles!!.onBindViewHolder(holder as ArticlesAdapter.ArticleViewHolder, items.articles[position - items.ads.size])
            }
        }

        private fun bindAd(view: NativeAdView, nativeAd: NativeAd) {
            val row = view.getChildAt(0) as LinearLayout
            (row.getChildAt(0) as TextView).text = nativeAd.ad.title
            (row.getChildAt(1) as TextView).text = nativeAd.ad.description
            (row.getChildAt(2) as TextView).text = if (nativeAd.isParticipated || nativeAd.ad.reward <= 0) "" else "+${nativeAd.ad.reward}"
            view.nativeAd = nativeAd
            view.clickableViews = listOf(row)
        }
    }

    companion object {
        const val TAG = "com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment"
        private const val TYPE_AD = 0
        private const val TYPE_ARTICLE = 1
    }
}
