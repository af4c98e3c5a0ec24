/*
 * Holds the audio-effect screen state and sends one-shot UI events through BaseViewModel. Setters
 * pass a copy function to updateState, so each change replaces fields of an AudioEffectState
 * rather than mutating it. Actions that leave no lasting state, such as dismiss, save, messages
 * and effect-strength changes, go out through emitEffect.
 */
package unnamed

import androidx.annotation.StringRes
import com.dorvira.alsong.R

class EqualizerViewModel : BaseViewModel<AudioEffectState, UiEvent2, Intent2>(
    initialState = AudioEffectState()
) {
    override fun handleIntent(intent: Intent2) {
    }

    fun setEqualizerEnabled(isChecked: Boolean) {
        updateState { it.copy(isAudioEffectEnabled = isChecked) }
    }

    fun setEffects(isEqualizerEnabled: Boolean, isBassBoostEnabled: Boolean, isVirtualizerEnabled: Boolean) {
        updateState {
            it.copy(
                isEqualizerEnabled = isEqualizerEnabled,
                isBassBoostEnabled = isBassBoostEnabled,
                isVirtualizerEnabled = isVirtualizerEnabled
            )
        }
    }

    fun setPreset(name: String) {
        updateState { it.copy(presetName = name) }
    }

    fun setLoading() {
        // Loading and refreshing are kept mutually exclusive: setting one clears the other, and
        // setRefreshing below does the reverse.
        updateState { currentState -> currentState.copy(isLoading = true, isRefreshing = false) }
    }

    fun setRefreshing() {
        updateState { currentState -> currentState.copy(isLoading = false, isRefreshing = true) }
    }

    fun setVolumeRange(min: Short, max: Short) {
        updateState { it.copy(maxLevel = max, minLevel = min) }
    }

    fun setBassBoost(progress: Int, isEnabled: Boolean){
        // Only the enabled flag is stored; the progress value travels in the emitted event and is
        // not kept in state.
        updateState { it.copy(isBassBoostEnabled = isEnabled) }
        emitEffect(UiEvent2.BassBoostChanged(progress))
    }

    fun setVirtualizer(progress: Int, isEnabled: Boolean){
        updateState { it.copy(isVirtualizerEnabled = isEnabled) }
        emitEffect(UiEvent2.VirtualizerChanged(progress))
    }

    fun showAudioEffectUnavailable() {
        emitEffect(UiEvent2.ShowUnavailableMessage(R.string.audioeffect_msg_audio_effect_unavailable))
        emitEffect(UiEvent2.DismissError)
    }

    fun dismiss() {
        emitEffect(UiEvent2.Dismiss)
    }

    fun dismissError() {
        emitEffect(UiEvent2.DismissError)
    }

    /**
     * Saving only emits an event; nothing is persisted here.
     */
    fun save() {
        emitEffect(UiEvent2.Save)
    }

    fun showMessage(@StringRes messageRes: Int) {
        emitEffect(UiEvent2.ShowMessage(messageRes))
    }

}
