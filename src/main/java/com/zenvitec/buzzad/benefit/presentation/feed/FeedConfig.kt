/*
 * Holds one feed unit's settings, which are fixed when Builder.build copies the builder's values.
 * Each build method turns the host's chosen class into a new object by reflection, using a
 * no-argument constructor. When no class was given, the ads, articles and pop-button builders fall
 * back to the SDK's own implementations, while the header builder returns null. FeedHandler.load
 * reads isArticlesEnabled, FeedFragment builds its header and pop button from this config, and
 * FeedViewModelFactory passes it to each view model.
 */
package com.zenvitec.buzzad.benefit.presentation.feed

import android.content.Context
import android.view.ViewGroup
import android.widget.LinearLayout
import android.widget.TextView
import com.zenvitec.buzzad.benefit.BuzzAdBenefitBase
import com.zenvitec.buzzad.benefit.presentation.Launcher
import androidx.core.content.ContextCompat
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticleView
import com.zenvitec.buzzad.benefit.presentation.feed.ad.AdsAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.article.ArticlesAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.error.FeedErrorViewHolder
import com.zenvitec.buzzad.benefit.presentation.feed.fab.OptInAndShowPopButtonHandler
import com.zenvitec.buzzad.benefit.presentation.feed.header.FeedHeaderViewAdapter
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.DefaultFeedToolbarHolder
import com.zenvitec.buzzad.benefit.presentation.feed.toolbar.FeedToolbarHolder

/** The feed's settings, as the host sets them. */
class FeedConfig private constructor(builder: Builder) {
    val unitId: String = builder.unitId
    /**
     * Unlike the other class fields, this one is loosely typed, so any class is accepted.
     * buildAdsAdapter uses it only if it extends AdsAdapter; otherwise it falls back to the SDK's
     * row adapter.
     */
    private val adsAdapterClass: Class<*>? = builder.adsAdapterClass
    /**
     * A null here means buildArticlesAdapter returns the SDK's own two-text article row.
     */
    private val articlesAdapterClass: Class<out ArticlesAdapter<*>>? = builder.articlesAdapterClass
    private val feedHeaderViewAdapterClass: Class<out FeedHeaderViewAdapter>? = builder.feedHeaderViewAdapterClass
    private val imageTypeEnabled = builder.imageTypeEnabled
    private val autoLoadingEnabled = builder.autoLoadingEnabled
    private val tabUiEnabled = builder.tabUiEnabled
    private val filterUiEnabled = builder.filterUiEnabled
    private val articlesEnabled = builder.articlesEnabled
    private val optInAndShowPopButtonHandlerClass: Class<out OptInAndShowPopButtonHandler>? = builder.optInAndShowPopButtonHandlerClass
    private val feedToolbarHolderClass: Class<out FeedToolbarHolder>? = builder.feedToolbarHolderClass
    val filterTextSelectedColor: Int = builder.filterTextSelectedColor
    val filterTextDefaultColor: Int = builder.filterTextDefaultColor
    val filterBackgroundSelectedColor: Int = builder.filterBackgroundSelectedColor
    val filterBackgroundDefaultColor: Int = builder.filterBackgroundDefaultColor

    /** opens the landing pages of the feed's ads and articles */
    val launcher: Launcher get() = BuzzAdBenefitBase.getInstance().launcher

    fun isImageTypeEnabled() = imageTypeEnabled
    fun isAutoLoadingEnabled() = autoLoadingEnabled
    fun isTabUiEnabled() = tabUiEnabled
    fun isFilterUiEnabled() = filterUiEnabled
    /**
     * FeedHandler.load reads this: when it is false, no articles are requested and the loaded
     * items hold an empty article list.
     */
    fun isArticlesEnabled() = articlesEnabled

    /** The host's ad rows when its class is an AdsAdapter, else the SDK's own. */
    fun buildAdsAdapter(): AdsAdapter<*> =
        adsAdapterClass?.takeIf { AdsAdapter::class.java.isAssignableFrom(it) }?.getDeclaredConstructor()?.newInstance() as AdsAdapter<*>?
            ?: AdsAdapter<AdsAdapter.NativeAdViewHolder>()

    /** The host gives no error view of its own here: the feed shows the SDK's. */
    fun buildFeedErrorViewHolder(): FeedErrorViewHolder? = null

