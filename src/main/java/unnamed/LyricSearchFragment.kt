/*
 * Searches lyrics for the song given in the arguments, lists the matches a page at a time, and
 * hands a picked match to the view model, which emits an effect that opens LyricResultFragment.
 * startLyricSearch checks the network and data permissions, asks LyricApi for a match count, and
 * then asks for page 1; results go into LyricsViewModel. Its state flow drives the views and its
 * effects flow drives navigation, toasts and dialogs. LyricScrollListener fetches later pages as
 * the list nears its end. searchTask and pageTask keep the running requests so onDestroy or a song
 * change from the player event bus can cancel them.
 */
package unnamed

import android.graphics.drawable.ColorDrawable
import android.os.AsyncTask
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.core.content.ContextCompat
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.recyclerview.widget.DividerItemDecoration
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.BaseFragmentActivity
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.lyric.LyricApi
import com.dorvira.alsong.lyric.LyricResultFragment
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

class LyricSearchFragment : HiltBaseFragment() {

    private val viewModel: LyricsViewModel by viewModels()

    /**
     * Clicks pass the lyric and the current song to the view model; song is read at click time, so
     * it is whatever onCreate stored.
     */
    private val adapter = LyricAdapter { lyric -> viewModel.onLyricSelected(lyric, song) }
    private lateinit var loadingView: View

    /**
     * Holds whichever search request is running: the count query first, then the page-1 query that
     * replaces it; each callback sets it back to null when done.
     */
    private var searchTask: AsyncTask<*, *, *>? = null
    /**
     * Set only by LyricScrollListener for pages after the first; onDestroy and a song change
     * cancel it.
     */
    private var pageTask: AsyncTask<*, *, *>? = null
    /**
     * True once the page-1 request has ended, with a result or an error; onCreateView reads it so
     * that recreating the view does not run the search again.
     */
    private var loaded = false
    private var disposable: Disposable? = null

    private var title: String? = null
    private var artist: String? = null
    private var song: Song? = null
    private var binding: SearchLyricResultBinding? = null


    /**
     * Only valid between onCreateView and onDestroyView; any other read fails on the !! with a
     * NullPointerException.
     */
    private val requireBinding
        get() = binding!!


