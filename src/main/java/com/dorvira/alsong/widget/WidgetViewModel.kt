/*
 * Holds the widget option screen's state: transparency, skin and widget size. updateWidgetStyle
 * seeds the state and the seekbar, and onAlphaChanged and onSkinClicked edit it.
 * dispatchStartIntent sends a ReloadWidget intent through handleIntent, which emits the current
 * alpha and skin for saving. Update checks run in viewModelScope and map each result to a
 * ClickPlay or ClickSettings event, or to nothing.
 */
package com.dorvira.alsong.widget

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch
import unnamed.BaseViewModel
import unnamed.UpdateChecker
import unnamed.UpdateResult
import unnamed.WidgetOptionState

class WidgetViewModel(
    private val getAppUpdateRequirement: UpdateChecker
) : BaseViewModel<WidgetOptionState, WidgetEvent, WidgetEffect>(
    WidgetOptionState()
) {

    /**
     * Reads currentState when the intent is handled, so the saved values include every edit made
     * before dispatchStartIntent.
     */
    override fun handleIntent(intent: WidgetEffect) {
        when (intent) {
            is WidgetEffect.ReloadWidget -> {
                val alpha = currentState.alpha
                val skinValue = currentState.skinValue
                emitEffect(WidgetEvent.SaveOptionsAndFinish(alpha, skinValue))
            }
        }
    }

    fun requestFinish() {
        emitEffect(WidgetEvent.ResetWidget.INSTANCE)
    }
    fun requestCancel() {
        emitEffect(WidgetEvent.RefreshWidget.INSTANCE)
    }

    fun checkUpdateRequirement() {
        viewModelScope.launch {
            when (getAppUpdateRequirement.checkForUpdate(Unit)) {
                UpdateResult.FORCE_UPDATE -> showForceUpdate()
                UpdateResult.RECOMMEND_UPDATE -> showRecommendUpdate()
                UpdateResult.NONE -> Unit
            }
        }
    }

    fun updateWidgetStyle(alpha: Int, skinValue: Int, widgetSize: Int) {
        // Only the known widget sizes are accepted
        if (widgetSize !in listOf(
                21,
                41,
                423,
                435
            )
        ) {
            // An unknown size such as 22 ends the screen with ResetWidget before any state is
            // written.
            requestFinish()
            return
        }

        // The origin fields keep the starting values, while alpha and skinValue follow later
        // edits.
        updateState {
            it.copy(
                originAlpha = alpha,
                originSkinValue = skinValue,
                alpha = alpha,
                skinValue = skinValue,
                widgetSize = widgetSize
            )
        }

        // The seekbar progress is the inverse of the alpha value
        emitEffect(WidgetEvent.InitAlphaSeekbarProgress(255 - alpha))
    }

    fun onAlphaChanged(progress: Int, fromUser: Boolean) {
        if (fromUser) {
            // Only user drags are applied, so the initial programmatic progress does not write
            // back; progress 55 gives alpha 200.
            updateState { it.copy(alpha = 255 - progress) }
        }
    }

    fun onSkinClicked(clickedSkinValue: Int) {
        updateState { it.copy(skinValue = clickedSkinValue) }
    }

    fun dispatchStartIntent() {
        sendIntent(WidgetEffect.ReloadWidget.INSTANCE)
    }

    fun showForceUpdate() {
        emitEffect(WidgetEvent.ClickPlay.INSTANCE)
    }

    fun showRecommendUpdate() {
        emitEffect(WidgetEvent.ClickSettings.INSTANCE)
    }

}
