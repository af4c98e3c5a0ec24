package com.zenrovel.sdk.cashbutton.core.entity.settings

import org.joda.time.DateTime

/** the server's maintenance notice: its period, message and a link to more */
class InspectionSetting(
    val startDateTime: DateTime?,
    val endDateTime: DateTime?,
    val message: String,
    val link: String
)
