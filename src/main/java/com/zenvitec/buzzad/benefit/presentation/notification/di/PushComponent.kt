package com.zenvitec.buzzad.benefit.presentation.notification.di

import com.zenvitec.buzzad.benefit.presentation.notification.BuzzAdPush
import com.zenvitec.buzzad.benefit.presentation.notification.PushNotificationReceiver

/** Injects the push's parts: BuzzAdPush and its notification receiver. */
interface PushComponent {
    fun inject(buzzAdPush: BuzzAdPush)

    fun inject(pushNotificationReceiver: PushNotificationReceiver)
}
