/*
 * Makes the pop's notification settings only through Builder, whose build() keeps its default id
 * unless notificationId() has replaced it.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context

/** The pop's foreground-service notification. */
class PopNotificationConfig private constructor(val notificationId: Int) {
    class Builder(context: Context) {
        private var notificationId = 9_200
        fun notificationId(notificationId: Int) = apply { this.notificationId = notificationId }
        fun build() = PopNotificationConfig(notificationId)
    }
}
