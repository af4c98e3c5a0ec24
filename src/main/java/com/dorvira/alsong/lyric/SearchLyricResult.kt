/*
 * Searches lyrics for the song given in the fragment arguments and lists them with paged loading,
 * a retry path, a service-notice view and a bottom banner ad. Loading has two background steps. A
 * count query chooses between the empty, service-closed and list states, and only a positive count
 * starts the page-1 fetch through LyricListCallback; EndlessScrollListener loads later pages while
 * scrolling. The lyrics list, lyricCount and lyricsLoaded outlive the view, so onCreateView can
 * rebuild without a request. A change to another song cancels pending work and closes the
 * activity.
 */
package com.dorvira.alsong.lyric

import android.content.Context
import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.repeatOnLifecycle
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.BaseFragmentActivity
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.dialog.ButtonConfig
import javax.inject.Inject
import kotlinx.coroutines.launch
import unnamed.AdRemoveCounter
import unnamed.BackgroundTask
import unnamed.BackgroundTask.AsyncCallback
import unnamed.BannerEvent
import unnamed.BaseFragment
import unnamed.BottomBannerController
import unnamed.Analytics
import unnamed.LoadingView
import unnamed.Lyric
import unnamed.LyricItemBinding
import unnamed.LyricSearchBinding
import unnamed.MediaPlayerEvent
import unnamed.MediaPlayerEvents
import unnamed.NetworkState
import unnamed.PaidUserChecker
import unnamed.ToastUtils
import unnamed.create
import io.reactivex.disposables.Disposable
import io.reactivex.android.schedulers.AndroidSchedulers

class SearchLyricResult : BaseFragment() {

    /**
     * Null from onDestroyView until the next onCreateView, so every use goes through safe calls
     * and late callbacks skip their view updates.
     */
    internal var binding: LyricSearchBinding? = null
    internal var title: String? = null
    internal var artist: String? = null
    internal var song: Song? = null
    /**
     * Total match count from the count query; it drives the header, the scroll listener's stop
     * condition and the last-row loading indicator.
     */
    internal var lyricCount = 0
    /**
     * Read from the arguments and passed unchanged to LyricDetailFragment.
     */
    private var completeType = 0
    /**
     * Created in each onCreateView; callbacks use it without a check, so they assume a view was
     * created first.
     */
    internal lateinit var loadingView: View
    /**
     * The pending count or page-1 task, so that onDestroy and song changes can cancel it; each of
     * its callbacks resets it to null. Page loads from the scroll listener are not stored here.
     */
    internal var task: AsyncTask<*, *, *>? = null

    /**
     * Set only by LyricListCallback; failures in the count step leave it false, so a recreated
     * view requests again.
     */
    internal var lyricsLoaded = false

    /**
     * Passed on to the detail fragment.
     */
    private var nothingSearch = false

    /**
     * Last page appended to `lyrics`, so a listener created for a rebuilt view continues from it.
     */
    private var loadedPage = 1

    /**
     * Media-player event subscription, disposed in onDestroy.
     */
    private var subscription: Disposable? = null

    /**
     * Kept across recreation through onSaveInstanceState and onCreate, so runAdRemoval counts a
     * removal once per screen.
     */
    internal var bannerRemovalTracked = false

    @Inject internal lateinit var isPaidUser: PaidUserChecker
    @Inject internal lateinit var increaseAdRemoveCount: AdRemoveCounter
    @Inject internal lateinit var bottomBanner: BottomBannerController

