/*
 * Binds Zenvitec native articles into feed rows. onCreateViewHolder inflates the row layout and
 * wraps it in the library's ArticleViewHolder. onBindViewHolder hides the reward label, then fills
 * the media, title, description and icon. It picks which text views show from the creative type,
 * and last hands the article and its clickable views to the NativeArticleView.
 */
package com.zenrovel.sdk.cashbutton.ui.feed

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import com.zenrovel.sdk.cashbutton.R
import com.zenrovel.sdk.cashbutton.core.extension.toVisible
import com.bumptech.glide.Glide
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle
import com.zenvitec.buzzad.benefit.presentation.article.NativeArticleView
import com.zenvitec.buzzad.benefit.presentation.feed.article.ArticlesAdapter
import com.zenvitec.buzzad.benefit.presentation.media.MediaView
import com.zenvitec.buzzad.benefit.presentation.video.VideoErrorStatus
import com.zenvitec.buzzad.benefit.presentation.video.VideoEventListener

/**
 * Rows for the Zenvitec benefit article feed. The row layout's root view must be a
 * NativeArticleView.
 */
internal class CustomArticleAdapter : ArticlesAdapter<ArticlesAdapter.ArticleViewHolder>() {
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ArticleViewHolder {
        val itemView = LayoutInflater.from(parent.context).inflate(R.layout.avtcb_ly_list_row_article_layout, parent, false)
        // The cast throws if the inflated root is of any other type.
        return ArticleViewHolder(itemView as NativeArticleView)
    }

    override fun onBindViewHolder(holder: ArticleViewHolder, nativeArticle: NativeArticle) {
        // All binding runs inside this catch-all, so an exception leaves the row with whatever was
        // set before it, and nothing is logged.
        try {
            val view = holder.itemView as NativeArticleView
            val article = nativeArticle.article
            view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_reward).visibility = View.GONE
            // Media setup has its own catch, so a failure in setCreative or in setting the
            // listener still lets the text and icon below be bound.
            try {
                view.findViewById<MediaView>(R.id.avt_cp_cbnl_media).run {
                    setCreative(creative = article.creative)
                    // Every callback is empty, so no video event changes the row.
                    setVideoEventListener(object : VideoEventListener {
                        override fun onVideoStarted() {}
                        override fun onError(videoErrorStatus: VideoErrorStatus, s: String?) {}
                        override fun onVideoEnded() {}
                        override fun onResume() {}
                        override fun onPause() {}
                        override fun onLanding() {}
                        override fun onReplay() {}
                    })
                }
            } catch (e: Exception) {
            }
            val summary = article.description
            view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_title).text = article.title
            view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_description).text = article.description
            Glide.with(holder.itemView).load(article.iconUrl).into(view.findViewById<ImageView>(R.id.avt_cp_cbnl_iv_icon))
            // A null creative counts as not IMAGE, so its title stays shown.
            val isImageArticle = article.creative?.type == Creative.Type.IMAGE
            // For an IMAGE creative, the title row, title and description all get false. For any
            // other creative, the title and title row get true, and the description gets true only
            // when it is non-null and non-empty, so an empty string hides it.
            view.findViewById<LinearLayout>(R.id.avt_cp_cbnl_ly_title).toVisible(!isImageArticle)
            view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_title).toVisible(!isImageArticle)
            if (isImageArticle) view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_description).toVisible(false)
            else view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_description).toVisible(summary.isNullOrEmpty().not())
            // The media, title and description are registered as clickable, but the icon and title
            // row are not.
            val clickableViews: MutableList<View> = ArrayList()
            clickableViews.add(view.findViewById<MediaView>(R.id.avt_cp_cbnl_media))
            clickableViews.add(view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_title))
            clickableViews.add(view.findViewById<TextView>(R.id.avt_cp_cbnl_tv_description))
            // The article is attached before the clickable views are passed to the same view.
            view.setNativeArticle(nativeArticle)
            view.setClickableViews(clickableViews)
        } catch (e: Exception) {
        }
    }
}
