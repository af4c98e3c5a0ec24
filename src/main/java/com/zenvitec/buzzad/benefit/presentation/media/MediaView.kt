/*
 * Holds one full-width ImageView, into which Glide loads the creative's url. The creative and the
 * video listener are stored as given.
 */
package com.zenvitec.buzzad.benefit.presentation.media

import android.content.Context
import android.util.AttributeSet
import android.widget.FrameLayout
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.presentation.video.VideoEventListener

/** Shows an ad's or article's creative (its image; a video shows its first frame). */
class MediaView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : FrameLayout(context, attrs) {
    private val imageView = ImageView(context).also { addView(it, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT)) }
    private var videoEventListener: VideoEventListener? = null
    private var creative: Creative? = null

    fun setCreative(creative: Creative?) {
        this.creative = creative
        // A null creative or a null url leaves the image view untouched, so a reused view keeps
        // its previous picture. Glide.with(this) ties the request to the lifecycle of the screen
        // holding this view.
        creative?.url?.let { Glide.with(this).load(it).into(imageView) }
    }

    fun setVideoEventListener(listener: VideoEventListener?) {
        videoEventListener = listener
    }
}