    /**
     * Turns banner events from the collector started in onCreateView into analytics events and ad
     * container visibility.
     */
    internal fun handleBannerEvent(event: BannerEvent) {
        when (event) {
            BannerEvent.Started -> {
                Analytics.track("AD3_MAX_BAN_LYRICS_LOAD_START")
            }

            is BannerEvent.Loaded -> {
                // The paid-user check suspends, so it runs in the view's scope; a failing check
                // hides the ad rather than showing it.
                viewLifecycleOwner.lifecycleScope.launch {
                    try {
                        val isPaidUser = this@SearchLyricResult.isPaidUser.check(Unit)
                        binding?.lyricSearchAd?.visibility = if (isPaidUser) {
                            View.GONE
                        } else {
                            View.VISIBLE
                        }
                    } catch (throwable: Throwable) {
                        binding?.lyricSearchAd?.visibility = View.GONE
                        throwable.printStackTrace()
                    }
                }

                val param = Bundle()
                // Reports the name of the adapter that served the ad.
                param.putString("Adaptor", event.adInfo.name)
                Analytics.trackWith("AD3_MAX_BAN_LYRICS_LOAD_SUCCESS", param)
            }

            BannerEvent.Failed -> {
                binding?.lyricSearchAd?.visibility = View.GONE
                Analytics.track("AD3_MAX_BAN_LYRICS_LOAD_FAILED")
            }

            else -> {}
        }
    }

    /**
     * Shared by the adapter, LayoutManager and both page loaders; pages are only appended, in
     * order.
     */
    internal val lyrics = mutableListOf<Lyric>()

    internal val adapter = LyricAdapter()

    /**
     * Connectivity gate, then the count query. The first guard fails when isNeedWifi is false and
     * wifi is off; the second fails when there is neither wifi nor mobile data. For example, on
     * mobile data with isNeedWifi true, both guards pass.
     */
    private fun loadLyrics() {
        val isWifi = NetworkState.isWifi(requireContext())
        val isNeedWifi = NetworkState.isAllowed(requireContext(), NetworkState.DataType.DATA_TYPE_LYRIC)
        if (!isNeedWifi && !isWifi) {
            ToastUtils.show(requireContext(), R.string.search_lyric_wifi_toast)
            loadingView.visibility = View.GONE
            binding?.recycler?.visibility = View.GONE
            binding?.errorView?.visibility = View.VISIBLE
            return
        } else if (!isWifi && !NetworkState.isMobile(requireContext())) {
            ToastUtils.show(requireContext(), R.string.search_lyric_3g_toast)
            loadingView.visibility = View.GONE
            binding?.recycler?.visibility = View.GONE
            binding?.statusText?.setText(R.string.search_lyric_3g_toast)
            binding?.errorView?.visibility = View.VISIBLE
            return
        }
        // Count step; its result selects one of three screens.
        task = BackgroundTask.start(object : AsyncCallback<Int> {
            override fun onResult(lyricCounts: Int?) {
                task = null
                // A null or zero count shows the empty state and offers to create a lyric; the yes
                // button goes through CreateLyricConfirmCallback.
                if (lyricCounts == null || lyricCounts == 0) {
                    loadingView.visibility = View.GONE
                    binding?.recycler?.visibility = View.GONE
                    binding?.statusText?.setText(R.string.error_lyric_edit_no_lyric_to_retry)
                    binding?.errorView?.visibility = View.VISIBLE
                    val dialog = this@SearchLyricResult.create("create_lyric_dialog",
                        ButtonConfig(requireContext().getString(R.string.yes), CreateLyricConfirmCallback(this@SearchLyricResult)),
                        ButtonConfig(requireContext().getString(R.string.no)))
                        .title(getString(R.string.lyric_create))
                        .message(getString(R.string.lyric_create_message))
                    dialog.show(childFragmentManager, "create_lyric_dialog")
                } else if (lyricCounts == -6) {
                    // -6: the lyric service is currently unavailable
                    val message: String?
                    val lyricRequest = LyricApi
                    // The service's own notice is preferred; a time line is appended only when
                    // both start and end times exist, otherwise the bare notice is shown.
                    if (lyricRequest.serviceNoticeMessage() != null) {
                        message = if (lyricRequest.serviceStartTime() == null || lyricRequest.serviceEndTime() == null) {
                            lyricRequest.serviceNoticeMessage()
                        } else {
                            val ptt = resources.getString(R.string.time_service_pm)
                            // The pattern takes two placeholders, filled with the start and end
                            // times.
                            val time: String = String.format(ptt, lyricRequest.serviceStartTime(), lyricRequest.serviceEndTime())
                            String.format("%s\n%s", lyricRequest.serviceNoticeMessage(), time)
                        }
                        binding?.messageText?.text = message
                    } else {
                        binding?.messageText?.setText(R.string.widget_service_pm)
                    }
                    loadingView.visibility = View.GONE
                    binding?.recycler?.visibility = View.GONE
                    binding?.serviceClosedView?.visibility = View.VISIBLE
                } else {
                    lyricCount = lyricCounts
                    binding?.headerText?.text = String.format(getString(R.string.search_lyric_result_header), lyricCount)
                    // LayoutManager reports lyrics.size, which the scroll listener compares
                    // against lyricCount.
                    val layoutManager = LayoutManager(requireContext())
                    binding?.recycler?.layoutManager = layoutManager
                    binding?.recycler?.addOnScrollListener(EndlessScrollListener(layoutManager, lyricCount))
                    // task now refers to the page-1 fetch in place of the finished count task.
                    task = BackgroundTask.start(LyricListCallback(this@SearchLyricResult))
                }
            }

            override fun run(): Int {
                val lyricRequest = LyricApi
                return lyricRequest.searchLyricCount(title, artist, song!!.songId)
            }

            // A failure here leaves lyricsLoaded false, so the retry button or a recreated view
            // runs the count query again.
            override fun onError(e: Exception) {
                task = null
                ToastUtils.show(context, R.string.search_lyric_error_network_for_search)
                loadingView.visibility = View.GONE
                binding?.recycler?.visibility = View.GONE
                binding?.errorView?.visibility = View.VISIBLE
            }
        })
    }

