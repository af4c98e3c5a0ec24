/*
 * Parcelable settings for the reward notification, sent as an intent extra to the receiver; every
 * field has a default, so hosts may pass none.
 */
package com.zenvitec.buzzad.benefit.presentation.notification

import android.os.Parcelable
import androidx.annotation.DrawableRes
import com.zenvitec.buzzad.benefit.notification.R
import kotlinx.parcelize.Parcelize

/** How the reward notification looks and where it is posted. */
@Parcelize
class RewardNotificationConfig @JvmOverloads constructor(
    @DrawableRes val smallIconResId: Int = R.drawable.bz_notiplus_logo,
    val notificationId: Int = DEFAULT_NOTIFICATION_ID,
    val channelId: String = DEFAULT_CHANNEL_ID,
) : Parcelable {
    companion object {
        /**
         * Posting under one fixed id makes a later reward notification replace the earlier one.
         */
        const val DEFAULT_NOTIFICATION_ID = 9_100
        const val DEFAULT_CHANNEL_ID = "com.zenvitec.buzzad.benefit.notification.REWARD"
    }
}
