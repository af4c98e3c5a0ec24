package com.zenrovel.sdk.cashbutton.core.entity.terms

import android.content.Context
import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.network.Envelope

/** one of the service's terms: its id, its title and the page the server keeps it on */
class TermsEntity(val id: String, val title: String, val linkUrl: String) {
    companion object {
        fun createTermsList(context: Context): List<TermsEntity> = listOf(
            TermsEntity("service", context.getString(R.string.zenrovel_string_terms_service), "${Envelope.baseUrl}/terms/service"),
            TermsEntity("privacy", context.getString(R.string.zenrovel_string_terms_privacy), "${Envelope.baseUrl}/terms/privacy"),
        )
    }
}
