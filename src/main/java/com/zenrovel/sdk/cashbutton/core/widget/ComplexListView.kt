/*
 * Wraps a RecyclerView with loading, error and empty panels and shows one of the four according to
 * status. Callers configure the inner list through the setList* and requestList* pass-throughs.
 * setListAdapter attaches an observer, so that inserts, removals and full changes recompute status
 * as CONTENT or EMPTY from the item count. LOADING and ERROR are reached only by setting status
 * directly, and the next observed adapter change replaces them. actionRetry binds the retry button
 * with a debounce.
 */
package com.zenrovel.sdk.cashbutton.core.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.Button
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer

internal class ComplexListView : FrameLayout {
    /**
     * Starts as LOADING to match the panel the constructor makes visible. The JvmName keeps the
     * generated setter from clashing on the JVM with the explicit setStatus function below.
     */
    var status = ComplexStatus.LOADING
        @JvmName("updateStatus") set(value) {
            // Setting the same value returns early, so repeated checkComplexStatus calls do not
            // toggle the views again.
            if (field != value) {
                field = value
                // All four panels are hidden first, so exactly one is visible after the when
                // block.
                this.findViewById<RecyclerView>(R.id.avt_cp_crwvl_innerList).toVisible(false)
                this.findViewById<FrameLayout>(R.id.avt_cp_crwvl_innerLoading).toVisible(false)
                this.findViewById<RelativeLayout>(R.id.avt_cp_crwvl_innerError).toVisible(false)
                this.findViewById<LinearLayout>(R.id.avt_cp_crwvl_innerEmpty).toVisible(false)
                when (field) {
                    ComplexStatus.CONTENT -> this.findViewById<RecyclerView>(R.id.avt_cp_crwvl_innerList).toVisible(true)
                    ComplexStatus.LOADING -> this.findViewById<FrameLayout>(R.id.avt_cp_crwvl_innerLoading).toVisible(true)
                    ComplexStatus.ERROR -> this.findViewById<RelativeLayout>(R.id.avt_cp_crwvl_innerError).toVisible(true)
                    ComplexStatus.EMPTY -> this.findViewById<LinearLayout>(R.id.avt_cp_crwvl_innerEmpty).toVisible(true)
                    else -> Unit
                }
            }
        }

    /**
     * Only these three callbacks recount items; range-changed and moved events leave the current
     * status alone.
     */
    private val observer: RecyclerView.AdapterDataObserver = object : RecyclerView.AdapterDataObserver() {
        override fun onChanged() {
            checkComplexStatus()
        }

        override fun onItemRangeInserted(positionStart: Int, itemCount: Int) {
            checkComplexStatus()
        }

        override fun onItemRangeRemoved(positionStart: Int, itemCount: Int) {
            checkComplexStatus()
        }
    }

