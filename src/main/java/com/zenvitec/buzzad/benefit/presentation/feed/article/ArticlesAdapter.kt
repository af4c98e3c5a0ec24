/*
 * An abstract adapter for the host's article rows. A subclass creates its own holder, which must
 * wrap a NativeArticleView. It then binds one NativeArticle into any article holder it is given.
 */
package com.zenvitec.buzzad.benefit.presentation.feed.article

import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticleView

/** The host's rows of the feed's articles. */
abstract class ArticlesAdapter<VH : ArticlesAdapter.ArticleViewHolder> {
    open class ArticleViewHolder(itemView: NativeArticleView) : RecyclerView.ViewHolder(itemView)

    abstract fun onCreateViewHolder(parent: ViewGroup, viewType: Int): VH

    abstract fun onBindViewHolder(holder: ArticleViewHolder, nativeArticle: NativeArticle)
}
