/*
 * Shows a paged list of news items and loads further pages as the user scrolls. onViewCreated sets
 * up the list, its infinite-scroll listener and a retry action, then requests the first page from
 * ApiNews. Each successful response updates currentPage and hasMore, and both of these gate any
 * further requests. Rows whose news ID is in the rewarded set from PrefRepository are dimmed, and
 * onResume re-reads that set and rebinds every row. Tapping a row opens AtvNewsPickSlide with the
 * whole loaded list and the tapped position.
 */
package com.zenrovel.sdk.cashbutton.ui.newspick

import android.os.Build
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.miscellaneous.RecyclerViewScroller
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.ResNewsList
import com.zenrovel.sdk.cashbutton.core.entity.network.response.news.item.NewsItemEntity
import com.zenrovel.sdk.cashbutton.core.extension.toPX
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.itemdecoration.VerticalDividerItemDecoration
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiNews
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.ui.main.MainBaseFragment
import android.widget.ImageView
import android.widget.TextView

// views of the layout (kotlinx.android.synthetic is gone from Kotlin 2)
private val NewsPickMainFragment.avt_cp_npmf_wrap_list: ComplexListView get() = requireView().findViewById(R.id.avt_cp_npmf_wrap_list)
/**
 * These row lookups run findViewById on the row's view tree every time a row is bound.
 */
private val View.avt_cp_lrnpl_tv_title: TextView get() = findViewById(R.id.avt_cp_lrnpl_tv_title)
private val View.avt_cp_lrnpl_tv_group: TextView get() = findViewById(R.id.avt_cp_lrnpl_tv_group)
private val View.avt_cp_lrnpl_tv_date: TextView get() = findViewById(R.id.avt_cp_lrnpl_tv_date)
private val View.avt_cp_lrnpl_iv_thumbnail: ImageView get() = findViewById(R.id.avt_cp_lrnpl_iv_thumbnail)
private val View.avt_cp_lrnpl_ly_loading: View get() = findViewById(R.id.avt_cp_lrnpl_ly_loading)

internal class NewsPickMainFragment : MainBaseFragment() {

    // Snapshot of rewarded news IDs, read at construction and again in onResume, so a change made
    // elsewhere shows only after the fragment resumes.
    private var rewarded = PrefRepository.NewsPick.rewarded
    private val mAdapter = NewsPickListAdapter()
    // Next page to request, starting at 1; only a success changes it, so after a failure the retry
    // asks for the same page again.
    private var currentPage = 1
    // Once false, requestNewsPicks returns at once and onLoadMore schedules nothing, so this
    // instance fetches no more pages.
    private var hasMore = true

