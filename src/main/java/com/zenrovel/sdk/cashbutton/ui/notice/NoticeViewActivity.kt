/*
 * Shows one notice, fetched by the key in the NoticeParcel passed through start. onCreate reads
 * the parcel and finishes at once if it is missing. It then shows the loading dialog and asks
 * ApiSupport for the notice. On success it fills the title, date and content; on failure an error
 * dialog ends the screen.
 */
package com.zenrovel.sdk.cashbutton.ui.notice

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.network.response.support.ResNotice
import com.zenrovel.sdk.cashbutton.core.entity.parcel.NoticeParcel
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.extension.toHtml
import com.zenrovel.sdk.cashbutton.core.network.EnvelopeFailure
import com.zenrovel.sdk.cashbutton.core.network.IEnvelopeCallback
import com.zenrovel.sdk.cashbutton.core.network.showDialog
import com.zenrovel.sdk.cashbutton.core.repository.remote.ApiSupport
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity

/** one notice of the server: its title, date and content */
internal class NoticeViewActivity : AppBaseActivity() {
    companion object {
        /**
         * This key is shared by start and onCreate.
         */
        private const val EXTRA_PARCEL = "parcel:notice"

        fun start(activity: Activity, parcel: NoticeParcel) {
            activity.start(Intent(activity, NoticeViewActivity::class.java).putExtra(EXTRA_PARCEL, parcel), ActivityTransitionType.NONE.value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_notice_view_activity)
        findViewById<ImageView>(R.id.avt_cp_nva_iv_action_back).setOnClickListener { finish() }
        // The typed getParcelableExtra overload is deprecated on newer platform levels, hence the
        // suppression. A missing parcel leaves the screen through return finish().
        @Suppress("DEPRECATION")
        val parcel = intent.getParcelableExtra<NoticeParcel>(EXTRA_PARCEL) ?: return finish()
        loadingDialog.show()
        ApiSupport.getNotice(parcel.key, object : IEnvelopeCallback<ResNotice> {
            override fun onSuccess(success: ResNotice) {
                loadingDialog.dismiss()
                findViewById<TextView>(R.id.avt_cp_nva_tv_title).text = success.title
                findViewById<TextView>(R.id.avt_cp_nva_tv_date).text = success.date
                // The content goes through the toHtml extension before display, while the title
                // and date are set as they arrive.
                findViewById<TextView>(R.id.avt_cp_nva_tv_content).text = success.content.toHtml
            }

            override fun onFailure(failure: EnvelopeFailure) {
                loadingDialog.dismiss()
                // The follow-up lambda finishes the screen, since nothing was loaded into it.
                failure.showDialog(this@NoticeViewActivity) { finish() }
            }
        })
    }
}
