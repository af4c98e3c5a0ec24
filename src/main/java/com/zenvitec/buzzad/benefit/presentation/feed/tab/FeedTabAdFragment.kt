/*
 * Shows one feed tab in a single RecyclerView that mixes native ads, articles, category filters,
 * SDK ads and banners, HTML ads and a privacy banner, with one ListAdapter handing each view type
 * to its own adapter. init stores the config, factory, event tracker and scroll listener, and
 * onViewCreated runs the same initViewModel step, so setup finishes on whichever call comes
 * second. Once the ViewModel is fetched, LiveData observers feed the list, the error and loading
 * views, the total reward and the fill-the-screen loading, while setupAdapters builds the
 * adapters, the error view, the filters and the list view. Scrolling pages through
 * autoLoadIfNeeded and reports offsets to the scroll listener. onDestroyView drops the ViewModel
 * so the next view runs the whole setup again.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.tab

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.ViewTreeObserver.OnGlobalLayoutListener
import android.widget.FrameLayout
import android.widget.ProgressBar
import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.DiffUtil
import androidx.recyclerview.widget.ListAdapter
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.bi.FeedEventTracker
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.FeedDividerItemDecoration
import com.zenvitec.buzzad.benefit.presentation.feed.FeedFragment
import com.zenvitec.buzzad.benefit.presentation.feed.FeedLinearLayoutManager
import com.zenvitec.buzzad.benefit.presentation.feed.FeedViewModelFactory
import com.zenvitec.buzzad.benefit.presentation.feed.R
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.HtmlAdView
import com.zenvitec.buzzad.benefit.presentation.feed.ad.ItemLoadingState
import com.zenvitec.buzzad.benefit.presentation.feed.ad.SdkAdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.ad.SdkBannerAdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.article.ArticlesAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.category.CategoryAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.category.CategoryType
import com.zenvitec.buzzad.benefit.presentation.feed.category.FeedCategory
import com.zenvitec.buzzad.benefit.presentation.feed.category.OnCategoryChangedListener
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem.ViewType
import com.zenvitec.buzzad.benefit.presentation.feed.error.DefaultFeedErrorViewHolder
import com.zenvitec.buzzad.benefit.presentation.feed.error.FeedErrorViewHolder
import com.zenvitec.buzzad.benefit.presentation.feed.privacy.FeedPrivacyPolicyBanner
import com.zenvitec.buzzad.benefit.presentation.feed.privacy.PrivacyPolicyItemDecoration
import com.zenvitec.buzzad.benefit.presentation.feed.viewmodel.FeedAdViewModel
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAdView
import java.util.Locale

/**
 * Also acts as the NativeAdView event listener: native ad views are bound with this fragment as
 * their listener, and onParticipated refreshes the total reward.
 */
class FeedTabAdFragment : FeedTabFragment() {

    private var feedConfig: FeedConfig? = null
    /**
     * Set in initViewModel and cleared in onDestroyView. While it is null, every observer, load
     * and callback path below does nothing.
     */
    private var viewModel: FeedAdViewModel? = null
    private var viewModelFactory: ViewModelProvider.Factory? = null
    private var eventTracker: FeedEventTracker? = null
    private var layoutManager: FeedLinearLayoutManager? = null
    private var scrollListener: FeedFragment.FeedScrollListener? = null
    private var errorViewHolder: FeedErrorViewHolder? = null
    /**
     * Holds at most one pending layout listener from observeLoadIfSpaceAvailable, so a new signal
     * can unregister the previous one before adding its own.
     */
    private var globalLayoutListener: OnGlobalLayoutListener? = null
    /**
     * adsAdapter and articlesAdapter come from the FeedConfig in setupAdapters, and
     * categoryAdapter is rebuilt by setupCategories. The two SDK adapters are created with the
     * fragment and need no config.
     */
    private var adsAdapter: AdsAdapter<*>? = null
    private var articlesAdapter: ArticlesAdapter<*>? = null
    private var categoryAdapter: CategoryAdapter? = null
    private var sdkAdsAdapter: SdkAdsAdapter = SdkAdsAdapter()
    private var sdkBannerAdsAdapter: SdkBannerAdsAdapter = SdkBannerAdsAdapter()

