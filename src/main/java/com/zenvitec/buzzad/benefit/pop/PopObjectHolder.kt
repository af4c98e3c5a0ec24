package com.zenvitec.buzzad.benefit.pop

import com.zenvitec.buzzad.benefit.presentation.article.NativeArticle

/** Holds, per pop unit, what the pop previews (its article), for the content screen to land on. */
class PopObjectHolder {
    class PopObject(val nativeArticle: NativeArticle?)

    private val objects = HashMap<String, PopObject>()

    fun put(unitId: String, popObject: PopObject) {
        objects[unitId] = popObject
    }

    fun get(unitId: String): PopObject? = objects[unitId]
}
