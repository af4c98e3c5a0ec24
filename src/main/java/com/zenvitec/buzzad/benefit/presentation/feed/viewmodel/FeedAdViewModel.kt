/*
 * Holds the state of an ad feed screen. It loads items through a cache-backed loader, wraps them
 * with an optional filter header and a trailing privacy policy row, and publishes them with a
 * loading flag, errors and the total reward as LiveData. Loading is tracked as a list of active
 * LoadSource entries that an observer turns into the loading flag; when SDK or banner loading
 * ends, checkEmptyFeed posts an empty-response error if nothing showable is left. After each
 * fetch, successful or failed, the list is rebuilt from the cache. Category changes cancel running
 * work and re-filter the cache.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.viewmodel

import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import com.zenvitec.adnadloader.SdkRenderer
import com.zenvitec.buzzad.benefit.core.ad.AdError
import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.core.network.ApiException
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.SingleLiveEvent
import com.zenvitec.buzzad.benefit.presentation.feed.ad.FeedSdkAdsLoader
import com.zenvitec.buzzad.benefit.presentation.feed.ad.ItemLoadingState
import com.zenvitec.buzzad.benefit.presentation.feed.category.CategoryType
import com.zenvitec.buzzad.benefit.presentation.feed.domain.FeedListItemLoader
import com.zenvitec.buzzad.benefit.presentation.feed.domain.TotalRewardUseCase
import com.zenvitec.buzzad.benefit.presentation.feed.domain.model.FeedListItem
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase
import com.zenvitec.lib.BuzzLog
import io.reactivex.disposables.CompositeDisposable
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

class FeedAdViewModel internal constructor(
        private val appContext: Context,
        private val feedConfig: FeedConfig,
        private val privacyPolicyUseCase: PrivacyPolicyUseCase,
        private val sdkAdsLoader: FeedSdkAdsLoader,
        private val feedListItemLoader: FeedListItemLoader,
        private val totalRewardUseCase: TotalRewardUseCase
) : ViewModel() {
    private val defaultCategory = CategoryType.ALL
    /**
     * A banner's entry is added as IDLE the first time it appears in a published list. Entries are
     * removed only by resetFeed, so banners from earlier lists still count toward
     * areAllSdkBannersFailed.
     */
    private val sdkBannerLoadingStates = mutableMapOf<NativeAd, ItemLoadingState>()

    var currentCategory = defaultCategory
    val categoryList = CategoryType.values().asList()

    val feedListItems = MutableLiveData<List<FeedListItem>>()
    val loading = MutableLiveData(false)
    /**
     * This is a list, not a set: addLoadingSource can add duplicates, finishLoadingSource removes
     * one occurrence and clearLoadingSource removes all of them. Each change assigns a new list so
     * the observer fires.
     */
    private val activeLoadSources = MutableLiveData(mutableListOf<LoadSource>())
    val error = MutableLiveData<Throwable>()
    /**
     * This LiveData belongs to totalRewardUseCase; updateTotalReward asks the use case to refresh
     * it.
     */
    val totalReward: MutableLiveData<Int> = totalRewardUseCase.totalReward
    val changedSdkItemIndex = MutableLiveData<Int>()
    val loadIfSpaceAvailable = SingleLiveEvent<Void>()
    private var compositeDisposable = CompositeDisposable()

    enum class LoadSource {
        FEED_LIST_ITEM,
        SDK,
        SDK_BANNER,
        HTML,
    }

    /**
     * The observers are registered first, so the values loadInitialFeed publishes already drive
     * banner state and the loading flag.
     */
    init {
        observeLiveData()
        loadInitialFeed()
    }

    private fun observeLiveData() {
        // Every published list, including null after resetFeed, registers new banners and
        // re-derives banner loading.
        feedListItems.observeForever {
            refreshSdkBannerState()
        }
        // setValue on the main thread calls this observer immediately, so loading is current as
        // soon as a source is added or removed.
        activeLoadSources.observeForever { sourceList ->
            loading.value = sourceList.isNotEmpty()
        }
    }

    private fun loadInitialFeed() {
        if (!privacyPolicyUseCase.isAccepted()) {
            error.value = AdError(IllegalStateException("Privacy Policy is not accepted"))
            return
        }

        // With allowExpired false, only unexpired cache counts; an empty result starts a first
        // fetch. showCachedFeed reads the cache again rather than reusing this list.
        val cachedFeed = feedListItemLoader.loadCache(
                allowExpired = false,
                revenueTypes = getRevenueTypesFor(currentCategory),
                includeArticles = isArticlesIncluded(currentCategory)
        )

        if (cachedFeed.isEmpty()) {
            fetchFeedListItems(true)
        } else {
            showCachedFeed()
        }
    }

    private fun showCachedFeed() {
        val cachedFeed = feedListItemLoader.loadCache(
                allowExpired = false,
                revenueTypes = getRevenueTypesFor(currentCategory),
                includeArticles = isArticlesIncluded(currentCategory)
        )

        val uiFeedItems = buildFeedListItems(cachedFeed)
        feedListItems.value = uiFeedItems
        updateTotalReward()
    }

    private fun refreshSdkBannerState() {
        feedListItems.value?.filterIsInstance<FeedListItem.SdkBanner>()?.forEach {
            if (!sdkBannerLoadingStates.containsKey(it.nativeAd)) sdkBannerLoadingStates[it.nativeAd] = ItemLoadingState.IDLE
        }

        // While any banner is LOADING, each call adds another SDK_BANNER entry. Once none is
        // loading, all entries are removed and the empty check runs, but only if an entry was
        // present.
        if (sdkBannerLoadingStates.values.any { it == ItemLoadingState.LOADING }) {
            addLoadingSource(LoadSource.SDK_BANNER)
        } else if (activeLoadSources.value?.contains(LoadSource.SDK_BANNER) == true) {
            clearLoadingSource(LoadSource.SDK_BANNER)
            checkEmptyFeed()
        }
    }

    fun getSdkRenderer(nativeAd: NativeAd): SdkRenderer? = sdkAdsLoader.getSdkRenderer(nativeAd)

    fun isLoadAttemptedSdkAd(nativeAd: NativeAd): Boolean = sdkAdsLoader.hasAdLoadAttempted(nativeAd)

    fun itemsAvailable(): Boolean {
        // Content items exclude UiObjects, banners and SDK ads. For example, with 3 content items,
        // 2 SDK ads and 1 banner, 3 >= 3, so content alone does not count as available. The result
        // is then true only if the ad network is filled or some banner has not failed. With 4
        // content items it is true.
        val feedItemsCount = feedListItems.value?.count { it !is FeedListItem.UiObjects && it !is FeedListItem.SdkBanner && it !is FeedListItem.SdkAd } ?: 0

        val sdkAdItemsCount = feedListItems.value?.count { it is FeedListItem.SdkAd } ?: 0
        val sdkBannerCreativeItemCount = feedListItems.value?.count { it is FeedListItem.SdkBanner } ?: 0

        // Returns false only when all three groups are unusable: too little content, no filled SDK
        // ads, and no banner that is still usable.
        return !((feedItemsCount <= 0 || sdkAdItemsCount + sdkBannerCreativeItemCount >= feedItemsCount) &&
                (sdkAdItemsCount <= 0 || !isAdnFilled()) &&
                (sdkBannerCreativeItemCount <= 0 || areAllSdkBannersFailed()))
    }

    /**
     * all on an empty map is true, so with no tracked banners this reports every banner as failed.
     */
    private fun areAllSdkBannersFailed(): Boolean = sdkBannerLoadingStates.values.all { it == ItemLoadingState.FAILED }

    private fun buildFeedListItems(feedItemList: List<FeedListItem>): List<FeedListItem> {
        val feedList = mutableListOf<FeedListItem>()

        if (feedConfig.isFilterUiEnabled()) {
            feedList.add(FeedListItem.Filter(categoryNames = getCategoryNames()))
        }

        feedList.addAll(feedItemList)
        // The privacy policy row is always appended last, after the filter header, if any, and the
        // content.
        feedList.add(FeedListItem.PrivacyPolicy)
        return feedList
    }

    fun load(isFirst: Boolean) {
        if (!privacyPolicyUseCase.isAccepted()) {
            error.value = AdError(IllegalStateException("Privacy Policy is not accepted"))
            return
        }

        if (isFirst) {
            // A first load also resets the category to the default and cancels in-flight work
            // before fetching.
            resetFeed()
        }

        fetchFeedListItems(isFirst)
    }

    fun loadSdkAds() {
        addLoadingSource(LoadSource.SDK)

        // The loader gets the current list, or an empty one while it is null. onNotifyItemChanged
        // relays a single row index so the view can redraw only that row.
        sdkAdsLoader.loadAds(feedListItems.value ?: emptyList(),
                object : FeedSdkAdsLoader.SdkLoadEventListener {
                    override fun onComplete() {
                        clearLoadingSource(LoadSource.SDK)
                    }

                    override fun onNotifyItemChanged(itemIndex: Int) {
                        changedSdkItemIndex.value = itemIndex
                    }

                    // Unlike onComplete, a no-fill result also runs the empty-feed check after the
                    // SDK source is cleared.
                    override fun onSdkAdsNoFill() {
                        clearLoadingSource(LoadSource.SDK)
                        checkEmptyFeed()
                    }
                })
    }

    private fun checkEmptyFeed() {
        // Because the observer updates loading synchronously, this already sees the state left by
        // the clear that just happened.
        if (loading.value != true && !itemsAvailable()) {
            error.value = AdError(ApiException.ErrorType.EMPTY_RESPONSE)
        }
    }

    private fun addLoadingSource(type: LoadSource) {
        val tempLoadSources = activeLoadSources.value?.toMutableList() ?: mutableListOf()
        tempLoadSources.add(type)

        activeLoadSources.value = tempLoadSources
    }

    private fun fetchFeedListItems(isFirst: Boolean) {
        // Prevents concurrent fetches. A null source list would also count as active.
        if (isLoadingSourceActive(LoadSource.FEED_LIST_ITEM)) return

        addLoadingSource(LoadSource.FEED_LIST_ITEM)
        // The error is cleared up front so that shouldAutoLoad can return true again once this
        // fetch succeeds.
        error.value = null

        val disposable = feedListItemLoader.fetch(
                isFirst,
                revenueTypes = getRevenueTypesFor(currentCategory),
                includeArticles = isArticlesIncluded(currentCategory)
        )
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(
                        {
                            // Even on success, the feed is shown from the cache
                            showCachedFeed()
                            // The list is published before the source is finished, so the banner
                            // refresh it triggers still sees the fetch as running.
                            finishLoadingSource(LoadSource.FEED_LIST_ITEM)
                        },
                        {
                            BuzzLog.e("FeedAdViewModel", it.toString(), it)

                            // Even on failure, whatever is cached is shown
                            showCachedFeed()
                            // The cached list stays visible, but the set error keeps
                            // shouldAutoLoad false until something clears it.
                            error.value = it
                            finishLoadingSource(LoadSource.FEED_LIST_ITEM)
                        }
                )

        compositeDisposable.add(disposable)
    }

    fun onCategoryChanged(categoryType: CategoryType) {
        if (categoryType == currentCategory) {
            return
        }

        // Cancels any in-flight fetch and empties all load sources, so the new category starts
        // with loading false.
        clearDisposables()
        currentCategory = categoryType
        error.value = null
        showCachedFeed()
        loadIfSpaceAvailable.call()
    }

    override fun onCleared() {
        BuzzLog.i("FeedAdViewModel", "onCleared")
        super.onCleared()
        compositeDisposable.dispose()
    }

    fun onHtmlLoadFinished() {
        finishLoadingSource(LoadSource.HTML)
    }

    fun onHtmlLoading() = addLoadingSource(LoadSource.HTML)

    /**
     * Returns null when the tab UI is off; otherwise the default category maps to EXCPS alone and
     * other categories map to their own types.
     */
    private fun getRevenueTypesFor(category: CategoryType): Array<AdRevenueType>? {
        if (!feedConfig.isTabUiEnabled()) {
            return null
        }

        return if (category == defaultCategory) {
            arrayOf(AdRevenueType.EXCPS)
        } else {
            category.revenueTypes.toTypedArray()
        }
    }

    private fun resetFeed() {
        feedListItemLoader.reset()
        sdkBannerLoadingStates.clear()
        // Publishing null notifies the feed observer; banner states are already empty at this
        // point.
        feedListItems.value = null
        currentCategory = defaultCategory
        error.value = null
        loading.value = false
        activeLoadSources.value = mutableListOf()
        sdkAdsLoader.clear()
        clearDisposables()
    }

    private fun isArticlesIncluded(category: CategoryType): Boolean {
        return feedConfig.isArticlesEnabled() && category == defaultCategory
    }

    private fun isLoadingSourceActive(type: LoadSource) = activeLoadSources.value?.contains(type) ?: true

    private fun getCategoryNames() = categoryList.map { appContext.getString(it.resourceId) }

    fun setSdkBannerLoadingState(nativeAd: NativeAd, itemLoadingState: ItemLoadingState) {
        // LOADING is accepted only from IDLE, while any other state always overwrites. For
        // example, FAILED followed by LOADING stays FAILED, and LOADING for an untracked ad is
        // ignored because its state is null.
        if (itemLoadingState != ItemLoadingState.LOADING || sdkBannerLoadingStates[nativeAd] == ItemLoadingState.IDLE) sdkBannerLoadingStates[nativeAd] = itemLoadingState
        refreshSdkBannerState()
    }

    fun shouldAutoLoad(lastVisibleItemPosition: Int): Boolean {
        val isLoading = loading.value ?: false
        // With no list, the trailing index is -1, so any position qualifies.
        val isLoadablePosition = lastVisibleItemPosition >= findTrailingItemIndex()

        return feedConfig.isAutoLoadingEnabled()
                && !isLoading
                && error.value == null
                && isLoadablePosition
    }

    private fun clearDisposables() {
        compositeDisposable.clear()
        // Swapping in a fresh container and emptying the load sources together leaves no running
        // fetch and sets loading to false.
        compositeDisposable = CompositeDisposable()
        activeLoadSources.value = mutableListOf()
    }

    private fun clearLoadingSource(type: LoadSource) {
        activeLoadSources.value = (activeLoadSources.value ?: mutableListOf())
                .filter { it != type }
                .toMutableList()
    }

    fun updateTotalReward() {
        totalRewardUseCase.notifyDataChanged()
    }

    /**
     * Returns the index of the last item that is not a UiObjects row, or -1 when there is none or
     * the list is null.
     */
    private fun findTrailingItemIndex() = feedListItems.value?.indexOfLast { it !is FeedListItem.UiObjects } ?: -1

    private fun finishLoadingSource(type: LoadSource) {
        val tempLoadSources = activeLoadSources.value?.toMutableList() ?: mutableListOf()
        // remove drops only the first matching entry, so a duplicate source added twice stays
        // active once.
        tempLoadSources.remove(type)

        activeLoadSources.value = tempLoadSources
    }

    private fun isAdnFilled(): Boolean = sdkAdsLoader.isAdnFilled()

    companion object
}