    /**
     * Every row of the feed goes through this adapter. The row type is the item's own viewType,
     * which is compared with ViewType ordinals to choose a delegate adapter.
     */
    private val listAdapter: ListAdapter<FeedListItem, RecyclerView.ViewHolder> =
        object : ListAdapter<FeedListItem, RecyclerView.ViewHolder>(object :
            DiffUtil.ItemCallback<FeedListItem>() {
            override fun areItemsTheSame(
                oldItem: FeedListItem,
                newItem: FeedListItem
            ): Boolean {
                // Two items count as the same row only when they are equal by equals.
                return oldItem == newItem
            }

            override fun areContentsTheSame(
                oldItem: FeedListItem,
                newItem: FeedListItem
            ): Boolean {
                // Besides plain equality, two ad holders with the same ad id, two articles with
                // the same article id, or two filters with equal category lists are treated as
                // unchanged. For example, two AdHolder items whose ads both have the same id
                // return true here.
                return oldItem == newItem ||
                        oldItem is FeedListItem.AdHolder && newItem is FeedListItem.AdHolder && oldItem.ad.id == newItem.ad.id ||
                        oldItem is FeedListItem.Article && newItem is FeedListItem.Article && oldItem.nativeArticle.id == newItem.nativeArticle.id ||
                        oldItem is FeedListItem.Filter && newItem is FeedListItem.Filter && oldItem.categories == newItem.categories
            }
        }) {
            override fun getItemViewType(position: Int): Int {
                return getItem(position).viewType
            }

            override fun onCreateViewHolder(
                parent: ViewGroup,
                viewType: Int
            ): RecyclerView.ViewHolder {
                // Any view type not matched below, native ads among them, goes to adsAdapter. The
                // !! on articlesAdapter and categoryAdapter relies on setupAdapters building them
                // before setupListView attaches this adapter.
                return when {
                    viewType == ViewType.ARTICLE.ordinal -> {
                        articlesAdapter!!.onCreateViewHolder(parent, viewType)
                    }

                    viewType == ViewType.SDK_AD.ordinal -> {
                        sdkAdsAdapter.onCreateViewHolder(parent, viewType)
                    }

                    viewType == ViewType.SDK_BANNER.ordinal -> {
                        sdkBannerAdsAdapter.onCreateViewHolder(parent, viewType)
                    }

                    viewType == ViewType.FILTER.ordinal -> {
                        categoryAdapter!!.onCreateViewHolder(parent, viewType)
                    }

                    viewType == ViewType.PRIVACY_POLICY.ordinal -> {
                        // The privacy banner row is a plain view with no binding step. Its empty
                        // branch in onBindViewHolder matches this.
                        object : RecyclerView.ViewHolder(FeedPrivacyPolicyBanner(parent.context)) {}
                    }

                    viewType == ViewType.HTML_AD.ordinal -> {
                        val view: View = LayoutInflater.from(parent.context)
                            .inflate(R.layout.bzv_view_html_view, parent, false)

                        object : RecyclerView.ViewHolder(view) {}
                    }

                    else -> {
                        adsAdapter!!.onCreateViewHolder(parent, viewType)
                    }
                }
            }

            // Binding is chosen by the item's class, not by the holder. Each branch casts the
            // holder to the type that its view type produced in onCreateViewHolder.
            override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
                val item: FeedListItem = getItem(position)
                if (item is FeedListItem.Article) {
                    articlesAdapter?.onBindViewHolder(
                        holder as ArticlesAdapter.ArticleViewHolder,
                        item.nativeArticle
                    )
                } else if (item is FeedListItem.SdkAd) {
                    val nativeAd: NativeAd = item.nativeAd
                    val localViewModel = viewModel
                    if (localViewModel != null) {
                        // An SDK ad is rendered only after the ViewModel has tried to load it.
                        // Before that, binding only starts loadSdkAds, and the changedSdkItemIndex
                        // observer later calls notifyItemChanged so this position is bound again.
                        if (localViewModel.isLoadAttemptedSdkAd(nativeAd)) {
                            sdkAdsAdapter.onBindViewHolder(
                                holder,
                                localViewModel.getSdkRenderer(nativeAd),
                                nativeAd
                            )
                        } else {
                            localViewModel.loadSdkAds()
                        }
                    }
                } else if (item is FeedListItem.SdkBanner) {
                    val nativeAd: NativeAd = item.nativeAd
                    // The banner is marked LOADING before the request. The callbacks then move it
                    // to LOADED or FAILED, so the ViewModel always knows each banner's state.
                    viewModel?.setSdkBannerLoadingState(nativeAd, ItemLoadingState.LOADING)
                    sdkBannerAdsAdapter.onBindViewHolder(
                        holder as SdkBannerAdsAdapter.ViewHolder,
                        nativeAd,
                        object : SdkBannerAdsAdapter.SdkBannerRequestListener {
                            override fun onSuccess() {
                                viewModel?.setSdkBannerLoadingState(
                                    nativeAd,
                                    ItemLoadingState.LOADED
                                )
                                // The callback can arrive after the fragment has been detached, so
                                // the list is only touched while it is added. Invalidating
                                // decorations makes them measure again for the banner's new state.
                                if (isAdded) {
                                    val feedListView: RecyclerView? =
                                        view?.findViewById(R.id.feedListView)
                                    feedListView?.invalidateItemDecorations()
                                }
                            }

                            override fun onError() {
                                viewModel?.setSdkBannerLoadingState(
                                    nativeAd,
                                    ItemLoadingState.FAILED
                                )
                                if (isAdded) {
                                    val feedListView: RecyclerView? =
                                        view?.findViewById(R.id.feedListView)
                                    feedListView?.invalidateItemDecorations()
                                }
                            }
                        })
                } else if (item is FeedListItem.Filter) {
                    categoryAdapter?.onBindViewHolder(holder, position)
                } else if (item is FeedListItem.PrivacyPolicy) {
                } else if (item is FeedListItem.HtmlAd) {
                    val htmlAdView: HtmlAdView = holder.itemView.findViewById(R.id.htmlView)
                    // The HTML ad row stays hidden until its content loads and hides again if
                    // loading fails. onHtmlLoading and onHtmlLoadFinished tell the ViewModel when
                    // a load starts and ends.
                    holder.itemView.visibility = View.GONE
                    viewModel?.onHtmlLoading()
                    htmlAdView.setOnHtmlAdEventListener(object : HtmlAdView.HtmlAdEventListener {
                        override fun onHtmlLoaded() {
                            holder.itemView.visibility = View.VISIBLE
                            viewModel?.onHtmlLoadFinished()
                        }

                        override fun onHtmlLoadFailed(throwable: Throwable) {
                            holder.itemView.visibility = View.GONE
                            viewModel?.onHtmlLoadFinished()
                        }

                        override fun onImpressed() {}

                        override fun onClicked() {}
                    })
                    htmlAdView.show(item.ad)
                } else if (item is FeedListItem.NativeAdHolder) {
                    adsAdapter?.onBindViewHolder(
                        holder as AdsAdapter.NativeAdViewHolder,
                        item.nativeAd
                    )
                    val nativeAdView: NativeAdView = holder.itemView as NativeAdView
                    // Registers the fragment for native ad events on every bind. That is how
                    // onParticipated below gets called for this ad.
                    nativeAdView.addOnNativeAdEventListener(this@FeedTabAdFragment)
                }
            }

