/*
 * Keeps overlay settings as view-model state, changes them only through actions, and writes them
 * to preferences on OpenSettings. Creation sends ResetOverlay, which reads line count, opacity,
 * font size and the show-while-playing flag from preferences, with defaults 2, 4, 16 and false,
 * and merges them into the state. Each later action replaces state.settings with a copied
 * OverlaySettings that has one field changed. Nothing is persisted until OpenSettings writes all
 * four values and emits DismissOverlay.
 */
package com.dorvira.alsong.overlay

import com.dorvira.alsong.AlsongAndroid
import com.dorvira.alsong.overlay.OverlayAction.ChangeLyricAlwaysShown
import com.dorvira.alsong.overlay.OverlayAction.ChangeLyricLineCount
import com.dorvira.alsong.overlay.OverlayAction.ChangeOpacity
import com.dorvira.alsong.overlay.OverlayAction.CloseSettings
import com.dorvira.alsong.overlay.OverlayAction.HideOverlay
import com.dorvira.alsong.overlay.OverlayAction.OpenSettings
import com.dorvira.alsong.overlay.OverlayAction.ResetOverlay
import com.dorvira.alsong.overlay.OverlayAction.ShowOverlay
import androidx.core.math.MathUtils
import unnamed.BaseViewModel
import unnamed.OverlaySettings
import unnamed.OverlayState
import unnamed.Prefs

class OverlaySettingsViewModel : BaseViewModel<OverlayState, OverlayEffect, OverlayAction>(initialState = OverlayState(settings = OverlaySettings())) {

    init {
        // Loads stored settings at creation, replacing the initial OverlaySettings() in the state.
        sendIntent(ResetOverlay.INSTANCE)
    }

    override fun handleIntent(action: OverlayAction) {
        when (action) {
            ResetOverlay.INSTANCE -> {
                val settings = AlsongAndroid.getInstance().run {
                    // Positional order: line count, opacity, font size as a float, then the flag.
                    OverlaySettings(
                        Prefs.getIntPref(this, "com.dorvira.alsong.Overlay_Line", 2),
                        Prefs.getIntPref(this, "com.dorvira.alsong.Overlay_Opacity", 4),
                        Prefs.getIntPref(this, "com.dorvira.alsong.Overlay_FontSize", 16).toFloat(),
                        Prefs.getBooleanPref(this, "showFloatingOnPlaying", false)
                    )
                }
                updateState { it.merge(settings, settings) }
            }
            is ChangeLyricLineCount -> {
                // The count is stored as given; unlike OverlaySettingInfo.setLineCount, no 0..3
                // check is made here.
                val settings = currentState.settings.copy(lineCount = action.count)
                updateState { it.copy(settings = settings) }
            }
            is ChangeOpacity -> {
                val settings = currentState.settings.copy(
                    opacity = action.opacity
                )
                updateState { it.copy(settings = settings) }
            }
            // ShowOverlay lowers the font size by one, clamped to 12..22; at 12 it stays 12.
            ShowOverlay.INSTANCE -> {
                val settings = currentState.settings.copy(
                    fontSize = MathUtils.clamp(currentState.settings.fontSize - 1, 12f, 22f)
                )
                updateState { it.copy(settings = settings) }
            }
            // HideOverlay raises the font size by one within the same range; 22 stays 22.
            HideOverlay.INSTANCE -> {
                val settings = currentState.settings.copy(
                    fontSize = MathUtils.clamp(currentState.settings.fontSize + 1, 12f, 22f)
                )
                updateState { it.copy(settings = settings) }
            }
            // CloseSettings flips the flag instead of setting it to a given value.
            CloseSettings.INSTANCE -> {
                val settings = currentState.settings.copy(
                    showFloating = !currentState.settings.showFloating
                )
                updateState { it.copy(settings = settings) }
            }
            is ChangeLyricAlwaysShown -> {
                val settings = currentState.settings.copy(
                    showFloating = action.isLyricAlwaysShown
                )
                updateState { it.copy(settings = settings) }
            }
            OpenSettings.INSTANCE -> {
                AlsongAndroid.getInstance().also {
                    Prefs.putIntPref(it, "com.dorvira.alsong.Overlay_Opacity", currentState.settings.opacity)
                    Prefs.putIntPref(it, "com.dorvira.alsong.Overlay_Line", currentState.settings.lineCount)
                    // Font size is held as a float but stored as an int; toInt truncates, e.g.
                    // 16.0 gives 16.
                    Prefs.putIntPref(it, "com.dorvira.alsong.Overlay_FontSize", currentState.settings.fontSize.toInt())
                    Prefs.putBooleanPref(it, "showFloatingOnPlaying", currentState.settings.showFloating)
                }

                // Emitted only after all four writes have been issued.
                emitEffect(OverlayEffect.DismissOverlay.INSTANCE)
            }
        }
    }
}