    /**
     * Three outcomes: with no wifi and the lyric data type not allowed, the wifi toast shows with
     * no title; with the data type allowed but no wifi and mobile data not allowed, the 3G string
     * is both toast and title; otherwise the two-step search runs.
     */
    private fun startLyricSearch() {
        // Called before any check, so the view model hears of a load even when the method ends
        // with a warning instead of a search.
        viewModel.onLoadRequested()

        val isWifiConnected = DataTypeChecker.isWifiConnected(requireContext())
        val wifiPermissionGranted = DataTypeChecker.isDataTypeAllowed(
            requireContext(),
            DataType.DATA_TYPE_LYRIC
        )

        val permissionWarningResId: Int
        val warningTitleResId: Int?

        if (!isWifiConnected && !wifiPermissionGranted) {
            permissionWarningResId = R.string.search_lyric_wifi_toast
            warningTitleResId = null
        } else {
            // Reached when wifi is on or the lyric data type is allowed; without wifi, the search
            // still needs mobile data to be allowed.
            if (isWifiConnected || DataTypeChecker.isMobileDataAllowed(
                    requireContext()
                )
            ) {
                searchTask = AsyncUtils.runInBackground(object : AsyncUtils.TaskCallback {
                    override fun run(): Any {
                        // The count decides the next step: null or 0 resets the view model, -6
                        // shows the service notice, and any other value is taken as the match
                        // count.
                        return LyricApi.searchLyricCount(
                            title!!, artist!!, song!!.mediaId
                        )
                    }

                    override fun onResult(result: Any?) {
                        searchTask = null
                        if (result != null && result != 0) {
                            // -6: show the service notice (with its time span when known) instead of results
                            if (result == -6) {
                                // Notice plus a formatted time line when both times are known, the
                                // notice alone when a time is missing, and a fixed string when
                                // there is no notice. The return below leaves loaded false, so a
                                // retry click runs the whole search again.
                                val message = if (LyricApi.serviceNoticeMessage() != null) {
                                    if (LyricApi.serviceStartTime() != null && LyricApi.serviceEndTime() != null) {
                                        val timeInformation = String.format(
                                            resources.getString(R.string.time_service_pm),
                                            LyricApi.serviceStartTime(),
                                            LyricApi.serviceEndTime()
                                        )

                                        String.format("%s\n%s", LyricApi.serviceNoticeMessage(), timeInformation)
                                    } else {
                                        LyricApi.serviceNoticeMessage() ?: ""
                                    }
                                } else {
                                    getString(R.string.widget_service_pm)
                                }

                                viewModel.showMessage(
                                    msg = message
                                )
                                return
                            }
                            // The count reaches the view model before page 1 is requested.
                            viewModel.onLyricCountLoaded(result as Int)

                            // Stored in searchTask like the count query, so onDestroy and a song
                            // change cancel it the same way. This request always asks for page 1;
                            // LyricScrollListener starts its own counter at 1 and asks for page 2
                            // first.
                            searchTask = AsyncUtils.runInBackground(object : AsyncUtils.TaskCallback {
                                override fun run(): Any? {
                                    return LyricApi.searchLyrics(
                                        title!!, artist!!, song!!.mediaId, 1
                                    )
                                }

                                override fun onResult(result: Any?) {
                                    searchTask = null
                                    // Set even when the result is null, which the cast below
                                    // passes on to the view model as null.
                                    loaded = true
                                    @Suppress("UNCHECKED_CAST")
                                    viewModel.onLyricsLoaded(result as List<Lyric>?)
                                }

                                override fun onError(e: Exception) {
                                    searchTask = null
                                    // Errors also count as loaded, so recreating the view shows
                                    // the error state instead of searching again; the retry text
                                    // is the way to search again.
                                    loaded = true
                                    viewModel.showToast(R.string.search_lyric_error_network_for_search)
                                }
                            })
                        } else {
                            // Reached for both a null count and a count of 0.
                            viewModel.onReset()
                        }
                    }

                    override fun onError(e: Exception) {
                        // loaded stays false here, so a view recreated later runs the search
                        // again.
                        searchTask = null
                        viewModel.showToast(R.string.search_lyric_error_network_for_search)
                    }
                })
                return
            }
            permissionWarningResId = R.string.search_lyric_3g_toast
            warningTitleResId = R.string.search_lyric_3g_toast
        }
        // Only the two warning branches get here, because the search branch returns above.
        viewModel.showToastAndTitle(
            permissionWarningResId,
            warningTitleResId
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // Subscribed in onCreate and disposed in onDestroy, so it outlives view recreation; events
        // are delivered on the main thread, where handlePlayerEvent reads song and cancels tasks.
        disposable = RxBus.requireInstance().playerEvents()
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { mediaPlayerEvent -> onPlayerEvent(mediaPlayerEvent) },
                { throwable -> throwable.printStackTrace() }
            )

        val arguments = arguments
        title = arguments?.getString("title")
        artist = arguments?.getString("artist")
        // Any of the three may be missing; the check below turns that into a dismiss effect.
        song = arguments?.getParcelable("songItem")
        // The view model takes nothingSearch and completeType from the arguments before they are
        // cleared. After clearing, any later read finds no title, artist or song.
        viewModel.onReset()
        arguments?.clear()
        if (title == null || artist == null || song == null) {
            // observeViewModel turns the dismiss effect into finishing the activity.
            viewModel.emitDismissEffect()
        }

        // A new fragment instance always starts by searching in onCreateView.
        loaded = false
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        binding = SearchLyricResultBinding.inflate(inflater, container, false)
        val view = requireBinding.actionBarBack
        val actionButton = requireBinding.actionBarAddNewLyric

        view.setOnClickListener { onPrimaryClick(it) }
        actionButton.setOnClickListener { onSecondaryClick(it) }

        // Runs on every view creation, before the search or the reload below.
        viewModel.onReset()

        requireBinding.searchResultNoResultBottom.setOnClickListener { onRetryClick(it) }

        requireBinding.selectListView.adapter = adapter

        // Dividers are drawn as lines in the border_primary colour between rows.
        val divider = DividerItemDecoration(requireContext(), DividerItemDecoration.VERTICAL)
        val lineColor = ContextCompat.getColor(requireContext(), R.color.border_primary)
        divider.setDrawable(ColorDrawable(lineColor))
        requireBinding.selectListView.addItemDecoration(divider)

        // The loading view is added on top of the main layout; observeViewModel toggles it from
        // isDialogShown.
        loadingView = LoadingViewBuilder(requireActivity()).build()
        requireBinding.searchResultMain.addView(loadingView)

        // First view of this fragment runs the full search; a recreated view only tells the view
        // model to load again, so the list kept in the view model is shown without a new request.
        if (!loaded) {
            startLyricSearch()
        } else {
            viewModel.onLoadRequested()
        }
        return requireBinding.root
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable?.dispose()
        disposable = null
        // pageTask is cancelled whatever its status, searchTask only while it has not finished.
        pageTask?.cancel(true)
        searchTask?.also { task ->
            if (task.status != AsyncTask.Status.FINISHED) {
                task.cancel(true)
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Cleared so the fragment holds no views between onDestroyView and the next onCreateView.
        binding = null
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        observeViewModel()
    }

    private fun observeViewModel() {
        // Each state is mapped onto the views in full. For example, lyricCount 12 gives the result
        // header formatted with 12, and lyricCount 0 gives the idle header; the adapter also gets
        // the count to decide on its footer.
        viewModel.state.collectWithLifecycle(viewLifecycleOwner) { state ->
            requireBinding.searchResultNoResultTop.text = getString(state.titleRes)
            requireBinding.searchResultNoResultView.visibility = if (state.isLoading) View.VISIBLE else View.GONE
            requireBinding.selectListView.visibility = if (state.isLoaded) View.VISIBLE else View.GONE
            loadingView.visibility = if (state.isDialogShown) View.VISIBLE else View.GONE
            requireBinding.searchResultNoResultBottom.text = state.message
            requireBinding.searchResultPmCheck.visibility =
                if (state.isMessageShown) View.VISIBLE else View.GONE
            adapter.setLyrics(state.lyricCount, state.lyrics)
            requireBinding.titleTextView.text = if (state.lyricCount == 0) {
                getString(R.string.search_lyric_result_header_idle)
            } else {
                String.format(getString(R.string.search_lyric_result_header), state.lyricCount)
            }
        }

        viewModel.effects.collectWithLifecycle(viewLifecycleOwner) { effect ->
            when (effect) {
                // Mapped to the activity's back action.
                LyricEvent.RetryLyricEdit -> {
                    requireActivity().onBackPressed()
                }
                LyricEvent.Dismiss -> {
                    requireActivity().finish()
                }
                is LyricEvent.ShowToast -> {
                    requireContext().showToast(effect.message)
                }
                LyricEvent.Retry -> {
                    // Yes asks the view model for a close effect; No has no action.
                    val positiveConfig = ButtonConfig(requireContext().getString(R.string.yes)) {
                        viewModel.emitCloseEffect()
                    }
                    AlertDialogFactory.buildFragmentButtonDialog(
                        this,
                        "create_lyric_dialog",
                        positiveConfig,
                        ButtonConfig(requireContext().getString(R.string.no))
                    )
                        .setTitle(getString(R.string.lyric_create))
                        .setMessage(getString(R.string.lyric_create_message))
                        .show(childFragmentManager, "create_lyric_dialog")
                }
                is LyricEvent.LyricCount -> {
                    // Each SetupPaging replaces any earlier listener with a new one that carries
                    // the total count from that event.
                    val layoutManager = LinearLayoutManager(requireContext())
                    // A new layout manager for each count event; the listener reads positions from
                    // this same manager, so it must be the one attached to the list.
                    requireBinding.selectListView.layoutManager = layoutManager
                    requireBinding.selectListView.clearOnScrollListeners()
                    requireBinding.selectListView.addOnScrollListener(
                        LyricScrollListener(layoutManager, effect.count)
                    )
                }
                LyricEvent.Close -> {
                    // Result code 114 with the intent's lyricCreate extra set to true, then the
                    // activity finishes.
                    requireActivity().setResult(
                        114,
                        requireActivity().intent.putExtra("lyricCreate", true)
                    )
                    requireActivity().finish()
                }
                is LyricEvent.OpenLyricSearch -> {
                    // The keys title, artist and songItem match those onCreate reads, but title
                    // and artist here come from the chosen lyric, not from this screen's
                    // arguments.
                    val fragment: Fragment = LyricResultFragment()
                    val data = Bundle()

                    data.putString("id", effect.lyric.id)
                    data.putParcelable("songItem", effect.song)
                    data.putString("title", effect.lyric.title)
                    data.putString("artist", effect.lyric.artist)

                    data.putInt("completeType", effect.completeType)
                    data.putBoolean("nothingSearch", effect.nothingSearch)
                    fragment.arguments = data

                    val baseFragmentActivity = requireActivity() as BaseFragmentActivity
                   baseFragmentActivity.showFragment(fragment)
                }
            }
        }
    }

    private fun onPlayerEvent(mediaPlayerEvent: MediaPlayerEvent) {
        handlePlayerEvent(mediaPlayerEvent)
    }

    private fun handlePlayerEvent(mediaPlayerEvent: MediaPlayerEvent) {
        // Only a SongChanged event whose song differs from the shown one acts; an equal song is
        // ignored.
        if (mediaPlayerEvent is MediaPlayerEvent.SongChanged
            && song != mediaPlayerEvent.song
        ) {
            pageTask?.cancel(true)
            searchTask?.also { task ->
                if (task.status != AsyncTask.Status.FINISHED) {
                    task.cancel(true)
                }
            }
            // Running work is cancelled first, then the dismiss effect finishes the activity.
            viewModel.emitDismissEffect()
        }
    }

    private fun onPrimaryClick(view: View) {
        // Wired to the action bar back view in onCreateView.
        viewModel.onLyricEditRetry()
    }

    private fun onSecondaryClick(view: View) {
        // Wired to the add-new-lyric action button.
        viewModel.emitRetryEffect()
    }

    private fun onRetryClick(view: View) {
        // A retry repeats the network checks as well as both queries.
        startLyricSearch()
    }

    /**
     * One instance per count event, so page and loading start fresh with each new listener.
     */
    inner class LyricScrollListener(
        private val linearLayoutManager: LinearLayoutManager,
        private val totalCount: Int,
    ) : RecyclerView.OnScrollListener() {
        private var page = 1
        private var loading = false
        /**
         * How many rows before the end the next page is requested.
         */
        private val visibleThreshold = 7

        private fun loadNextPage() {
            pageTask = AsyncUtils.runInBackground(object : AsyncUtils.TaskCallback {
                override fun run(): Any? {
                    // The counter moves before the request; an empty result or an error moves it
                    // back. Example: page 1 asks for 2; on failure it returns to 1, so the next
                    // scroll asks for 2 again.
                    page++
                    return LyricApi.searchLyrics(title!!, artist!!, song!!.mediaId, page)
                }

                override fun onResult(data: Any?) {
                    // Cleared on every outcome so the next scroll can trigger another page.
                    loading = false

                    @Suppress("UNCHECKED_CAST")
                    val result = data as List<Lyric>?
                    if (!result.isNullOrEmpty()) {
                        viewModel.appendLyricsFrom(result)
                    } else {
                        viewModel.showToast(R.string.error_not_loaded_info)
                        page--
                    }
                }

                override fun onError(e: Exception) {
                    loading = false
                    viewModel.showToast(R.string.search_lyric_error_network_for_search)
                    page--
                }
            })
        }

        override fun onScrolled(recyclerView: RecyclerView, dx: Int, dy: Int) {
            super.onScrolled(recyclerView, dx, dy)
            val totalItemCount = linearLayoutManager.itemCount
            val lastVisibleItem = linearLayoutManager.findLastVisibleItemPosition()
            // Example with totalCount 50 and 20 rows: last visible 13 gives 20 <= 20, so page
            // loads; last visible 12 gives 20 <= 19, so it waits. Once 50 rows exist no more pages
            // are requested, and loading blocks overlapping requests.
            if (!loading && totalItemCount < totalCount && totalItemCount <= lastVisibleItem + visibleThreshold) {
                loading = true
                loadNextPage()
            }
        }
    }

    inner class LyricAdapter(
        private val onItemClicked: (Lyric) -> Unit
    ) : RecyclerView.Adapter<LyricViewHolder>() {

        /**
         * The adapter shows only the rows given to it; totalCount is used only for the footer.
         */
        private var lyrics: List<Lyric> = emptyList()
        private var totalCount: Int = 0

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LyricViewHolder {
            val binding = LyricItemBinding.inflate(
                LayoutInflater.from(parent.context),
                parent,
                false
            )
            return LyricViewHolder(binding, onItemClicked)
        }

        override fun onBindViewHolder(holder: LyricViewHolder, position: Int) {
            holder.bind(lyrics[position])
            // the last row shows a loading footer while more results remain
            if (position == lyrics.lastIndex && totalCount > itemCount) {
                holder.showLoadingFooter()
            }
        }

        override fun getItemCount(): Int = lyrics.size

        fun setLyrics(count: Int, lyrics: List<Lyric>) {
            totalCount = count
            // Lists are compared with equals, so an equal list skips the refresh, but totalCount
            // is still stored; rows already bound keep their footer state until rebound.
            if (this.lyrics == lyrics) {
                return
            }
            this.lyrics = lyrics
            notifyDataSetChanged()
        }
    }

    class LyricViewHolder(
        val binding: LyricItemBinding,
        private val onItemClicked: (Lyric) -> Unit
    ) : RecyclerView.ViewHolder(binding.root) {

        /**
         * Holders are recycled, so the footer is hidden and artist and date shown again on each
         * bind; otherwise a reused row would keep the footer from its last position.
         */
        fun bind(lyric: Lyric) {
            binding.lyricText.text = lyric.title
            binding.artist.text = lyric.artist
            binding.date.text = lyric.date
            binding.artist.visibility = View.VISIBLE
            binding.date.visibility = View.VISIBLE
            binding.AdditionalLoading.visibility = View.GONE
            itemView.setOnClickListener { onItemClicked(lyric) }
        }

        fun showLoadingFooter() {
            // Called by onBindViewHolder only for the last row, after bind.
            binding.AdditionalLoading.visibility = View.VISIBLE
        }
    }

    companion object
}
