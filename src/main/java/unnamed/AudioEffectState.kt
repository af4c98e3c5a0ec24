/*
 * Immutable snapshot of audio-effect screen settings for AudioEffectSettings, deriving effect
 * availability and a midpoint band from its constructor values.
 */
package unnamed

data class AudioEffectState(
    override val isHelpWindowVisible: Boolean = false,
    override val isControlContainerVisible: Boolean = true,
    override val presetName: String = "",
    override val maxBand: Short = 0,
    override val minBand: Short = 0,
    override val isEqualizerEnabled: Boolean = false,
    val isBassBoostEnabled: Boolean = false,
    val isVirtualizerEnabled: Boolean = false,
    override val isAudioSettingChecked: Boolean = false
) : AudioEffectSettings {

    /**
     * Each effect counts as available only while the equalizer is also enabled.
     */
    override val isBassBoostAvailable = isEqualizerEnabled && isBassBoostEnabled
    override val isVirtualizerAvailable = isEqualizerEnabled && isVirtualizerEnabled
    /**
     * Shorts add as Int, so the sum cannot overflow; -1500 and 1500 give 0, while 1 and 2 give 1
     * because division truncates.
     */
    override val averageBand = ((minBand + maxBand) / 2).toShort()
}
