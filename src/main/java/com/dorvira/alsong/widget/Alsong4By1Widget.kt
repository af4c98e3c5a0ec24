/*
 * Declares the 4x1 widget receiver. It supplies this size's preference keys and layout code, and
 * after the base update it has WidgetUpdater refresh every 4x1 widget.
 */
package com.dorvira.alsong.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import unnamed.WidgetUpdater
import unnamed.WidgetReceiver

class Alsong4By1Widget : WidgetReceiver() {

    override fun getWidgetKey() = ALPHA_KEY
    override fun getWidgetSource() = SKIN_KEY
    override fun getLayoutCode() = WIDGET_SIZE

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        WidgetUpdater.getInstance().updateWidget4By1(context)
    }

    companion object {
        /**
         * These must match ALPHA_KEY_4BY1, SKIN_KEY_4BY1 and WIDGET_SIZE_4BY1 in
         * WidgetOptionActivity, or saved transparency and skin end up under different keys.
         */
        private val ALPHA_KEY = "alphaValue4by1"
        private val SKIN_KEY = "widgetSkin4By1"
        private val WIDGET_SIZE = 41
    }


}
