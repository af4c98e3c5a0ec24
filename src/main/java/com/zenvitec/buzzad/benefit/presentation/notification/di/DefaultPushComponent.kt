/*
 * Builds the push graph by hand from members injectors, giving each target lambda providers that
 * return the values held here.
 */
package com.zenvitec.buzzad.benefit.presentation.notification.di

import android.content.Context
import com.zenvitec.buzzad.benefit.presentation.notification.BuzzAdPush
import com.zenvitec.buzzad.benefit.presentation.notification.BuzzAdPush_MembersInjector
import com.zenvitec.buzzad.benefit.presentation.notification.LaunchActivityLifecycleObserver
import com.zenvitec.buzzad.benefit.presentation.notification.PushNotificationReceiver
import com.zenvitec.buzzad.benefit.presentation.notification.PushNotificationReceiver_MembersInjector
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager

/** The push's graph of one app: its app id, context, privacy policy and the one launch observer. */
class DefaultPushComponent(
    private val context: Context,
    private val appId: String,
    private val privacyPolicyManager: PrivacyPolicyManager,
) : PushComponent {
    /**
     * One instance per component goes to both BuzzAdPush and the receiver, so the receiver reads
     * the activity class that this same observer recorded.
     */
    private val launchActivityLifecycleObserver = LaunchActivityLifecycleObserver()

    override fun inject(buzzAdPush: BuzzAdPush) {
        BuzzAdPush_MembersInjector.create({ appId }, { context }, { privacyPolicyManager }, { launchActivityLifecycleObserver })
            .injectMembers(buzzAdPush)
    }

    override fun inject(pushNotificationReceiver: PushNotificationReceiver) {
        // The receiver gets only the observer; the other values go to BuzzAdPush alone.
        PushNotificationReceiver_MembersInjector.create { launchActivityLifecycleObserver }.injectMembers(pushNotificationReceiver)
    }
}
