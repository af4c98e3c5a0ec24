package com.zenvitec.imageloader

import android.widget.ImageView

/** A stand-in for the benefit SDK's image-loading library (not served): shows the image at a URL in a view. */
interface ImageLoader {
    fun displayImage(url: String?, imageView: ImageView)
}
