/*
 * Holds the host's pop settings as read-only values copied from a Builder. Most view and handler
 * classes are stored unchecked as Class<*> and are only checked where they are used.
 * buildFeedConfig turns the settings into the FeedConfig that init's feed provider uses for the
 * pop's unit. PopControlService reads the icon, side, notification and control service.
 */
package com.zenvitec.buzzad.benefit.pop

import android.content.Context
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.pop.toolbar.DefaultPopToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.Launcher
import com.zenvitec.buzzad.benefit.presentation.feed.FeedConfig
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder

/** The pop's settings, as the host sets them. */
class PopConfig private constructor(builder: Builder) {
    enum class PopIdleMode { VISIBLE, INVISIBLE }

    /** what the pop opens: its feed, or the pedometer */
    enum class PopMode { FEED_POP, PEDOMETER_POP }

    val unitId: String = builder.unitId
    val initialSidePosition: SidePosition? = builder.initialSidePosition
    val popIconClass: Class<*>? = builder.popIconClass
    val initialPopIdleMode: PopIdleMode = builder.initialPopIdleMode
    val feedHeaderViewAdapterClass: Class<*>? = builder.feedHeaderViewAdapterClass
    val feedToolbarHolderClass: Class<*>? = builder.feedToolbarHolderClass
    val articlesEnabled: Boolean = builder.articlesEnabled
    val previewIntervalInMillis: Long = builder.previewIntervalInMillis
    val popAdMessageViewClass: Class<*>? = builder.popAdMessageViewClass
    val controlService: Class<out PopControlService>? = builder.controlService
    val popNotificationConfig: PopNotificationConfig? = builder.popNotificationConfig
    val popUtilityLayoutHandlerClass: Class<*>? = builder.popUtilityLayoutHandlerClass
    val popFeedbackHandlerClass: Class<*>? = builder.popFeedbackHandlerClass
    /**
     * Always FEED_POP; the builder has no setter for it.
     */
    val popMode: PopMode = PopMode.FEED_POP
    /** the unit of the ad shown when the content screen is closed (none: it closes at once) */
    val popExitUnitId: String? = builder.popExitUnitId
    /** potto's settings: the host gives none (potto is not in this build) */
    val pottoConfig: Any? = null
    /**
     * Read from the shared base on every access, so all pops share one launcher.
     */
    val launcher: Launcher get() = BuzzAdBenefitBase.getInstance().launcher

    /** The feed the content screen shows: the pop's unit with the pop's header, toolbar and articles. */
    fun buildFeedConfig(context: Context): FeedConfig {
        // Articles follow the pop's setting, and the unit id is the pop's own.
        val builder = FeedConfig.Builder(context, unitId).articlesEnabled(articlesEnabled)
        // A header class that is not a FeedHeaderViewAdapter is ignored, and then no header is set
        // on the builder.
        @Suppress("UNCHECKED_CAST")
        feedHeaderViewAdapterClass?.takeIf { FeedHeaderViewAdapter::class.java.isAssignableFrom(it) }
            ?.let { builder.feedHeaderViewAdapterClass(it as Class<out FeedHeaderViewAdapter>) }
        // The toolbar is always set: the host's class when it is a FeedToolbarHolder, otherwise
        // DefaultPopToolbarHolder. For example, a plain View class falls back to the default.
        @Suppress("UNCHECKED_CAST")
        builder.feedToolbarHolderClass(
            feedToolbarHolderClass?.takeIf { FeedToolbarHolder::class.java.isAssignableFrom(it) } as Class<out FeedToolbarHolder>?
                ?: DefaultPopToolbarHolder::class.java
        )
        // Every call makes a new FeedConfig, so getFeedComponent gets one for each graph.
        return builder.build()
    }

    /**
     * Defaults are idle mode VISIBLE, articles off, a preview interval of 0 ms, and null for every
     * class and the notification config. The unit id is the only required value.
     */
    class Builder(context: Context, internal val unitId: String) {
        /**
         * When null, the icon sits at the top-end edge, half the screen height down.
         */
        internal var initialSidePosition: SidePosition? = null
        /**
         * Used as the icon only when it is a View subclass, and such a class then needs a public
         * constructor taking a Context.
         */
        internal var popIconClass: Class<*>? = null
        internal var initialPopIdleMode = PopIdleMode.VISIBLE
        internal var feedHeaderViewAdapterClass: Class<*>? = null
        internal var feedToolbarHolderClass: Class<*>? = null
        internal var articlesEnabled = false
        internal var previewIntervalInMillis = 0L
        internal var popAdMessageViewClass: Class<*>? = null
        /**
         * Without a control service, BuzzAdPop.preloadAndShowPop throws and removePop stops
         * nothing.
         */
        internal var controlService: Class<out PopControlService>? = null
        /**
         * When null, the service builds a default PopNotificationConfig.
         */
        internal var popNotificationConfig: PopNotificationConfig? = null
        internal var popUtilityLayoutHandlerClass: Class<*>? = null
        internal var popFeedbackHandlerClass: Class<*>? = null
        internal var popExitUnitId: String? = null

        fun initialSidePosition(value: SidePosition) = apply { initialSidePosition = value }
        fun popIconClass(value: Class<*>) = apply { popIconClass = value }
        fun initialPopIdleMode(value: PopIdleMode) = apply { initialPopIdleMode = value }
        fun feedHeaderViewAdapterClass(value: Class<*>) = apply { feedHeaderViewAdapterClass = value }
        fun feedToolbarHolderClass(value: Class<*>) = apply { feedToolbarHolderClass = value }
        fun articlesEnabled(value: Boolean) = apply { articlesEnabled = value }
        fun previewIntervalInMillis(value: Long) = apply { previewIntervalInMillis = value }
        fun popAdMessageViewClass(value: Class<*>) = apply { popAdMessageViewClass = value }
        fun controlService(value: Class<out PopControlService>) = apply { controlService = value }
        fun popNotificationConfig(value: PopNotificationConfig) = apply { popNotificationConfig = value }
        fun popUtilityLayoutHandlerClass(value: Class<*>) = apply { popUtilityLayoutHandlerClass = value }
        fun popFeedbackHandlerClass(value: Class<*>) = apply { popFeedbackHandlerClass = value }
        fun popExitUnitId(value: String) = apply { popExitUnitId = value }
        /**
         * Copies the current values, so later builder changes do not affect the built config.
         */
        fun build() = PopConfig(this)
    }
}
