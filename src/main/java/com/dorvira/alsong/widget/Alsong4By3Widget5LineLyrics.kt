/*
 * Declares the 4x3 widget receiver that shows five lyric lines. It returns its preference keys and
 * layout code and triggers WidgetUpdater's 4x3 refresh after each base update.
 */
package com.dorvira.alsong.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import unnamed.WidgetUpdater
import unnamed.Widget4By3Receiver

class Alsong4By3Widget5LineLyrics : Widget4By3Receiver() {

    override fun getWidgetKey() = ALPHA_KEY
    override fun getWidgetSource() = SKIN_KEY
    override fun getLayoutCode() = WIDGET_SIZE


    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        WidgetUpdater.getInstance().updateWidget4By3(context)
    }

    companion object {
        /**
         * These mirror ALPHA_KEY_4BY35, SKIN_KEY_4BY35 and WIDGET_SIZE_4BY35 in
         * WidgetOptionActivity, and changing one side alone splits where options are saved and
         * read.
         */
        private val ALPHA_KEY = "alphaValue4by35"
        private val SKIN_KEY = "widgetSkin4By35"
        private val WIDGET_SIZE = 435
    }

}
