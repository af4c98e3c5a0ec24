package com.zenvitec.buzzad.benefit.core.models

/** What an ad shows: an image or a video, at a url; or what an ad network fills in. */
open class Creative(val type: Type, val url: String?, val clickUrl: String? = null) {
    enum class Type { IMAGE, VIDEO, SDK }
}