    /** The host's article rows, else the SDK's own: the article's title and description; a tap opens it. */
    fun buildArticlesAdapter(): ArticlesAdapter<*> = articlesAdapterClass?.getDeclaredConstructor()?.newInstance()
        ?: object : ArticlesAdapter<ArticlesAdapter.ArticleViewHolder>() {
            // The default row is a NativeArticleView holding one vertical LinearLayout with two
            // TextViews, title then description. onBindViewHolder finds them by index, so the
            // order here must match.
            override fun onCreateViewHolder(parent: ViewGroup, viewType: Int) = ArticleViewHolder(NativeArticleView(parent.context).apply {
                addView(LinearLayout(parent.context).apply {
                    orientation = LinearLayout.VERTICAL
                    addView(TextView(parent.context))
                    addView(TextView(parent.context))
                })
            })

            override fun onBindViewHolder(holder: ArticleViewHolder, nativeArticle: NativeArticle) {
                val view = holder.itemView as NativeArticleView
                // Child 0 is the layout added in onCreateViewHolder; a holder built with a
                // different layout would fail this cast.
                val row = view.getChildAt(0) as LinearLayout
                (row.getChildAt(0) as TextView).text = nativeArticle.article.title
                (row.getChildAt(1) as TextView).text = nativeArticle.article.description
                view.setNativeArticle(nativeArticle)
                // The whole text block, not a single line, is the view that responds to a tap on
                // the article.
                view.setClickableViews(listOf(row))
            }
        }

    /**
     * Null when the host gave no header class; FeedFragment then shows the total reward in a plain
     * TextView instead. Each call makes a new instance.
     */
    fun buildFeedHeaderViewAdapter(): FeedHeaderViewAdapter? = feedHeaderViewAdapterClass?.getDeclaredConstructor()?.newInstance()

    /**
     * The builder starts this at DefaultFeedToolbarHolder and its setter accepts no null, so a
     * config from Builder always has a class to instantiate here.
     */
    fun buildFeedToolbarHolder(): FeedToolbarHolder? = feedToolbarHolderClass?.getDeclaredConstructor()?.newInstance()

    /**
     * FeedFragment calls this while creating its view when a pop is configured, and passes taps on
     * the opt-in button to the returned handler's onClick.
     */
    fun buildOptInAndShowPopButtonHandler(): OptInAndShowPopButtonHandler =
        optInAndShowPopButtonHandlerClass?.getDeclaredConstructor()?.newInstance() ?: OptInAndShowPopButtonHandler()

    /**
     * The context is used only here, at construction, to resolve the four filter colors from
     * resources; those colors are fixed for every config built from this builder.
     */
    class Builder(context: Context, internal val unitId: String) {
        internal var adsAdapterClass: Class<*>? = null
        internal var articlesAdapterClass: Class<out ArticlesAdapter<*>>? = null
        internal var feedHeaderViewAdapterClass: Class<out FeedHeaderViewAdapter>? = null
        internal var imageTypeEnabled = false
        internal var autoLoadingEnabled = false
        // Defaults: tab and filter UIs on; image type, auto loading and articles off.
        internal var tabUiEnabled = true
        internal var filterUiEnabled = true
        internal var articlesEnabled = false
        internal var optInAndShowPopButtonHandlerClass: Class<out OptInAndShowPopButtonHandler>? = null
        internal var feedToolbarHolderClass: Class<out FeedToolbarHolder>? = DefaultFeedToolbarHolder::class.java
        internal val filterTextSelectedColor = ContextCompat.getColor(context, R.color.bz_feed_filter_text_selected)
        internal val filterTextDefaultColor = ContextCompat.getColor(context, R.color.bz_feed_filter_text_default)
        internal val filterBackgroundSelectedColor = ContextCompat.getColor(context, R.color.bz_color_primary)
        internal val filterBackgroundDefaultColor = ContextCompat.getColor(context, R.color.bz_color_primary_lighter)

        fun adsAdapterClass(value: Class<*>) = apply { adsAdapterClass = value }
        // This also turns articles on, so call order matters.
        // articlesAdapterClass(X).articlesEnabled(false) leaves articles off, while the reverse
        // order leaves them on.
        fun articlesAdapterClass(value: Class<out ArticlesAdapter<*>>) = apply { articlesAdapterClass = value; articlesEnabled = true }
        fun feedHeaderViewAdapterClass(value: Class<out FeedHeaderViewAdapter>) = apply { feedHeaderViewAdapterClass = value }
        fun articlesEnabled(value: Boolean) = apply { articlesEnabled = value }
        fun imageTypeEnabled(value: Boolean) = apply { imageTypeEnabled = value }
        fun autoLoadingEnabled(value: Boolean) = apply { autoLoadingEnabled = value }
        fun tabUiEnabled(value: Boolean) = apply { tabUiEnabled = value }
        fun filterUiEnabled(value: Boolean) = apply { filterUiEnabled = value }
        fun optInAndShowPopButtonHandlerClass(value: Class<out OptInAndShowPopButtonHandler>) = apply { optInAndShowPopButtonHandlerClass = value }
        fun feedToolbarHolderClass(value: Class<out FeedToolbarHolder>) = apply { feedToolbarHolderClass = value }
        // The config copies each value when it is constructed, so changing the builder afterwards
        // does not alter a config already built.
        fun build() = FeedConfig(this)
    }
}
