package com.dorvira.alsong.views;

import com.dorvira.alsong.R;

/** What StatusPopup tells, each with its text (ERROR takes the caller's message). */
public enum PopupType {
    ERROR(0),
    CHECK_TIME(R.string.status_popup_check_time),
    FAIL_AUTH(R.string.status_popup_fail_auth),
    HOLDBACK(R.string.status_popup_holdback),
    PRORATE(R.string.status_popup_prorate),
    LOGIN(R.string.status_popup_login),
    NO_PAYMENT(R.string.status_popup_no_payment);

    public final int message;

    PopupType(int message) {
        this.message = message;
    }
}
