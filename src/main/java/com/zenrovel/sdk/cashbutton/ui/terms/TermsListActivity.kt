/*
 * Builds a tappable row for each entry of TermsEntity.createTermsList; a tap opens
 * CommonTermsViewActivity with that entry's id. The rows are added straight into a LinearLayout,
 * so all of them are created at once in onCreate.
 */
package com.zenrovel.sdk.cashbutton.ui.terms

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.LayoutInflater
import android.widget.LinearLayout
import android.widget.TextView
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.entity.base.ActivityTransitionType
import com.zenrovel.sdk.cashbutton.core.entity.parcel.TermsParcel
import com.zenrovel.sdk.cashbutton.core.entity.terms.TermsEntity
import com.zenrovel.sdk.cashbutton.core.extension.start
import com.zenrovel.sdk.cashbutton.core.widget.HeaderSmallView
import com.zenrovel.sdk.cashbutton.ui.base.AppBaseActivity
import com.zenrovel.sdk.cashbutton.ui.common.CommonTermsViewActivity

/** the service's terms: a tap opens one in the terms viewer */
internal class TermsListActivity : AppBaseActivity() {
    companion object {
        fun start(activity: Activity) {
            activity.start(Intent(activity, TermsListActivity::class.java), ActivityTransitionType.NONE.value)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.avtcb_ly_terms_list_activity)
        findViewById<HeaderSmallView>(R.id.avt_cp_tla_header).actionBack { finish() }
        val list = findViewById<LinearLayout>(R.id.avt_cp_tla_ly_list)
        TermsEntity.createTermsList(this).forEach { terms ->
            val row = LayoutInflater.from(this).inflate(R.layout.avtcb_ly_list_row_dashboard, list, false) as TextView
            row.text = terms.title
            // Each listener captures its own terms entry, so a row opens the id it was built with.
            row.setOnClickListener { CommonTermsViewActivity.start(this, TermsParcel(terms.id)) }
            list.addView(row)
        }
    }
}
