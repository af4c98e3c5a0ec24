/*
 * Hands each non-empty URL to Glide, bound to the loader's context, which loads the image into the
 * given view.
 */
package com.zenvitec.buzzad.benefit.presentation

import android.content.Context
import android.widget.ImageView
import com.bumptech.glide.Glide
import com.zenvitec.imageloader.ImageLoader

/** Loads the SDK's images (icons, creatives) with Glide. */
class BuzzImageLoader(private val context: Context) : ImageLoader {
    override fun displayImage(url: String?, imageView: ImageView) {
        // A null or empty URL clears the view at once, so it shows no earlier image.
        if (url.isNullOrEmpty()) {
            imageView.setImageDrawable(null)
            return
        }
        Glide.with(context).load(url).into(imageView)
    }
}