    /**
     * Only a change to a different song reacts; it cancels the tracked task and closes the screen,
     * whose results belong to the old song.
     */
    private fun handleMediaPlayerEvent(event: MediaPlayerEvent) {
        if (event is MediaPlayerEvent.SongChanged) {
            if (song != event.song) {
                // With no task, status is null, which is not FINISHED, and the safe cancel call
                // then does nothing.
                if (task?.status != AsyncTask.Status.FINISHED) {
                    task?.cancel(true)
                }
                requireActivity().finish()
            }
        }
    }

    internal fun pauseBanner() {
        bottomBanner.pause()
    }

    internal fun loadBanner() {
        // Skipped while the fragment has no activity.
        if (activity != null) {
            bottomBanner.load()
            bottomBanner.show()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Observed on the main thread because the handler finishes the activity and touches task.
        subscription = MediaPlayerEvents.getInstance().events()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ mediaPlayerEvent -> handleMediaPlayerEvent(mediaPlayerEvent) }, ErrorLogger)

        // This local shadows the property, which is why the boolean read below uses
        // this.arguments.
        val arguments = arguments
        title = arguments?.getString("title")
        artist = arguments?.getString("artist")
        song = arguments?.getParcelable("songItem")
        completeType = arguments?.getInt("completeType", 0) ?: 0
        nothingSearch = this.arguments?.getBoolean("nothingSearch") ?: false

        // After clearing, these fields are the only copy of the input; a fragment recreated with
        // the same bundle finds no title, artist or song and finishes its activity.
        arguments?.clear()

        // Finishing does not return early; the rest of onCreate still runs.
        if (title == null || artist == null || song == null) {
            requireActivity().finish()
        }

