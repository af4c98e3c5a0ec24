/*
 * Lists notices fetched from the server and opens one on tap. onCreate wires the RecyclerView to
 * an adapter that reads the shared notices list, shows the loading dialog and requests the list.
 * On success the callback replaces notices and notifies the adapter; on failure it shows an error
 * dialog whose follow-up finishes the screen. A tapped row passes only the notice key to
 * NoticeViewActivity, which fetches the body itself.
 */
package com.zenrovel.sdk.cashbutton.ui.notice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResNotice
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResNoticeList
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiSupport
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/** the notices: the server's list, newest first; a row opens the notice */
internal class NoticeListActivity : AppBaseActivity() {
    companion object {
        fun start(activity: Activity) {
            activity.start(Intent(activity, NoticeListActivity::class.java), ActivityTransitionType.NONE.value)
        }
    }

    /**
     * This list backs the adapter and is filled only by the success callback, so it stays empty
     * until the response arrives.
     */
    private val notices = mutableListOf<ResNotice>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_notice_list_activity)
        findViewById<ImageView>(R.id.avt_cp_nla_iv_action_back).setOnClickListener { finish() }
        val list = findViewById<RecyclerView>(R.id.avt_cp_nla_rv_notices)
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = NoticeAdapter()
        // Each callback dismisses this dialog first, whichever way the request ends.
        loadingDialog.show()
        ApiSupport.getNotices(object : IEnvelopeCallback<ResNoticeList> {
            override fun onSuccess(success: ResNoticeList) {
                loadingDialog.dismiss()
                // Clearing before adding replaces the list rather than appending to it.
                // notifyDataSetChanged then redraws every row, since the whole list may differ.
                notices.clear()
                notices.addAll(success.notices)
                list.adapter?.notifyDataSetChanged()
            }

            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                // The lambda is the dialog's follow-up; it closes a screen that has nothing to
                // show.
                failure.showDialog(this@NoticeListActivity) { finish() }
            }
        })
    }

    private inner class NoticeAdapter : RecyclerView.Adapter<NoticeHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            NoticeHolder(LayoutInflater.from(parent.context).inflate(R.layout.avtcb_ly_list_row_notice, parent, false))

        override fun getItemCount() = notices.size

        override fun onBindViewHolder(holder: NoticeHolder, position: Int) {
            val notice = notices[position]
            holder.title.text = notice.title
            holder.date.text = notice.date
            // The listener captures this row's notice at bind time. Rebinding a recycled holder
            // sets a new listener, so a tap follows the item currently shown.
            holder.itemView.setOnClickListener { NoticeViewActivity.start(this@NoticeListActivity, NoticeParcel(notice.key)) }
        }
    }

    /**
     * The views are looked up once per inflated row and reused on every bind.
     */
    private class NoticeHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.avt_cp_lrn_tv_title)
        val date: TextView = view.findViewById(R.id.avt_cp_lrn_tv_date)
    }
}
