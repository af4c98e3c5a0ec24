/*
 * Binds an article and a set of views. A tap on those views reads the bound article at tap time,
 * so setNativeArticle may come before or after setClickableViews.
 */
package com.zenvitec.buzzad.benefit.presentation.article

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout

/** Holds a bound article: a tap on one of its clickable views opens the article. */
class NativeArticleView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private var nativeArticle: NativeArticle? = null
    private var clickableViews: List<View> = emptyList()

    fun getNativeArticle(): NativeArticle? = nativeArticle

    fun setNativeArticle(nativeArticle: NativeArticle) {
        this.nativeArticle = nativeArticle
    }

    fun setClickableViews(views: List<View>) {
        // Listeners come off the previous views first, so a view dropped from the list stops
        // opening the article.
        clickableViews.forEach { it.setOnClickListener(null) }
        clickableViews = views
        views.forEach { it.setOnClickListener { openArticle() } }
    }

    private fun openArticle() {
        // With no article or no landing URL the tap does nothing; otherwise the URL opens in a new
        // task.
        val url = nativeArticle?.article?.landingUrl ?: return
        context.startActivity(Intent(Intent.ACTION_VIEW, Uri.parse(url)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK))
    }
}