    /**
     * The setter never runs for the initial LOADING value, so the constructor sets the
     * visibilities directly.
     */
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        LayoutInflater.from(context).inflate(R.layout.avtcb_ly_component_complex_list_view, this)
        (this.findViewById<FrameLayout>(R.id.avt_cp_crwvl_innerLoading)).toVisible(true)
        (this.findViewById<RelativeLayout>(R.id.avt_cp_crwvl_innerError)).toVisible(false)
        (this.findViewById<LinearLayout>(R.id.avt_cp_crwvl_innerEmpty)).toVisible(false)
        (this.findViewById<RecyclerView>(R.id.avt_cp_crwvl_innerList)).toVisible(false)
        this.status = status
    }

    /**
     * Each click disables the button for debounceTime ms (default 1000) and runs action at once;
     * taps during that window are ignored because the button is disabled. Calling this again
     * replaces the earlier listener.
     */
    fun actionRetry(debounceTime: Long = 1000L, action: () -> Unit) = this.findViewById<Button>(R.id.avt_cp_crwvl_button_retry).setOnClickListener {
        this.findViewById<Button>(R.id.avt_cp_crwvl_button_retry).isEnabled = false
        this.findViewById<Button>(R.id.avt_cp_crwvl_button_retry).postDelayed(
            {
                this.findViewById<Button>(R.id.avt_cp_crwvl_button_retry).isEnabled = true
            }, debounceTime
        )
        action()
    }

    /**
     * With no adapter or zero items the status is EMPTY. For example, an adapter with 3 items
     * gives CONTENT, and when all 3 are removed the observer calls back and the status becomes
     * EMPTY.
     */
    fun checkComplexStatus() {
        this.findViewById<RecyclerView>(R.id.avt_cp_crwvl_innerList).adapter?.let { adapter ->
            this.status = if (adapter.itemCount > 0) {
                ComplexStatus.CONTENT
            } else {
                ComplexStatus.EMPTY
            }
        } ?: run {
            this.status = ComplexStatus.EMPTY
        }
    }

    fun getListLayoutManager(): RecyclerView.LayoutManager? = this.findViewById<RecyclerView>(R.id.avt_cp_crwvl_innerList).layoutManager

    /**
     * post queues the action on the list's message queue, so it runs after the work already
     * queued, such as a pending layout.
     */
    fun requestListPost(action: () -> Unit) {
        this.findViewById<RecyclerView>(R.id.avt_cp_crwvl_innerList).post { action() }
    }

    fun requestListPostDelayed(action: () -> Unit, delay: Long) {
        this.findViewById<RecyclerView>(R.id.avt_cp_crwvl_innerList).postDelayed({ action() }, delay)
    }

    fun setListAdapter(adapter: RecyclerView.Adapter<*>?) {
        try {
            // Unregistering from the old adapter first stops it from driving status. It also lets
            // the same adapter be set again without registering the observer twice, which
            // android.database.Observable rejects with an exception.
            this.findViewById<RecyclerView>(R.id.avt_cp_crwvl_innerList).adapter?.unregisterAdapterDataObserver(this.observer)
            this.findViewById<RecyclerView>(R.id.avt_cp_crwvl_innerList).adapter = adapter
            this.findViewById<RecyclerView>(R.id.avt_cp_crwvl_innerList).adapter?.registerAdapterDataObserver(this.observer)
            // The status is recomputed at once, so passing a null adapter gives EMPTY.
            this.checkComplexStatus()
        } catch (exception: Exception) {
            LogTracer.e { "ComplexListView -> setListAdapter -> Exception -> ${exception.message}" }
        }
    }

    fun setListAddItemDecoration(decor: RecyclerView.ItemDecoration) = this.findViewById<RecyclerView>(R.id.avt_cp_crwvl_innerList).addItemDecoration(decor)

    fun setListAddOnScrollListener(onScrollListener: RecyclerView.OnScrollListener) = this.findViewById<RecyclerView>(R.id.avt_cp_crwvl_innerList).addOnScrollListener(onScrollListener)

    fun setListHasFixedSize(hasFixedSize: Boolean) {
        this.findViewById<RecyclerView>(R.id.avt_cp_crwvl_innerList).setHasFixedSize(hasFixedSize)
    }

    fun setListLayoutManager(layoutManager: RecyclerView.LayoutManager?) {
        this.findViewById<RecyclerView>(R.id.avt_cp_crwvl_innerList).layoutManager = layoutManager
    }

    fun setListScrollToPosition(position: Int) = this.findViewById<RecyclerView>(R.id.avt_cp_crwvl_innerList).scrollToPosition(position)

    fun setListSmoothScrollToPosition(position: Int) = this.findViewById<RecyclerView>(R.id.avt_cp_crwvl_innerList).smoothScrollToPosition(position)

    fun setStatus(status: ComplexStatus) {
        this.status = status
    }

    /**
     * The setter maps each value to exactly one panel: list, loading, error or empty.
     */
    enum class ComplexStatus {
        CONTENT, LOADING, ERROR, EMPTY
    }
}
