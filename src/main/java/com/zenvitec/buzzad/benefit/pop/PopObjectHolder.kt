package com.zenvitec.buzzad.benefit.pop

import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle

/**
 * Holds, per pop unit, what the pop's icon previews (its article), for the content screen to land
 * on. The pop's icon and its preview are not in this build, so it holds nothing here.
 */
class PopObjectHolder {
    class PopObject(val nativeArticle: NativeArticle?)

    private val objects = HashMap<String, PopObject>()

    fun get(unitId: String): PopObject? = objects[unitId]
}