    companion object {

        const val CODE = "00000"
        const val NAME = "NewsPickMainFragment"

        fun createInstance(): NewsPickMainFragment {
            return NewsPickMainFragment()
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        return inflater.inflate(R.layout.avtcb_ly_news_pick_main_fragment, container, false)
    }

    override fun onPause() {
        super.onPause()
    }

    override fun onResume() {
        super.onResume()

        // Re-reads the set and rebinds all rows so that their alpha reflects items rewarded while
        // the fragment was paused.
        rewarded = PrefRepository.NewsPick.rewarded
        mAdapter.notifyDataSetChanged()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        val gridLayoutManager = LinearLayoutManager(parentActivity)
        // The page and totalItemsCount arguments are ignored because currentPage drives the
        // request; it runs one second later and is skipped if isAvailable is false by then.
        val mFinalScrollListener = object : RecyclerViewScroller(gridLayoutManager) {
            override fun onLoadMore(page: Int, totalItemsCount: Int, view: RecyclerView) {
                if (hasMore)
                    avt_cp_npmf_wrap_list.postDelayed({ if (isAvailable()) requestNewsPicks() }, 1000)
            }
        }
        avt_cp_npmf_wrap_list.apply {
            setListLayoutManager(gridLayoutManager)
            setListAddOnScrollListener(mFinalScrollListener)
            setListHasFixedSize(false)
            setListAdapter(mAdapter)
            setListAddItemDecoration(
                VerticalDividerItemDecoration(
                    parentActivity,
                    drawable = R.drawable.avtcb_d_v_l_dfe4e9_s24_t5_b5,
                    dividerSize = 11.toPX.toInt(),
                    padding = false
                )
            )
            // Only onFailure changes the status here, setting it to ERROR; actionRetry then
            // re-requests currentPage.
            status = ComplexListView.ComplexStatus.LOADING
            actionRetry {
                if (isAvailable())
                    requestNewsPicks()
            }
        }

        updateMark()
        // A new instance has currentPage 1, so this response takes the clearing branch of setList.
        requestNewsPicks()
    }

    // Exceptions from updateMark are logged and not passed on to the caller.
    override fun receiveOnMark() {
        try {
            updateMark()
        } catch (e: Exception) {
            LogTracer.e { "NewsPickMainFragment -> receiveOnMark -> Exception { ${e.message}" }
        }
    }

    override fun receiveBalanceUpdate() {}

    private fun updateMark() {}

    fun refresh() {
        LogTracer.i { "NewsPickMainFragment -> requestNewsPicks -> refresh()" }
    }

    fun requestNewsPicks() {
        if (!hasMore) {
            LogTracer.i { "NewsPickMainFragment -> requestNewsPicks hasMore $hasMore" }
            return
        }
        LogTracer.i { "NewsPickMainFragment -> requestNewsPicks currentPage : $currentPage, hasMore : $hasMore" }

        // Shown before the call and dismissed in whichever callback runs.
        loadingDialog.show()
        ApiNews.getNewsList(
            page = currentPage,
            callback = object : IEnvelopeCallback<ResNewsList> {
                override fun onFailure(failure: EnvelopeFailure) {
                    if (isAvailable()) {
                        avt_cp_npmf_wrap_list.status = ComplexListView.ComplexStatus.ERROR
                        loadingDialog.dismiss()
                        LogTracer.e { "NewsPickMainFragment -> requestNewsPicks -> failure $failure" }
                    }
                }

                override fun onSuccess(success: ResNewsList) {
                    if (isAvailable()) {
                        // Example: a response with page 3 sets currentPage to 4. setList clears
                        // the rows only when page is 1, so the first page replaces the list and
                        // later pages are appended.
                        currentPage = success.page + 1
                        hasMore = success.hasMore
                        mAdapter.setList(success.page == 1, success)
                        loadingDialog.dismiss()
                    }
                }
            })
    }

    inner class NewsPickListAdapter : RecyclerView.Adapter<NewsPickListAdapter.ItemViewHolder>() {

        /**
         * Last response received, which is passed to the slide screen together with the
         * accumulated newsItems.
         */
        var resNewsList: ResNewsList? = null
        var newsItems: MutableList<NewsItemEntity> = ArrayList()

        /**
         * Looks up the item's newsID in the fragment's rewarded snapshot, so the result changes
         * only after onResume reloads it.
         */
        private fun isRewarded(position: Int): Boolean {
            return rewarded.contains(newsItems[position].newsID)
        }

        override fun getItemCount(): Int {
            return newsItems.size
        }

        /**
         * notifyDataSetChanged rebinds every row, which also moves the loading row from the
         * previous last item to the new last one.
         */
        fun setList(isFirst: Boolean = false, resNewsList: ResNewsList) {
            this.resNewsList = resNewsList
            if (isFirst) {
                newsItems.clear()
            }
            newsItems.addAll(resNewsList.newsItems)
            notifyDataSetChanged()
        }

        override fun onBindViewHolder(holder: ItemViewHolder, position: Int) {
            // When the fragment is unavailable, the holder is left showing whatever it was bound
            // with before.
            if (isAvailable()) {
                holder.bindView(newsItems[position], position)
            }
        }

        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ItemViewHolder {
            val view: View = LayoutInflater.from(parent.context).inflate(R.layout.avtcb_ly_list_row_news_pick, parent, false)
            return ItemViewHolder(view)
        }

        inner class ItemViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

            val containerView: View = itemView

            fun bindView(item: NewsItemEntity, position: Int) {
                // Rewarded rows are drawn at 30% opacity and all other rows are fully opaque.
                itemView.alpha = if (isRewarded(position)) 0.3f else 1f

                itemView.avt_cp_lrnpl_tv_title.text = item.title

                itemView.avt_cp_lrnpl_tv_group.text = item.author
                // The date text is set only when pubDate is present.
                item.pubDate?.let {
                    itemView.avt_cp_lrnpl_tv_date.text = it.toString("yyyy.MM.dd HH:mm")
                }

                glider.load(item.image).centerCrop().placeholder(R.drawable.avtcb_vd_coin_16x16).into(itemView.avt_cp_lrnpl_iv_thumbnail)
                // clipToOutline exists only from API 21, so the thumbnail is clipped to its
                // outline only on those versions.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    itemView.avt_cp_lrnpl_iv_thumbnail.clipToOutline = true
                }

                // the loading row is shown only under the last item while more pages remain
                itemView.avt_cp_lrnpl_ly_loading.toVisible(position == (itemCount - 1) && hasMore)

                // Reads adapterPosition at click time instead of the bound position, so the index
                // matches the row's current place in the list; items is the adapter's own list
                // object.
                itemView.setOnClickListener {
                    AtvNewsPickSlide.newInstance(
                        originalNewsList = resNewsList,
                        originalNewsIndex = adapterPosition,
                        items = newsItems,
                        position = adapterPosition
                    ).show(false)
                }
            }
        }
    }
}
