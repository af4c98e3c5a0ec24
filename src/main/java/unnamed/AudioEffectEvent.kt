package unnamed

import androidx.annotation.StringRes

/**
 * One-off requests from the equalizer screen's view model to the screen.
 */
sealed class AudioEffectEvent {
    data class ToastEvent(@StringRes val value: Int) : AudioEffectEvent()

    data class ErrorEvent(@StringRes val value: Int) : AudioEffectEvent()

    object SaveDialogEvent : AudioEffectEvent()

    object PresetListEvent : AudioEffectEvent()

    object FinishEvent : AudioEffectEvent()

    /** Bass boost strength to show on its seek bar. */
    data class MasterLevelEvent(val value: Short) : AudioEffectEvent()

    /** Virtualizer strength to show on its seek bar. */
    data class VirtualizerLevelEvent(val value: Short) : AudioEffectEvent()
}
