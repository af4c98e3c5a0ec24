/*
 * Declares the 2x1 lyrics widget receiver. It exposes this size's preference keys and layout code,
 * and on each update it asks the shared WidgetUpdater to redraw 2x1 widgets.
 */
package com.dorvira.alsong.widget

import android.appwidget.AppWidgetManager
import android.content.Context
import unnamed.WidgetUpdater
import unnamed.Widget2By1Receiver

class Alsong2By1Widget : Widget2By1Receiver() {

    override fun getWidgetKey() = ALPHA_KEY
    override fun getWidgetSource() = SKIN_KEY
    override fun getLayoutCode() = WIDGET_SIZE

    override fun onUpdate(context: Context, appWidgetManager: AppWidgetManager, appWidgetIds: IntArray) {
        super.onUpdate(context, appWidgetManager, appWidgetIds)
        WidgetUpdater.getInstance().updateWidget2By1(context)
    }

    companion object {
        /**
         * These values must equal ALPHA_KEY_2BY1, SKIN_KEY_2BY1 and WIDGET_SIZE_2BY1 in
         * WidgetOptionActivity, because that activity saves options under those names.
         */
        private val ALPHA_KEY = "alphaValue2by1"
        private val SKIN_KEY = "widgetSkin2By1"
        private val WIDGET_SIZE = 21
    }


}
