/*
 * Shows a daily ranking chart as a paged list that can grow in both directions. fetchRanks
 * requests a rank range in the background, merges the page into a copy of rankList, and swaps the
 * copy in when the result arrives. A page of lower ranks is put before the first row, a page of
 * higher ranks goes after it, and a fresh load from rank 1 replaces the list. ChartAdapter draws
 * rankList, where a null entry stands for a loading row; scrolling near the end calls onLoadMore,
 * and pull-to-refresh calls loadPreviousRanks for the ranks above the first row. Tapping a row
 * opens a YouTube search in a web view laid over the list, which stays until it is closed or Back
 * is pressed. A view model drives the bottom banner through its state and effects flows.
 */
package com.dorvira.alsong.chart

import android.os.Bundle
import android.os.Handler
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.activity.viewModels
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.flowWithLifecycle
import androidx.lifecycle.lifecycleScope
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import java.io.UnsupportedEncodingException
import java.net.HttpURLConnection
import java.net.URLEncoder
import java.net.UnknownServiceException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.LinkedList
import java.util.Locale
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.greenrobot.eventbus.ThreadMode
import unnamed.Analytics
import unnamed.AsyncUtils
import unnamed.ChartMainBaseActivity
import unnamed.Checkable2
import unnamed.ChartItemBinding
import unnamed.ChartMainBinding
import unnamed.ComponentHolder
import unnamed.DataType
import unnamed.DataTypeChecker
import unnamed.LoadingItemBinding
import unnamed.AlsongLog
import unnamed.MaxAdManager
import unnamed.OnLoadMoreListener
import unnamed.RankingSyncManager
import unnamed.RankingSyncManager.RankingConfig
import unnamed.TimerEvents
import unnamed.ToastUtils
import unnamed.WebViewDialog
import unnamed.YoutubeBinding
import unnamed.BannerAd
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe

/**
 * Serves as its own OnLoadMoreListener for the adapter. The adapter and view holders are inner
 * classes, so they read rankList, focusRankIndex and isLoadingMore directly.
 */
class ChartMainActivity : ChartMainBaseActivity(), OnLoadMoreListener, Checkable2 {
    /**
     * Holds the banner and ad state. The activity reports web view show and hide, pause and resume
     * to it, and renders its state and effects flows.
     */
    private val chartViewModel: ChartViewModel by viewModels()

    /**
     * Renders one ranked song row. The binding is reused across positions, so bind sets text,
     * style, colour and click listener on every call.
     */
    inner class RankViewHolder(
        private val binding: ChartItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        // Formats the rank number through the chart_main_list_rank string. Ranks of 10000 and
        // above get the smaller description1 appearance, and the row whose count equals
        // focusRankIndex is tinted blue.
        fun bind(rankInfo: RankingConfig, pos: Int) {
            val userUrl = rankInfo.imageUrl
            val songTitle = rankInfo.songTitle
            binding.rankText.text = String.format(getString(R.string.chart_main_list_rank), rankInfo.count)

            if (rankInfo.count >= 10000) {
                binding.rankText.setTextAppearance(R.style.TextAppearance_description1)
            } else {
                binding.rankText.setTextAppearance(R.style.TextAppearance_subhead2)
            }

            // focusRankIndex stays 0 unless the start intent carries chartFocusRankIndex, so on a
            // plain launch a row is tinted only if its count is 0.
            val textColor =
                if (rankInfo.count == focusRankIndex) {
                    ContextCompat.getColor(this@ChartMainActivity, R.color.text_tint_primary_blue)
                } else {
                    ContextCompat.getColor(this@ChartMainActivity, R.color.text_primary)
                }

            binding.titleText.setTextColor(textColor)
            binding.artistText.setTextColor(textColor)
            binding.rankText.setTextColor(textColor)

            itemView.setOnClickListener(null)
            // The lambda captures the values from this bind, so a recycled holder opens the search
            // for the row it now shows.
            itemView.setOnClickListener { onItemClick(songTitle, userUrl, it) }
            // titleText shows imageUrl and artistText shows songTitle; fetchRanks fills imageUrl
            // from the entry's title and songTitle from its artist.
            binding.titleText.text = userUrl
            binding.artistText.text = songTitle
        }

        // Passes the row's two values straight to showYoutubeLink, which joins them into the
        // search query; view is not used.
        private fun onItemClick(
            songTitle: String?,
            artistName: String?,
            view: View,
        ) {
            showYoutubeLink(songTitle, artistName)
        }
    }

