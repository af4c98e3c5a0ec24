/*
 * List screen for the user's contact rewards. The ComplexListView starts in the loading state, and
 * the request goes through ApiSupport. A success installs a new adapter and sets the status to
 * empty or content; a failure sets the error status. The request is made once from onCreate and
 * again each time the list's retry action fires, so every response replaces the previous adapter.
 * Each row shows an item's title and a label picked from its numeric state.
 */
package com.zenrovel.sdk.cashbutton.ui.contact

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
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResContactItem
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResContactList
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiSupport
import com.zenrovel.sdk.cashbutton.core.widget.ComplexListView
import com.zenrovel.sdk.cashbutton.core.widget.HeaderSmallView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/** the reward inquiries the user sent, with the state of each */
internal class ContactListActivity : AppBaseActivity() {
    companion object {
        fun start(activity: Activity) {
            activity.start(Intent(activity, ContactListActivity::class.java), ActivityTransitionType.NONE.value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_contact_list_activity)
        findViewById<HeaderSmallView>(R.id.avt_cp_cla_header).actionBack { finish() }
        findViewById<ComplexListView>(R.id.avt_cp_cla_wrap_list).run {
            setListLayoutManager(LinearLayoutManager(this@ContactListActivity))
            // LOADING is set before the first request, so progress shows until one of the
            // callbacks sets EMPTY, CONTENT or ERROR.
            status = ComplexListView.ComplexStatus.LOADING
            // Retry calls the same request but does not set LOADING again; the current status
            // stays until a callback answers.
            actionRetry { requestContacts() }
        }
        requestContacts()
    }

    private fun requestContacts() {
        // The list is looked up on every call and captured by the callback object, rather than
        // kept in a field.
        val list = findViewById<ComplexListView>(R.id.avt_cp_cla_wrap_list)
        ApiSupport.getContactRewards(object : IEnvelopeCallback<ResContactList> {
            override fun onSuccess(success: ResContactList) {
                list.setListAdapter(ContactAdapter(success.items))
                // An empty result still installs an adapter; the EMPTY status is what the user
                // sees instead of rows.
                list.status = if (success.items.isEmpty()) ComplexListView.ComplexStatus.EMPTY else ComplexListView.ComplexStatus.CONTENT
            }

            override fun onFailure(failure: EnvelopeFailure) {
                // The failure details are not used; the list only switches to ERROR, which offers
                // the retry action.
                list.status = ComplexListView.ComplexStatus.ERROR
            }
        })
    }

    private class ContactAdapter(private val items: List<ResContactItem>) : RecyclerView.Adapter<ContactHolder>() {
        override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) =
            ContactHolder(LayoutInflater.from(parent.context).inflate(R.layout.avtcb_ly_list_row_contact, parent, false))

        override fun getItemCount() = items.size

        override fun onBindViewHolder(holder: ContactHolder, position: Int) {
            val item = items[position]
            holder.title.text = item.title
            holder.state.setText(
                when (item.state) {
                    1 -> R.string.zenrovel_string_offerwall_reward_contact_has_answer
                    2 -> R.string.zenrovel_string_offerwall_reward_contact_complete
                    else -> R.string.zenrovel_string_offerwall_reward_contact_ing
                }
            )
        }
    }

    /**
     * Both text views are found once per holder, so binding a recycled row only sets text.
     */
    private class ContactHolder(view: View) : RecyclerView.ViewHolder(view) {
        val title: TextView = view.findViewById(R.id.avt_cp_lrc_tv_title)
        val state: TextView = view.findViewById(R.id.avt_cp_lrc_tv_state)
    }
}