        lyricsLoaded = false
        bannerRemovalTracked = savedInstanceState?.getBoolean(KEY_BANNER_REMOVAL_TRACKED, false) ?: false
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        binding = LyricSearchBinding.inflate(inflater, container, false)
        binding?.let {
            it.backButton.setOnClickListener {
                requireActivity().onBackPressed()
            }

            it.createLyricButton.setOnClickListener {
                Analytics.track("D605_Lyric_Search_FirstRegister")
                // Same result as CreateLyricConfirmCallback: code 114 with the lyricCreate extra.
                requireActivity().setResult(114,
                    requireActivity().intent.putExtra("lyricCreate", true))
                requireActivity().finish()
            }

            it.errorView.visibility = View.GONE
            // Retry repeats the connectivity check and the count query; scroll listeners added
            // earlier stay on the recycler.
            it.retryButton.setOnClickListener {
                loadingView.visibility = View.VISIBLE
                loadingView.visibility = View.VISIBLE
                loadLyrics()
            }

            it.serviceClosedView.visibility = View.GONE

            // Hidden until a load succeeds or the restored state shows it.
            it.recycler.visibility = View.GONE
            it.recycler.adapter = adapter
            val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
            val color = ContextCompat.getColor(requireContext(), R.color.border_primary)
            divider.setDrawable(ColorDrawable(color))
            it.recycler.addItemDecoration(divider)

            // A new loading view is added on each view creation, and callbacks toggle this latest
            // one.
            loadingView = LoadingView(requireActivity()).createView()
            it.container.addView(loadingView)
            loadingView.visibility = View.VISIBLE

            // A view that was never filled, or whose count step failed, starts the count query
            // again.
            if (!lyricsLoaded) {
                // before request, show loading
                loadingView.visibility = View.VISIBLE
                loadLyrics()
            } else {
                // view recreated after the lyrics were already loaded
                loadingView.visibility = View.GONE
                it.headerText.text = String.format(getString(R.string.search_lyric_result_header), lyricCount)
                if (lyricCount == 0) {
                    it.errorView.visibility = View.VISIBLE
                    it.recycler.visibility = View.GONE
                } else {
                    it.errorView.visibility = View.GONE
                    it.recycler.visibility = View.VISIBLE
                    val layoutManager = LayoutManager(requireContext())
                    it.recycler.layoutManager = layoutManager
                    // The new listener starts from loadedPage, so scrolling continues after the
                    // last page already appended.
                    it.recycler.addOnScrollListener(EndlessScrollListener(layoutManager, lyricCount))
                    adapter.notifyDataSetChanged()
                }
            }

            // The ad container is optional in the layout; the banner is attached only when it
            // exists.
            it.lyricSearchAd?.let { container -> bottomBanner.attach(container, R.color.bg_default) }
            // This collector and the one below are cancelled when the view is destroyed.
            viewLifecycleOwner.lifecycleScope.launch {
                bottomBanner.bannerEvents().collect { handleBannerEvent(it) }
            }

            viewLifecycleOwner.lifecycleScope.launch {
                // Runs runAdRemoval on each resume and cancels it when the fragment drops below
                // RESUMED; the fragment's lifecycle is used inside the view's scope.
                this@SearchLyricResult.repeatOnLifecycle(Lifecycle.State.RESUMED) {
                    runAdRemoval()
                }
            }
        }

