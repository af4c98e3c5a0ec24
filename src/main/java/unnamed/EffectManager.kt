package unnamed

/**
 * The audio effect engine the player and the equalizer screens talk to: an equalizer (bands and
 * presets), a bass boost and a virtualizer on the player's audio session. AndroidEffectManager
 * implements it with android.media.audiofx.
 */
abstract class EffectManager {
    abstract fun init2(): Boolean

    abstract val isInitialized: Boolean

    abstract fun release()

    abstract fun saveSettings()

    abstract fun setSessionId2(audioSession: Int)

    abstract fun getEqualizerEnable2(): Boolean

    abstract fun setEqualizerEnable2(enable: Boolean): Int

    abstract fun getEqualizerNumberOfBands2(): Short

    abstract fun getEqualizerBandLevelRange2(): ShortArray?

    abstract fun getEqualizerCenterFreq2(band: Short): Int

    abstract fun getEqualizerBandLevel2(band: Short): Short

    abstract fun setEqualizerBandLevel2(band: Short, level: Short)

    abstract val equalizerPresetCount: Short

    abstract fun getEqualizerPresetName(preset: Short): String?

    abstract fun useEqualizerPreset2(preset: Short)

    /** The band levels joined by commas, or null when they can't be read. */
    abstract val equalizerSetting2: String?

    abstract fun applyEqualizerSetting(setting: String?)

    abstract fun getBassBoostEnable2(): Boolean

    abstract fun setBassBoostEnable2(enable: Boolean): Int

    abstract fun getBassBoostStrengthSupported2(): Boolean

    abstract fun getBassBoostRoundedStrength2(): Short

    abstract fun setBassBoostStrength2(strength: Short)

    abstract fun getVirtualizerEnable2(): Boolean

    abstract fun setVirtualizerEnable(enable: Boolean): Int

    abstract fun getVirtualizerStrengthSupported2(): Boolean

    abstract fun getVirtualizerRoundedStrength2(): Short

    abstract fun setVirtualizerStrength2(strength: Short)
}