    /**
     * Adapter over rankList that also watches scrolling and asks for the next page when the user
     * nears the bottom.
     */
    inner class ChartAdapter(
        recyclerView: RecyclerView,
    ) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
        /**
         * 0 for rank rows. It must differ from loadingViewType (1), because onCreateViewHolder
         * picks the holder by comparing against both values.
         */
        var rankViewType = 0
        var loadMoreListener: OnLoadMoreListener? = null
        /**
         * Both counters are refreshed from the layout manager on every downward scroll.
         */
        private var lastVisiblePosition = 0
        private var itemCount = 0
        private val loadingViewType = 1
        /**
         * How many rows before the end the next page is requested.
         */
        private val prefetchThreshold = 5

        init {
            // The cast must succeed, because onScrolled dereferences ll with !!. initContent sets
            // a LinearLayoutManager on the RecyclerView before it builds the adapter.
            val ll = recyclerView.layoutManager as? LinearLayoutManager

            recyclerView.addOnScrollListener(
                object : RecyclerView.OnScrollListener() {
                    override fun onScrolled(
                        r: RecyclerView,
                        dx: Int,
                        dy: Int,
                    ) {
                        super.onScrolled(r, dx, dy)

                        itemCount = ll!!.itemCount

                        // Only downward scrolls can trigger paging. Example: with 30 rows and last
                        // visible index 25, 30 <= 25 + 5 holds, so onLoadMore fires once.
                        // isLoadingMore then blocks further calls until clearLoadingMore runs.
                        if (dy > 0) {
                            // down scroll
                            lastVisiblePosition = ll.findLastVisibleItemPosition()
                            if (!isLoadingMore && itemCount <= lastVisiblePosition + prefetchThreshold) {
                                loadMoreListener?.onLoadMore()
                                isLoadingMore = true
                            }
                        }
                    }
                },
            )
        }

        /**
         * The null loading placeholder counts as a row.
         */
        override fun getItemCount(): Int = rankList.size

        /**
         * A null entry is the loading placeholder that onLoadMore appends.
         */
        override fun getItemViewType(position: Int): Int =
            if (rankList[position] == null) {
                loadingViewType
            } else {
                rankViewType
            }

        override fun onCreateViewHolder(
            parent: ViewGroup,
            viewType: Int,
        ): RecyclerView.ViewHolder =
            when (viewType) {
                rankViewType -> {
                    val binding = ChartItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    RankViewHolder(binding)
                }

                loadingViewType -> {
                    val binding = LoadingItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
                    LoadingViewHolder(binding)
                }

                else -> {
                    // Any view type other than the two declared ones is a programming error, so it
                    // throws.
                    throw IllegalArgumentException("정의된 viewType이 아닙니다.")
                }
            }

        /**
         * Both onLoadMore callbacks call this, so the next scroll near the end can page again.
         */
        fun clearLoadingMore() {
            isLoadingMore = false
        }