        return binding?.root
    }

    /**
     * Also cancels the tracked task; page loads from the scroll listener are not cancelled here.
     */
    override fun onDestroy() {
        super.onDestroy()
        subscription?.dispose()
        subscription = null
        if (task?.status != AsyncTask.Status.FINISHED) {
            task?.cancel(true)
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Callbacks that arrive later find binding null and skip their view updates.
        binding = null
    }

    override fun onPause() {
        super.onPause()
        // Paused on leaving; on resume, runAdRemoval calls loadBanner again for users who are not
        // paid.
        pauseBanner()
    }

    override fun onSaveInstanceState(outState: Bundle) {
        super.onSaveInstanceState(outState)
        outState.putBoolean(KEY_BANNER_REMOVAL_TRACKED, bannerRemovalTracked)
    }

    /**
     * Overrides the item count with the backing list size, which EndlessScrollListener reads as
     * totalItemCount.
     */
    private inner class LayoutManager constructor(context: Context) :
            LinearLayoutManager(context) {
        override fun getItemCount(): Int {
            return lyrics.size
        }
    }

    /**
     * totalSize is lyricCount; paging stops once that many items are loaded.
     */
    private inner class EndlessScrollListener constructor(private val layoutManager: LinearLayoutManager,
                                                          private val totalSize: Int) : RecyclerView.OnScrollListener() {

        /**
         * A page is requested when the last visible row is within this many items of the end of
         * the list.
         */
        private val prefetchDistance = 7
        private var loading = false
        /**
         * Starts at loadedPage; run increments it before each request, and a failed or empty
         * result decrements it again.
         */
        private var page = loadedPage

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val totalItemCount = layoutManager.itemCount
            val lastVisibleItem = layoutManager.findLastVisibleItemPosition()
            // Example: totalSize 45, 20 loaded, last visible row 13; 20 < 45 and 20 <= 13 + 7, so
            // page 2 is requested. loading blocks more requests until a callback clears it.
            if (!loading && totalItemCount < totalSize && totalItemCount <= lastVisibleItem + prefetchDistance) {
                loading = true
                loadMore()
            }
        }

        private fun loadMore() {
            BackgroundTask.start(object : AsyncCallback<List<Lyric>?> {
                override fun onResult(value: List<Lyric>?) {
                    loading = false
                    if (value == null || value.isEmpty()) {
                        ToastUtils.show(context, R.string.error_not_loaded_info)
                        // Rolling back lets the next scroll request the same page again.
                        page--
                        return
                    }

                    lyrics.addAll(value)
                    // Recorded so a listener created for a recreated view continues from here.
                    loadedPage = page
                    adapter.notifyDataSetChanged()
                }

                override fun run(): List<Lyric> {
                    // Incremented before the request, so the fetch asks for the next page number.
                    page++
                    val lyricRequest = LyricApi
                    return lyricRequest.searchLyrics(title, artist, song!!.songId, page)
                }

                override fun onError(e: Exception) {
                    loading = false
                    ToastUtils.show(context, R.string.search_lyric_error_network_for_search)
                    page--
                }
            })
        }
    }

    internal inner class LyricViewHolder constructor(private val binding: LyricItemBinding) : RecyclerView.ViewHolder(binding.root) {
        fun bind(el: Lyric) {
            binding.lyricText.setText(el.title)
            binding.artist.setText(el.artist)
            binding.date.setText(el.date)

            binding.artist.visibility = View.VISIBLE
            binding.date.visibility = View.VISIBLE
            // Holders are reused, so the loading indicator is reset here and turned back on only
            // for the last row.
            binding.AdditionalLoading.visibility = View.GONE

            // Opens the detail screen for this lyric and passes on the song, completeType and
            // nothingSearch values unchanged.
            itemView.setOnClickListener {
                val param = Bundle()
                param.putString("id", el.id)
                param.putParcelable("songItem", song)
                param.putString("title", el.title)
                param.putString("artist", el.artist)
                param.putInt("completeType", completeType)
                param.putBoolean("nothingSearch", nothingSearch)
                val detail = LyricDetailFragment()
                detail.arguments = param
                (requireActivity() as BaseFragmentActivity).showFragment(detail)
            }
        }

        fun showLoading() {
            binding.AdditionalLoading.visibility = View.VISIBLE
        }
    }

    internal inner class LyricAdapter : RecyclerView.Adapter<LyricViewHolder>() {
        override fun getItemCount(): Int {
            return lyrics.size
        }

        override fun onBindViewHolder(holder: LyricViewHolder, position: Int) {
            holder.bind(lyrics[position])
            // show the loading indicator on the last item while more lyrics remain
            if (position == itemCount - 1 && lyricCount > itemCount) {
                holder.showLoading()
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LyricViewHolder {
            return LyricViewHolder(LyricItemBinding.inflate(LayoutInflater.from(parent.context),
                parent, false))
        }
    }

    companion object {
        /**
         * Bundle key for bannerRemovalTracked in the saved state.
         */
        internal const val KEY_BANNER_REMOVAL_TRACKED = "banner_removal_tracked"
    }
}
