/*
 * Declares the 4x2 widget receiver that shows three lyric lines. It provides its own preference
 * keys and layout code, then calls WidgetUpdater's 4x2 refresh after the base onUpdate.
 */
package com.dorvira.alsong.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import unnamed.WidgetUpdater
import unnamed.Widget4By2Receiver

class Alsong4By2Widget3LineLyrics : Widget4By2Receiver() {

    override fun getWidgetKey() = ALPHA_KEY
    override fun getWidgetSource() = SKIN_KEY
    override fun getLayoutCode() = WIDGET_SIZE

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        WidgetUpdater.getInstance().updateWidget4By2(context)
    }

    companion object {
        /**
         * These are kept identical to ALPHA_KEY_4BY23, SKIN_KEY_4BY23 and WIDGET_SIZE_4BY23 in
         * WidgetOptionActivity, which stores this widget's options under them.
         */
        private val ALPHA_KEY = "alphaValue4by23"
        private val SKIN_KEY = "widgetSkin4By23"
        private val WIDGET_SIZE = 423
    }

}