            override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
                // The SDK banner adapter gets the detach event before the default handling runs.
                sdkBannerAdsAdapter.onDetachedFromRecyclerView(recyclerView)
                super.onDetachedFromRecyclerView(recyclerView)
            }

            override fun onViewRecycled(holder: RecyclerView.ViewHolder) {
                // Banner holders are released only by the banner adapter and skip the default
                // handling. Other holders tear down an HtmlAdView if their root view is one.
                if (holder is SdkBannerAdsAdapter.ViewHolder) {
                    sdkBannerAdsAdapter.onViewRecycled(holder)
                } else {
                    if (holder.itemView is HtmlAdView) {
                        (holder.itemView as HtmlAdView).onDestroy()
                    }
                    super.onViewRecycled(holder)
                }
            }
        }

    /**
     * Does nothing, and stores nothing, when there is no activity or no config. initViewModel
     * inside it only completes once the view also exists.
     */
    override fun init(
        feedConfig: FeedConfig?,
        feedScrollListener: FeedFragment.FeedScrollListener?,
        feedViewModelFactory: FeedViewModelFactory
    ) {
        if (activity == null || feedConfig == null) {
            return
        }
        this.feedConfig = feedConfig
        this.viewModelFactory = feedViewModelFactory
        eventTracker = FeedEventTracker(feedConfig.unitId)
        scrollListener = feedScrollListener
        initViewModel()
    }

    /**
     * The ViewModel is taken and observed once for each view, and only when config, activity, view
     * and factory all exist. The observers need viewLifecycleOwner, so the view must exist first.
     */
    private fun initViewModel() {
        if (feedConfig == null) return

        val activity = activity ?: return
        if (view == null) return

        val factory = viewModelFactory ?: return
        // onDestroyView resets viewModel to null, so this block runs again for each new view. That
        // registers fresh observers on the new viewLifecycleOwner.
        if (viewModel == null) {
            viewModel =
                ViewModelProvider(activity, factory).get(FeedAdViewModel::class.java)
            observeFeedListItems()
            observeError()
            observeLoadingState()
            observeTotalReward()
            observeLoadIfSpaceAvailable()
            setupAdapters()
        }
    }

    /**
     * The order matters: setupCategories must build categoryAdapter before setupListView attaches
     * listAdapter, because onCreateViewHolder dereferences it with !!.
     */
    private fun setupAdapters() {
        if (!isAdded) return

        feedConfig?.let { feedConfig ->
            adsAdapter = feedConfig.buildAdsAdapter()
            articlesAdapter = feedConfig.buildArticlesAdapter()

            setupErrorView()
            setupCategories(feedConfig)
            setupListView(feedConfig)
        }
    }

    public override fun onDestroyView() {
        super.onDestroyView()
        // Clearing the ViewModel stops late callbacks from reaching it and lets initViewModel run
        // again for the next view.
        viewModel = null
    }

    /**
     * The error frame shows only when no items are available and the error LiveData holds a value.
     * For example, an empty list with no error gives GONE, and an empty list with an error gives
     * VISIBLE.
     */
    private fun updateErrorView() {
        val visibility = if (viewModel?.itemsAvailable() != true) {
            if (viewModel?.error?.value != null) {
                View.VISIBLE
            } else {
                View.GONE
            }
        } else {
            View.GONE
        }
        view?.findViewById<FrameLayout>(R.id.feedErrorViewFrame)?.visibility = visibility

        if (visibility == View.VISIBLE) {
            // When the error is shown, the whole list is redrawn.
            listAdapter.notifyDataSetChanged()
        }
    }

    private fun updateLoadingView() {
        // A null or false loading value counts as not loading. Loading hides the error frame, but
        // finishing a load does not bring it back here.
        val isLoading = viewModel?.loading?.value == true
        view?.findViewById<ProgressBar>(R.id.feedLoadingView)?.visibility =
            if (isLoading) View.VISIBLE else View.GONE

        if (isLoading) {
            // Hide error view while loading
            view?.findViewById<FrameLayout>(R.id.feedErrorViewFrame)?.visibility =
                View.GONE
        }
    }

    private fun hideStatusViews() {
        view?.findViewById<FrameLayout>(R.id.feedErrorViewFrame)?.visibility =
            View.GONE
        view?.findViewById<ProgressBar>(R.id.feedLoadingView)?.visibility =
            View.GONE
    }

    private fun observeFeedListItems() {
        // toList hands submitList a new list object, because ListAdapter ignores a list that is
        // the same instance it already holds. Once items exist, both status views are hidden;
        // otherwise the error rule decides.
        viewModel?.feedListItems?.observe(viewLifecycleOwner, Observer { feedListItems ->
            listAdapter.submitList(feedListItems?.toList())

            if (viewModel?.itemsAvailable() == true) {
                hideStatusViews()
            } else {
                updateErrorView()
            }
        })
    }

    public override fun getTotalReward(): Int {
        // Gives 0 when there is no ViewModel or no reward value yet.
        return viewModel?.totalReward?.value ?: 0
    }

    public override fun notifyAppBarOffsetChanged() {
        // Decorations are measured again when the app bar moves, since their layout depends on its
        // offset.
        view?.findViewById<RecyclerView>(R.id.feedListView)?.invalidateItemDecorations()
    }

    private fun resetScrollPosition() {
        // requireView throws if there is no view, so this is only safe once the view has been
        // created.
        val feedListView: RecyclerView = requireView().findViewById(R.id.feedListView)
        feedListView.overScrollMode = View.OVER_SCROLL_NEVER
        feedListView.clipToPadding = false
        feedListView.layoutManager?.scrollToPosition(0)
    }

    public override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // Inflates the tab layout, which holds feedListView, feedLoadingView, feedErrorViewFrame
        // and tabContainer.
        return inflater.inflate(R.layout.bz_fragment_feed_ad_tab, container, false)
    }

    public override fun onParticipated(view: NativeAdView, nativeAd: NativeAd) {
        super.onParticipated(view, nativeAd)
        // After the base class handles participation, the ViewModel recalculates the reward. Its
        // totalReward observer then passes the new value on.
        viewModel?.updateTotalReward()
    }

    public override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the second call to initViewModel. If init ran before the view existed, setup
        // finishes here; otherwise the null check inside makes it a no-op.
        initViewModel()

        scrollListener?.let {
            setFeedScrollListener(it)
        }

        val tabContainer: FrameLayout = requireView().findViewById(R.id.tabContainer)
        // Tags the container with the string that the caller stored under CONTAINER_TAG in the
        // arguments. The tag is null when no arguments were given.
        tabContainer.tag = arguments?.getString(CONTAINER_TAG)
    }

    public override fun refresh() {
        val feedConfig = feedConfig
        if (feedConfig != null) {
            // Rebuilds the filter adapter before forcing a reload with load(true).
            setupCategories(feedConfig)
        }

        viewModel?.load(true)
    }

    override fun setFeedScrollListener(feedScrollListener: FeedFragment.FeedScrollListener) {
        // Storing a new listener also scrolls the list back to the top.
        scrollListener = feedScrollListener
        resetScrollPosition()
    }

    private fun setupCategories(feedConfig: FeedConfig) {
        // getString and requireContext need an attached fragment with a context, so this returns
        // early without them.
        if (!isAdded || context == null) return

        categoryAdapter = CategoryAdapter(
            requireContext(),
            feedConfig.filterTextSelectedColor,
            feedConfig.filterTextDefaultColor,
            feedConfig.filterBackgroundSelectedColor,
            feedConfig.filterBackgroundDefaultColor
        )
        // Each category keeps its name as the tag and shows the string from its resource id. The
        // list is empty when there is no ViewModel yet.
        categoryAdapter?.setCategories(viewModel?.categoryList?.map { feedCategory ->
            FeedCategory(
                feedCategory.name,
                getString(feedCategory.resourceId)
            )
        } ?: emptyList())
        categoryAdapter?.setOnCategoryChangedListener(object :
            OnCategoryChangedListener {
            override fun onCategoryChanged(category: FeedCategory) {
                // The !! throws if a tag does not map to any CategoryType. A click is tracked only
                // when the category actually changes, but the ViewModel is told about every
                // selection.
                val newCategory =
                    CategoryType.getCategoryTypeFromName(category.tag)!!
                val currentCategory = viewModel?.currentCategory
                if (newCategory != currentCategory) {
                    trackCategoryClick(category)
                }
                viewModel?.onCategoryChanged(newCategory)
            }

            private fun trackCategoryClick(category: FeedCategory) {
                // The event carries one attribute, OPTION, set to the tag lowercased with
                // Locale.ROOT so the value does not depend on the device language.
                val attrs = LinkedHashMap<String, String>()
                val key = FeedEventTracker.EventAttributeKey.OPTION.toString()
                val value = category.tag.lowercase(Locale.ROOT)
                attrs[key] = value
                eventTracker?.trackEvent(
                    FeedEventTracker.EventType.FEED_CLICK,
                    FeedEventTracker.EventName.ACTION_FILTER, attrs
                )
            }
        })
    }

    private fun setupErrorView() {
        if (activity == null) {
            return
        }
        val errorViewFrame: FrameLayout? = view?.findViewById(R.id.feedErrorViewFrame)
        if (errorViewFrame == null) {
            return
        }
        // The config may supply its own error view holder; otherwise the default one is used.
        // Clearing the frame first stops repeated setups from stacking error views.
        errorViewHolder = feedConfig?.buildFeedErrorViewHolder()
            ?: DefaultFeedErrorViewHolder()
        errorViewFrame.removeAllViews()
        errorViewFrame.addView(errorViewHolder!!.getErrorView(activity!!))
    }

    private fun setupListView(feedConfig: FeedConfig) {
        val feedListView: RecyclerView = requireView().findViewById(R.id.feedListView)
        feedListView.adapter = listAdapter

        // A new layout manager and new decorations are attached each time setupListView runs,
        // which is once per ViewModel setup.
        val manager = FeedLinearLayoutManager(context)
        layoutManager = manager
        val listView: RecyclerView = requireView().findViewById(R.id.feedListView)
        listView.layoutManager = manager
        feedListView.addItemDecoration(FeedDividerItemDecoration(feedConfig, manager))
        feedListView.addItemDecoration(PrivacyPolicyItemDecoration())
        feedListView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            public override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
                super.onScrolled(recyclerView, dx, dy)
                // Only real movement can trigger auto-loading. Calls with both deltas at zero,
                // such as after a layout pass, still report position to the scroll listener.
                if (dx != 0 || dy != 0) {
                    autoLoadIfNeeded()
                }
                if (scrollListener != null) {
                    // The listener gets the manager's computed vertical offset, or 0 without a
                    // manager, and the list's total vertical scroll range.
                    scrollListener!!.onScroll(
                        (if (layoutManager != null) layoutManager!!.calculatedVerticalScrollOffset else 0),
                        (requireView().findViewById<RecyclerView>(R.id.feedListView).computeVerticalScrollRange())
                    )
                }
            }
        })
    }

    private fun observeError() {
        // A null error is ignored, so clearing the error does not hide the error frame here.
        viewModel?.error?.observe(viewLifecycleOwner, Observer<Throwable?> { t: Throwable? ->
            t?.let { updateErrorView() }
        })
    }

    private fun observeLoadingState() {
        viewModel?.loading?.observe(viewLifecycleOwner,
            Observer { updateLoadingView() }
        )
        viewModel?.changedSdkItemIndex?.observe(viewLifecycleOwner,
            Observer<Int> { changedIndex ->
                if (isAdded) {
                    // A change index from the ViewModel makes that row bind again, which runs the
                    // SDK branch of onBindViewHolder.
                    listAdapter.notifyItemChanged(changedIndex)
                }
            }
        )
    }

    private fun observeTotalReward() {
        viewModel?.totalReward?.observe(viewLifecycleOwner, Observer {
            // Forwards each reward value to totalRewardSubject, which comes from the base
            // fragment.
            totalRewardSubject.onNext(it)
        })
    }

    private fun observeLoadIfSpaceAvailable() {
        viewModel?.loadIfSpaceAvailable?.observe(viewLifecycleOwner,
            Observer {
                // Any listener still waiting from an earlier signal is removed, so only one check
                // is pending at a time.
                if (globalLayoutListener != null) {
                    requireView().findViewById<RecyclerView>(R.id.feedListView)
                        ?.viewTreeObserver?.removeOnGlobalLayoutListener(globalLayoutListener)
                    globalLayoutListener = null
                }
                globalLayoutListener = object : OnGlobalLayoutListener {
                    override fun onGlobalLayout() {
                        // Waits until the adapter has caught up with the LiveData list, since
                        // submitList applies changes asynchronously. The first layout pass where
                        // the counts match removes the listener.
                        if (listAdapter.itemCount == viewModel?.feedListItems?.value?.size ?: 0) {
                            requireView().findViewById<RecyclerView>(R.id.feedListView)
                                ?.viewTreeObserver?.removeOnGlobalLayoutListener(this)
                            globalLayoutListener = null
                            // If the last row is visible, the content does not fill the screen, so
                            // the next page is requested. For example, with 5 items and last
                            // visible position 4, 4 >= 4 starts load(false).
                            if ((layoutManager?.findLastVisibleItemPosition()
                                    ?: 0) >= listAdapter.itemCount - 1
                            ) {
                                viewModel?.load(false)
                            }
                        }
                    }
                }
                requireView().findViewById<RecyclerView>(R.id.feedListView)?.viewTreeObserver
                    ?.addOnGlobalLayoutListener(globalLayoutListener)
            }
        )
    }

    private fun autoLoadIfNeeded() {
        // The ViewModel decides from the last visible position whether to page.
        val lastVisibleItemPosition: Int = layoutManager?.findLastVisibleItemPosition() ?: 0
        // Paging is triggered only by scroll movement. Each triggered load is also logged as an
        // auto-loading event.
        if (viewModel?.shouldAutoLoad(lastVisibleItemPosition) == true) {
            viewModel?.load(false)
            trackAutoLoading()
        }
    }

    private fun trackAutoLoading() {
        eventTracker?.trackEvent(
            FeedEventTracker.EventType.FEED_SCROLL_DOWN,
            FeedEventTracker.EventName.TRIGGER_AUTO_LOADING
        )
    }

    companion object {
        /**
         * Argument key whose string value becomes the tag of tabContainer in onViewCreated.
         */
        private const val CONTAINER_TAG: String =
            "com.zenvitec.buzzad.benefit.presentation.feed.tab.CONTAINER_TAG"
    }
}
