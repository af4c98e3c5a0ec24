/*
 * List screen for the cash history. It starts its ComplexListView in the loading state, then asks
 * ApiCash for the history and shows it through a private adapter. The request runs once from
 * onCreate and again on each retry from the list. Each success replaces the adapter and sets EMPTY
 * or CONTENT; a failure sets ERROR. The rows bind title, date and a signed amount straight from
 * each response item, in the order the server returned them.
 */
package com.zenrovel.sdk.cashbutton.ui.history

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCashHistory
import com.zenrovel.sdk.cashbutton.core.entity.network.response.cash.ResCashHistoryItem
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toLocale
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiCash
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.core.widget.HeaderSmallView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/** the cash history: what the cash was earned and spent on, newest first */
internal class CashHistoryListActivity : AppBaseActivity() {
    companion object {
        fun start(activity: Activity) {
            activity.start(Intent(activity, CashHistoryListActivity::class.java), ActivityTransitionType.NONE.value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_cash_history_list_activity)
        findViewById<HeaderSmallView>(R.id.avt_cp_chla_header).actionBack { finish() }
        findViewById<ComplexListView>(R.id.avt_cp_chla_wrap_history_list).run {
            setListLayoutManager(LinearLayoutManager(this@CashHistoryListActivity))
            // LOADING is set before the first call, so the loading view shows until a callback
            // replaces it.
            status = ComplexListView.ComplexStatus.LOADING
            // The retry action reuses requestHistory and does not reset the status itself; the
            // list shows what the last callback set until a new answer arrives.
            actionRetry { requestHistory() }
        }
        requestHistory()
    }

    private fun requestHistory() {
        // The list is looked up again on each request and captured by the callback object; no
        // field holds it between calls.
        val list = findViewById<ComplexListView>(R.id.avt_cp_chla_wrap_history_list)
        ApiCash.getHistory(object : IEnvelopeCallback<ResCashHistory> {
            override fun onSuccess(success: ResCashHistory) {
                list.setListAdapter(HistoryAdapter(success.items))
                // An empty history still gets an adapter with no rows, and the EMPTY status covers
                // it.
                list.status = if (success.items.isEmpty()) ComplexListView.ComplexStatus.EMPTY else ComplexListView.ComplexStatus.CONTENT
            }

            override fun onFailure(failure: EnvelopeFailure) {
                // The failure details are not used; the ERROR status shows the list's retry
                // action.
                list.status = ComplexListView.ComplexStatus.ERROR
            }
        })
    }

    private class HistoryAdapter(private val items: List<ResCashHistoryItem>) : RecyclerView.Adapter<HistoryHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            HistoryHolder(LayoutInflater.from(parent.context).inflate(R.layout.avtcb_ly_list_row_cash_history, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: HistoryHolder, position: Int) {
            val item = items[position]
            holder.title.text = item.title
            // The date is shown exactly as the response gives it, with no formatting here.
            holder.date.text = item.date
            // Only amounts above zero get an added plus. For 1500 the text is "+" followed by
            // 1500.toLocale; for 0 and for -300 the text is the toLocale output alone, so any
            // minus sign comes from that formatting.
            holder.amount.text = if (item.amount > 0) "+${item.amount.toLocale}" else item.amount.toLocale
        }
    }

    /**
     * The three text views are found once per holder, so binding only sets their text.
     */
    private class HistoryHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.avt_cp_lrch_tv_title)
        val date: TextView = view.findViewById(R.id.avt_cp_lrch_tv_date)
        val amount: TextView = view.findViewById(R.id.avt_cp_lrch_tv_amount)
    }
}
