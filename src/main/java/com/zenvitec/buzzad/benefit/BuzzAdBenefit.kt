/*
 * Holds the SDK's process-wide state. init stores the host's settings, replaces the shared core
 * and registers one provider that hands out the push component and builds a feed graph for each
 * unit. The user's profile lives on the instance, and setting it sends a package-local broadcast
 * that the receivers registered here hear. Before init, getInstance, getConfig and getUserProfile
 * give null and setUserProfile does nothing.
 */
package com.zenvitec.buzzad.benefit

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.config.BuzzAdBenefitBaseConfig
import com.zenvitec.buzzad.benefit.core.BuzzAdBenefitCore
import com.zenvitec.buzzad.benefit.core.ad.domain.usecase.FetchCpsCategoryUseCase
import com.zenvitec.buzzad.benefit.core.auth.AuthManager
import com.zenvitec.buzzad.benefit.core.point.PointManager
import com.zenvitec.buzzad.benefit.core.reward.domain.BaseRewardUseCase
import com.zenvitec.buzzad.benefit.core.unit.UnitManager
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.di.DaggerFeedComponent
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponent
import com.zenvitec.buzzad.benefit.presentation.feed.di.FeedComponentProvider
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.buzzad.benefit.presentation.notification.di.DefaultPushComponent
import com.zenvitec.buzzad.benefit.presentation.notification.di.PushComponentProvider
import com.zenvitec.dagger.base.Injection
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyManager
import com.zenvitec.buzzad.benefit.privacy.PrivacyPolicyUseCase
import retrofit2.Retrofit

/** The SDK's entry point: its settings, the user's profile and the ad server's address. */
class BuzzAdBenefit private constructor(private val appContext: Context, private val config: BuzzAdBenefitConfig) {
    /**
     * Volatile so a profile set on one thread is seen by readers on other threads.
     */
    @Volatile
    private var userProfile: UserProfile? = null

    /** Opens the server's inquiry page of the unit in a browser. */
    fun showInquiryPage(context: Context, unitId: String) {
        // With base B and unit u1 this opens B/inquiry?unit_id=u1.
        val uri = Uri.parse(baseUrl()).buildUpon().appendPath("inquiry").appendQueryParameter("unit_id", unitId).build()
        // The new-task flag lets a context that is not an activity start the browser.
        context.startActivity(Intent(Intent.ACTION_VIEW, uri).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }

    companion object {
        /** The setting naming the ad server's base URL. */
        const val URL_PROPERTY = "buzzad.url"
        const val ACTION_SESSION_READY = "com.zenvitec.buzzad.benefit.SESSION_READY"

        @Volatile
        private var instance: BuzzAdBenefit? = null
        /**
         * One manager per process, made at class load and shared by the push component and every
         * feed graph.
         */
        private val privacyPolicyManager = PrivacyPolicyManager()

        /**
         * The property is read on every call, so a change applies to the next request; without the
         * property the fixed local default is used.
         */
        @JvmStatic
        fun baseUrl(): String = System.getProperty(URL_PROPERTY, "http://127.0.0.1:18086")

        @JvmStatic
        fun init(context: Context, config: BuzzAdBenefitConfig) {
            // Each call replaces the instance, the shared core and the provider kept under the
            // same key.
            instance = BuzzAdBenefit(context.applicationContext, config)
            val core = BuzzAdBenefitCore(context)
            BuzzAdBenefitBase.getInstance().core = core
            val pushComponent = DefaultPushComponent(core.applicationContext, core.appId, privacyPolicyManager)
            Injection.providerMap["BuzzAdBenefit"] = object : PushComponentProvider, FeedComponentProvider {
                override fun getPushComponent() = pushComponent

                /** The graph of a feed unit: the SDK's own feed or the pop's when the unit is theirs, else the unit with default settings. */
                override fun getFeedComponent(context: Context, unitId: String): FeedComponent {
                    // The feed settings win over the pop's when both name the unit. For example,
                    // with feed unit f and pop unit p, asking for p gives the pop's built feed,
                    // and asking for x gives a default FeedConfig for x.
                    val feedConfig = config.feedConfig?.takeIf { it.unitId == unitId }
                        ?: config.popConfig?.takeIf { it.unitId == unitId }?.buildFeedConfig(context)
                        ?: FeedConfig.Builder(context, unitId).build()
                    // Every call builds a fresh graph with new managers and a new Retrofit.
                    // Retrofit needs a base URL that ends in a slash, hence the added one.
                    return DaggerFeedComponent.factory().create(
                        context, core.appId, unitId, feedConfig, BuzzAdBenefitBaseConfig(), PrivacyPolicyUseCase(privacyPolicyManager),
                        Retrofit.Builder().baseUrl(baseUrl() + "/").build(), UnitManager(), null, AuthManager(),
                        FetchCpsCategoryUseCase(), BaseRewardUseCase(), PointManager(),
                    )
                }
            }
        }

        @JvmStatic
        fun getInstance(): BuzzAdBenefit? = instance

        @JvmStatic
        fun getConfig(): BuzzAdBenefitConfig? = instance?.config

        @JvmStatic
        fun getPrivacyPolicyManager(): PrivacyPolicyManager = privacyPolicyManager

        @JvmStatic
        fun getUserProfile(): UserProfile? = instance?.userProfile

        /** A session starts once the user is known: the session-ready receivers hear of it. */
        @JvmStatic
        fun setUserProfile(userProfile: UserProfile) {
            // Before init the profile is dropped and no broadcast goes out.
            val benefit = instance ?: return
            benefit.userProfile = userProfile
            // Sent on every call, even for an unchanged profile, and only to this app's package.
            benefit.appContext.sendBroadcast(Intent(ACTION_SESSION_READY).setPackage(benefit.appContext.packageName))
        }

        @JvmStatic
        fun registerSessionReadyBroadcastReceiver(context: Context, receiver: BroadcastReceiver) {
            // Kept on the application context and not exported, so it must also be unregistered
            // there.
            ContextCompat.registerReceiver(context.applicationContext, receiver, IntentFilter(ACTION_SESSION_READY), ContextCompat.RECEIVER_NOT_EXPORTED)
        }
    }
}
