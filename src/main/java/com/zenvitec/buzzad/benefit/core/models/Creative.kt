package com.zenvitec.buzzad.benefit.core.models

/** What an ad shows: an image or a video, at a url. */
class Creative(val type: Type, val url: String?) {
    enum class Type { IMAGE, VIDEO }
}
