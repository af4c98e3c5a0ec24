package com.zenvitec.buzzad.benefit.pop.feedutility

import android.content.Context

/** Makes the utility-area handler of the given class (its constructor takes the screen's context). */
class PopUtilityLayoutHandlerFactory(private val context: Context) {
    fun create(handlerClass: Class<*>): PopUtilityLayoutHandler =
        handlerClass.getConstructor(Context::class.java).newInstance(context) as PopUtilityLayoutHandler
}
