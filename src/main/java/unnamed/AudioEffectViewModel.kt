package unnamed

import androidx.annotation.StringRes
import androidx.lifecycle.ViewModel
import com.dorvira.alsong.R
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.receiveAsFlow
import kotlinx.coroutines.flow.update

/**
 * The equalizer screen's state and requests. The screen reads the effect engine and reports what
 * it found (switch, controls, preset, level range, bass boost and virtualizer strengths); the top,
 * second and third buttons close the screen, open the preset list and ask for a name to save the
 * current setting under.
 */
class AudioEffectViewModel : ViewModel() {
    private val mutableState = MutableStateFlow(AudioEffectState())
    val state: StateFlow<AudioEffectState> = mutableState

    private val eventChannel = Channel<AudioEffectEvent>(Channel.BUFFERED)
    val events: Flow<AudioEffectEvent> = eventChannel.receiveAsFlow()

    private var bassBoostStrength: Short = 0
    private var virtualizerStrength: Short = 0

    fun setAudioSettingOn(isOn: Boolean) = mutableState.update { it.copy(isAudioSettingChecked = isOn) }

    fun setPresetName(name: String) = mutableState.update { it.copy(presetName = name) }

    fun setLevelRange(minLevel: Short, maxLevel: Short) =
        mutableState.update { it.copy(minBand = minLevel, maxBand = maxLevel) }

    fun updateControls(isEqualizerEnabled: Boolean, isBassBoostEnabled: Boolean, isVirtualizerEnabled: Boolean) =
        mutableState.update {
            it.copy(
                isEqualizerEnabled = isEqualizerEnabled,
                isBassBoostEnabled = isBassBoostEnabled,
                isVirtualizerEnabled = isVirtualizerEnabled
            )
        }

    /** All effects off: the controls are disabled. */
    fun disableAudioSetting() = updateControls(false, false, false)

    fun updateBassBoost(strength: Short, isSupported: Boolean) {
        bassBoostStrength = strength
        send(AudioEffectEvent.MasterLevelEvent(strength))
    }

    fun updateVirtualizer(strength: Short, isSupported: Boolean) {
        virtualizerStrength = strength
        send(AudioEffectEvent.VirtualizerLevelEvent(strength))
    }

    /** Shows the last read strengths again, once the controls are set. */
    fun refreshState() {
        send(AudioEffectEvent.MasterLevelEvent(bassBoostStrength))
        send(AudioEffectEvent.VirtualizerLevelEvent(virtualizerStrength))
    }

    fun showInitError() = send(AudioEffectEvent.ErrorEvent(R.string.audioeffect_msg_audio_effect_unavailable))

    fun showMessage(@StringRes messageRes: Int) = send(AudioEffectEvent.ToastEvent(messageRes))

    fun onRefresh() = send(AudioEffectEvent.FinishEvent)

    fun onSecondAction() = send(AudioEffectEvent.PresetListEvent)

    fun onThirdAction() = send(AudioEffectEvent.SaveDialogEvent)

    private fun send(event: AudioEffectEvent) {
        eventChannel.trySend(event)
    }
}