        override fun onBindViewHolder(
            holder: RecyclerView.ViewHolder,
            position: Int,
        ) {
            when (holder) {
                is RankViewHolder -> {
                    // getOrNull guards against a position past the list. A null row never reaches
                    // a RankViewHolder, because its view type is the loading type.
                    rankList.getOrNull(position)?.let {
                        holder.bind(it, position)
                    }
                }

                is LoadingViewHolder -> {
                    holder.showIndeterminate()
                }
            }
        }
    }

    /**
     * Row shown while the next page loads; it only spins an indeterminate progress bar.
     */
    inner class LoadingViewHolder(
        private val binding: LoadingItemBinding,
    ) : RecyclerView.ViewHolder(binding.root) {
        fun showIndeterminate() {
            binding.progressBar.isIndeterminate = true
        }
    }

    private lateinit var binding: ChartMainBinding
    /**
     * Created in initContent; the ?. calls make list updates no-ops before then.
     */
    private var adapter: ChartAdapter? = null
    private var layoutManager: RecyclerView.LayoutManager? = null
    private var youtubeBinding: YoutubeBinding? = null
    private var chartSettingEnabled = false
    /**
     * Shared by the scroll listener and onLoadMore. It is true from the moment a page is requested
     * until a callback clears it.
     */
    private var isLoadingMore = false
    /**
     * Index of the null placeholder, equal to the list size before the placeholder was added.
     */
    private var loadingIndex = 0
    /**
     * Rows in rank order as merged by fetchRanks, plus a null placeholder at the end while a page
     * loads.
     */
    private val rankList: MutableList<RankingConfig?> = LinkedList()
    /**
     * Size of one load-more or refresh step. loadInitialRanks and onScrollToTopClick pass 30
     * directly instead.
     */
    private val pageSize: Int = 30

    private var focusRankIndex = 0

    private var pendingRefresh = false
    private var isAdReady = false

    /**
     * Requests the ranks after the last row. Example: a last row of rank 30 gives a request for 31
     * through 61. The placeholder is appended first, so the background copy in fetchRanks contains
     * it. The higher ranks are appended after it, and both callbacks then remove it at
     * loadingIndex.
     */
    override fun onLoadMore() {
        val curSize = rankList.size
        val previousIdx = curSize - 1
        // Needs the last row to be a real rank; the !! throws if it is the placeholder.
        val id1 = rankList[previousIdx]!!
        val id1Numeric = id1.count
        val id2Numeric = id1Numeric + 1 + pageSize
        rankList.add(null)
        adapter?.notifyItemInserted(curSize)
        loadingIndex = curSize

        fetchRanks(
            id1Numeric + 1,
            id2Numeric,
            object : SuccessCallback {
                override fun onSuccess() {
                    rankList.removeAt(loadingIndex)
                    adapter?.notifyItemRemoved(curSize)
                    adapter?.clearLoadingMore()
                }
            },
            object : ErrorCallback {
                override fun onError2(e: Exception) {
                    rankList.removeAt(loadingIndex)
                    adapter?.notifyItemRemoved(curSize)
                    adapter?.clearLoadingMore()
                }
            },
        )
    }

    override fun isReady(): Boolean = isAdReady

    /**
     * Failure hook for fetchRanks. It runs after the failure toast and before showEmptyState.
     */
    interface ErrorCallback {
        fun onError2(e: Exception)
    }

    /**
     * Success hook for fetchRanks. It runs only when a non-empty page was merged.
     */
    interface SuccessCallback {
        fun onSuccess()
    }

    /**
     * Builds the list, wires the buttons and the EventBus subscription, then loads either from an
     * intent-given start rank or from rank 1.
     */
    override fun initContent(savedInstanceState: Bundle?) {
        binding = ChartMainBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyEdgeToEdge(binding.root)

        // This must be a LinearLayoutManager set before ChartAdapter is created, because the
        // adapter's scroll listener reads it.
        layoutManager = LinearLayoutManager(this)

        val decoration =
            DividerItemDecoration(this, DividerItemDecoration.VERTICAL).apply {
                ContextCompat.getDrawable(this@ChartMainActivity, R.drawable.divider_chart_item)
                    ?.let { setDrawable(it) }
            }
        binding.chartListRecyclerview.layoutManager = layoutManager
        binding.chartListRecyclerview.addItemDecoration(decoration)

        adapter = ChartAdapter(binding.chartListRecyclerview)

        binding.chartListRecyclerview.adapter = adapter

        val nopListener = View.OnClickListener { noOpClick(it) }
        // Registers for the TimerStopped event; onDestroy unregisters it.
        EventBus.getDefault().register(this)
        adapter?.loadMoreListener = this

        // The no-op listener makes the loading overlay consume taps, so they do not reach the list
        // beneath it.
        binding.loadingLayout.root.setOnClickListener(nopListener)
        binding.swipeRefreshLayout.setOnRefreshListener { onRefresh() }
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.light_accent)
        binding.scrollTopButton.setOnClickListener { onScrollToTopClick(it) }
        binding.networkErrorLayout.retryButton.setOnClickListener { onWifiCheckClick(it) }
        binding.backButton.setOnClickListener { onBackClick(it) }
        val intent = intent
        // A positive chartStartRankIndex opens the chart at that rank. Example: 101 requests 101
        // through 131, and the default success callback scrolls to the second row.
        if (intent != null && intent.getIntExtra("chartStartRankIndex", 0) > 0) {
            val startRank = intent.getIntExtra("chartStartRankIndex", 0)
            focusRankIndex = intent.getIntExtra("chartFocusRankIndex", 0)
            fetchRanks(startRank, startRank + pageSize)
        } else {
            loadInitialRanks()
        }

        chartSettingEnabled = RankingSyncManager.getInstance().isBuskingOn

        Analytics.logEvent("alsong_chart_page_view")

        observeViewModel()
    }

    private fun noOpClick(view: View) {
    }

    private fun closeYoutubeViewFromClick(v: View?) = hideYoutubeView()

    /**
     * Pull-to-refresh loads the page above the first row instead of reloading the whole list.
     */
    private fun onRefresh() = loadPreviousRanks()

    /**
     * If rank 1 is already the first row, this only scrolls. Otherwise it reloads ranks 1..30,
     * which replaces the whole list because fetchRanks clears it for that range (unless the first
     * row is rank 31, where the page is put before it).
     */
    private fun onScrollToTopClick(view: View) {
        if (rankList.isEmpty()) {
            return
        }
        val first = rankList[0]
        if (first != null && 1 == first.count) {
            adapter?.notifyDataSetChanged()
            binding.chartListRecyclerview.scrollToPosition(0)
        } else {
            fetchRanks(
                1,
                30,
                object : SuccessCallback {
                    override fun onSuccess() {
                        adapter?.notifyDataSetChanged()
                        binding.chartListRecyclerview.scrollToPosition(0)
                    }
                },
            )
        }
    }

    /**
     * Retry from the network error screen. With a connection reported, it reloads ranks 1 to 30
     * and shows the prepare toast; without one, it only shows the wifi error toast.
     */
    private fun onWifiCheckClick(view: View) {
        if (DataTypeChecker.isNetworkAvailable(this, DataType.DATA_TYPE_UNDEFINED)) {
            loadInitialRanks()
            ToastUtils.show(this, R.string.chart_prepare_text)
        } else {
            ToastUtils.show(this, R.string.chart_wifi_error_text)
        }
    }

    private fun onBackClick(v: View?) {
        onBackPressed()
    }

    private fun stopRefreshing() {
        binding.swipeRefreshLayout.isRefreshing = false
    }

    /**
     * Adds the banner ad view only when the holder is empty, so repeated ShowBanner effects do not
     * stack. The view is first detached from any earlier parent, since an Android view can have
     * only one parent, and it takes the holder's layout params.
     */
    private fun attachBannerView(
        holderView: ViewGroup,
        banner: BannerAd,
    ) {
        if (holderView.childCount == 0) {
            val adView = MaxAdManager.getAdView(banner)
            (adView.parent as? ViewGroup)?.removeView(adView)
            adView.layoutParams = holderView.layoutParams
            adView.setBackgroundColor(ContextCompat.getColor(this, R.color.bg_default))
            holderView.addView(adView)
        }
    }

    /**
     * Each ShowBanner effect attaches its banner to the chart list's ad holder.
     */
    private fun handleSideEffect(sideEffect: ChartEffect) {
        when (sideEffect) {
            is ChartEffect.ShowBanner -> {
                attachBannerView(binding.chartListAd, sideEffect.banner)
            }
        }
    }

    /**
     * While the YouTube overlay is visible, Back closes it and hides the error and loading layouts
     * instead of leaving the screen.
     */
    override fun onBackPressed() {
        if (youtubeBinding?.root?.visibility == View.VISIBLE) {
            hideYoutubeView()

            binding.networkErrorLayout.root.visibility = View.GONE
            binding.loadingLayout.root.visibility = View.GONE
            return
        }
        super.onBackPressed()
    }

    override fun onDestroy() {
        super.onDestroy()

        EventBus.getDefault().unregister(this)
    }

    /**
     * Runs on an EventBus background thread and only clears pendingRefresh.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onEvent(ignored: TimerEvents.TimerStopped?) {
        pendingRefresh = false
    }

    override fun onPause() {
        super.onPause()
        chartViewModel.onBannerRetry()
    }

    override fun onResume() {
        super.onResume()
        // Rebinds all rows on return and asks the view model to refresh its ad state.
        adapter?.notifyDataSetChanged()
        chartViewModel.refreshAdState()
    }

    /**
     * Stops the web view, detaches the overlay and restores the header and list. It then clears
     * youtubeBinding, so onBackPressed sees the overlay as gone.
     */
    private fun hideYoutubeView() {
        val youtubeBinding = youtubeBinding ?: return
        val web = youtubeBinding.webView
        web?.apply {
            stopLoading()
            loadUrl("")
            reload()
        }
        binding.contentLayout.removeView(youtubeBinding.root)
        this.youtubeBinding = null
        binding.headerLayout.visibility = View.VISIBLE
        binding.swipeRefreshLayout.visibility = View.VISIBLE
        chartViewModel.onYoutubeViewHidden()
    }

    /**
     * Both collectors run only while the activity is at least STARTED. The state collector shows
     * the ad holder only when isBottomBannerVisible is true.
     */
    private fun observeViewModel() {
        lifecycleScope.launch {
            chartViewModel
                .effects
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { sideEffect ->
                    handleSideEffect(sideEffect)
                }
        }

        lifecycleScope.launch {
            chartViewModel
                .state
                .flowWithLifecycle(lifecycle, Lifecycle.State.STARTED)
                .collect { state ->
                    binding.chartListAd.visibility =
                        if (state.isBottomBannerVisible) {
                            View.VISIBLE
                        } else {
                            View.GONE
                        }
                }
        }
    }

    /**
     * Loads up to pageSize ranks just above the first row. Example: a first row of 61 requests 31
     * through 60, and a first row of 20 requests 1 through 19. A first row of 1 has nothing above
     * it, so the spinner is just stopped after one second.
     */
    private fun loadPreviousRanks() {
        if (rankList.isEmpty()) {
            return
        }

        val first = rankList[0]
        // With no rank in the first row there is nothing to count back from, so the refresh just
        // ends.
        if (first == null) {
            binding.swipeRefreshLayout.isRefreshing = false
            return
        }

        val newRank =
            if ((first.count - pageSize) <= 0) 1 else (first.count - pageSize)
        val endRank = if (first.count - 1 > 0) first.count - 1 else 0
        if (endRank == 0) {
            Handler().postDelayed(
                {
                    stopRefreshing()
                },
                1000,
            )
        } else {
            fetchRanks(
                newRank,
                endRank,
                object : SuccessCallback {
                    override fun onSuccess() {
                        binding.swipeRefreshLayout.isRefreshing = false
                        adapter?.notifyDataSetChanged()
                        // Shifts the list by (endRank - newRank) item heights so the rows that were
                        // on screen stay roughly in place after prepending.
                        binding.chartListRecyclerview.scrollBy(0, resources.getDimensionPixelSize(R.dimen.chart_list_item_height) * (endRank - newRank))
                    }
                },
                object : ErrorCallback {
                    override fun onError2(e: Exception) {
                        binding.swipeRefreshLayout.isRefreshing = false
                    }
                },
            )
        }
    }

    /**
     * Loads ranks 1 to 30, which replaces the list. On failure, the error screen appears if
     * nothing was loaded.
     */
    private fun loadInitialRanks() {
        fetchRanks(
            1,
            30,
            object : SuccessCallback {
                override fun onSuccess() {
                    binding.networkErrorLayout.root.visibility = View.GONE
                    binding.loadingLayout.root.visibility = View.GONE
                    adapter?.notifyDataSetChanged()
                }
            },
            object : ErrorCallback {
                override fun onError2(e: Exception) = showEmptyState()
            },
        )
    }

    /**
     * Scrolls so that the row at index rank - 1 sits at the top. A value of 1 shows the first row
     * and 2 shows the second.
     */
    private fun scrollToRankPosition(rank: Int) {
        val currentLayoutManager = layoutManager as? LinearLayoutManager
        currentLayoutManager?.scrollToPositionWithOffset(rank - 1, 0)
    }

    /**
     * Requests ranks start through end and merges them into rankList. The default success callback
     * hides the error and loading layouts, then scrolls to the first row when start is 3 or below
     * and to the second row otherwise. Callers that pass their own success callback get none of
     * this.
     */
    private fun fetchRanks(
        start: Int,
        end: Int,
        success: SuccessCallback? =
            object : SuccessCallback {
                override fun onSuccess() {
                    binding.networkErrorLayout.root.visibility = View.GONE
                    binding.loadingLayout.root.visibility = View.GONE
                    adapter?.notifyDataSetChanged()
                    scrollToRankPosition(if (start <= 3) 1 else 2)
                }
            },
        error: ErrorCallback? = null,
    ) {
        // The page is merged into a copy off the UI thread; onResult hands it to rankList.
        val newList = ArrayList(rankList)
        AsyncUtils.runInBackground(
            object : AsyncUtils.TaskCallback {
                var dateText: String? = null

                override fun run(): Any? =
                    runBlocking {
                        // runBlocking lets the suspend service call run inside the blocking run
                        // method.
                        val response = ComponentHolder.component.alsongInfoService.getDailyRankingList(start, end)
                        // Any status other than 200 is logged and thrown, so no partial page is
                        // merged.
                        if (HttpURLConnection.HTTP_OK != response.code()) {
                            AlsongLog.log("ranking_daily_list api receive http code : " + response.code())
                            throw UnknownServiceException("http request receive wrong return code")
                        } else {
                            val rankResponse =
                                checkNotNull(response.body()) {
                                    "서버 응답은 성공했지만 본문이 비어 있습니다."
                                }
                            val rawDate = rankResponse.rankingDate
                            // The shown date is the ranking date plus one day. MONTH is
                            // zero-based, hence the + 1, and Calendar.add rolls the last day of a
                            // month over into the next month.
                            val dateFormat = SimpleDateFormat("yyyy-MM-dd", Locale.getDefault())
                            val date = dateFormat.parse(rawDate)
                            val calendar = Calendar.getInstance()
                            calendar.time = date
                            calendar.add(Calendar.DAY_OF_MONTH, 1)
                            val newDate = calendar.get(Calendar.MONTH) + 1
                            val newDay = calendar.get(Calendar.DAY_OF_MONTH)
                            dateText = String.format(getString(R.string.chart_list_display_date), newDate, newDay)

                            val entries = rankResponse.rankings
                            // An empty page returns null, so onResult leaves the list and the
                            // callbacks untouched.
                            if (entries.size == 0) {
                                null
                            } else {
                                val mutableEntries = ArrayList(entries)
                                // Despite its name, last is the current first row.
                                val last = if (newList.size > 0) newList[0] else null
                                val first = mutableEntries[0]
                                if (last != null) {
                                    val existingRank = first.rank!!
                                    // A page of lower ranks than the current first row is reversed
                                    // so each entry can be inserted at index 0. Example: a first
                                    // row of 31 and a page of 1..30 becomes 30..1. Rank 30 goes to
                                    // the front, then 29 before it, and the list ends as 1..31.
                                    if (existingRank < last.count) {
                                        mutableEntries.reverse()
                                    }
                                }
                                // A request for ranks 1 through at least 30 is a full reload and
                                // replaces the list, unless it ends just before the first loaded
                                // rank (a prepend, e.g. 1..30 before 31).
                                if (start == 1 && 30 <= end && end + 1 != last?.count) {
                                    newList.clear()
                                }
                                mutableEntries.forEach {
                                    val ranking =
                                        RankingConfig().apply {
                                            imageUrl = it.title
                                            songTitle = it.artist
                                            // Because of the !! fields, one entry missing rank,
                                            // evvirenId, onlyForAdult or prevRank throws and fails
                                            // the whole page.
                                            count = it.rank!!
                                            limit = it.evvirenId!!
                                            active = it.onlyForAdult!!
                                            offset = it.prevRank!!
                                            it.videoId?.let { videoId -> artist = videoId }
                                            it.videoThumbnailUrl?.let { thumbnail -> title = thumbnail }
                                        }

                                    // Each entry is placed by comparing it with the current first
                                    // row. Lower ranks go to the front and others are appended, so
                                    // a higher-rank page lands after any placeholder.
                                    val finalCheckId = if (newList.size > 0) newList[0] else null
                                    if (finalCheckId != null && ranking.count < finalCheckId.count) {
                                        newList.add(0, ranking)
                                    } else {
                                        newList.add(ranking)
                                    }
                                }
                                newList
                            }
                        }
                    }

                // Replaces rankList with the merged copy. A null result from an empty page changes
                // nothing. The date label is updated only when a success callback is present.
                override fun onResult(data: Any?) {
                    if (data != null) {
                        rankList.clear()
                        rankList.addAll(newList)
                        adapter?.notifyDataSetChanged()
                        success?.let {
                            binding.chartDateText.visibility = View.VISIBLE
                            binding.chartDateText.text = dateText
                            it.onSuccess()
                        }
                    }
                }

                // Shows a failure toast, then runs the caller's error hook, then shows the error
                // screen if the list is still empty.
                override fun onError(e: Exception) {
                    e.printStackTrace()
                    ToastUtils.show(this@ChartMainActivity, R.string.chart_load_failed_msg)
                    error?.onError2(e)
                    showEmptyState()
                }
            },
        )
    }

    /**
     * runOnUiThread keeps the view changes on the main thread whichever thread calls this.
     */
    private fun showEmptyState() {
        // only show the empty state when nothing has been loaded
        if (rankList.isNotEmpty()) {
            return
        }
        runOnUiThread { showNetworkErrorState() }
    }

    /**
     * Also hides the scroll-to-top button, leaving only the retry layout visible.
     */
    private fun showNetworkErrorState() {
        binding.scrollTopButton.visibility = View.GONE
        binding.networkErrorLayout.root.visibility = View.VISIBLE
        binding.loadingLayout.root.visibility = View.GONE
    }

    /**
     * Joins the two values with a space, URL-encodes them as UTF-8 into a YouTube search URL, and
     * loads it in a web view. The web view fills contentLayout while the header and list are
     * hidden.
     */
    private fun showYoutubeLink(
        artist: String?,
        keyword: String?,
    ) {
        youtubeBinding =
            YoutubeBinding.bind(
                WebViewDialog(this).root,
            ).also { youtube ->
                youtube.titleText?.setText(R.string.chart_youtube_link)
                youtube.closeButton?.setOnClickListener { v -> closeYoutubeViewFromClick(v) }
                // If encoding throws, the search URL with an empty query is loaded.
                var yturl = "https://www.youtube.com/results?search_query="
                try {
                    yturl = "https://www.youtube.com/results?search_query=" + URLEncoder.encode("$artist $keyword", "UTF-8")
                } catch (ignored: UnsupportedEncodingException) {
                }
                youtube.root?.apply { layoutParams = ConstraintLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT) }
                binding.headerLayout.visibility = View.GONE
                binding.swipeRefreshLayout.visibility = View.GONE

                binding.contentLayout.addView(youtube.root)
                youtube.webView?.loadUrl(yturl)
            }
        chartViewModel.onYoutubeViewShown()
    }

    companion object
}
