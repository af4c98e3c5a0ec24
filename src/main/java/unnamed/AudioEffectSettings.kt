package unnamed

/**
 * What the equalizer screen shows: help panel and controls visibility, the preset name, the band
 * level range (low, middle, high), and which effects are on and adjustable.
 */
interface AudioEffectSettings {
    val isHelpWindowVisible: Boolean
    val isControlContainerVisible: Boolean
    val presetName: String
    val maxBand: Short
    val minBand: Short
    val averageBand: Short
    val isEqualizerEnabled: Boolean
    val isAudioSettingChecked: Boolean
    val isBassBoostAvailable: Boolean
    val isVirtualizerAvailable: Boolean
}
