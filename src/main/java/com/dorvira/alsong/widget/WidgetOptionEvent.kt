/*
 * Event posted on EventBus after a widget's options are saved.
 */
package com.dorvira.alsong.widget

sealed class WidgetOptionEvent {
    data class ChangeWidgetOption(val alphaPreferenceKey: String?): WidgetOptionEvent()
}
