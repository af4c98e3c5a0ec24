/*
 * Drives the platform equalizer, bass boost and virtualizer on one audio session, and keeps the
 * user's choices across session changes and restarts. attach2 (usually reached through init2)
 * releases any old effects and creates the three new ones. It then applies each setting from the
 * in-memory caches or, where a cache is still null, from stored preferences. The setters update
 * both the live effect and its cache, so an attach2 after setSessionId2 replays them onto the new
 * session. saveSettings writes the live flags and levels back to preferences, and must run before
 * detach2 because its getters read the live effects.
 */
package com.dorvira.alsong.equalizer

import android.media.audiofx.AudioEffect
import android.media.audiofx.BassBoost
import android.media.audiofx.EnvironmentalReverb
import android.media.audiofx.Equalizer
import android.media.audiofx.Virtualizer
import android.os.Build
import com.dorvira.alsong.R
import java.util.StringTokenizer
import unnamed.AppContextProvider
import unnamed.CrashlyticsLogger
import unnamed.EffectManager
import unnamed.AlsongLog
import unnamed.Prefs

/**
 * The session id given here is the one init2 attaches to. The nullable cache fields use null to
 * mean "not loaded yet", which tells attach2 to read preferences instead of the cache.
 */
class AndroidEffectManager(private var audioSession: Int) : EffectManager() {
    /**
     * The three effects exist only between a successful attach2 and detach2. Most getters and
     * setters use !! on them, so they throw NullPointerException outside that window.
     */
    private var equalizer: Equalizer? = null
    private var bassBoost: BassBoost? = null
    private var virtualizer: Virtualizer? = null
    /**
     * Mirror of the per-band levels last set through setEqualizerBandLevel2, indexed by band. It
     * is replayed only when its length matches the equalizer's band count.
     */
    private var bandLevels: ShortArray? = null
    /**
     * The cached strengths and flags survive detach2, so re-attaching to another session restores
     * them without rereading preferences.
     */
    private var bassBoostStrength: Short? = null
    private var virtualizerStrength: Short? = null
    private var equalizerEnabled: Boolean? = null
    private var bassBoostEnabled: Boolean? = null
    private var virtualizerEnabled: Boolean? = null
    /**
     * True only after every step of attach2 succeeded; detach2 clears it.
     */
    private var initialized = false

    init {
        CrashlyticsLogger.log("AndroidEffectManager init block, hashCode: " + hashCode())
        // On SHV-E330 devices a reverb effect is created and released once in the background
        if (Build.MODEL != null && Build.MODEL.contains("SHV-E330")) {
            // The probe runs on its own thread, so the constructor does not wait for it.
            ReverbProbe().start()
        }
    }

    fun attach2(audioSession: Int): Boolean {
        CrashlyticsLogger.log("AndroidEffectManager#attach() - audioSession: " + audioSession + " +++++")
        // Releasing first leaves one set of effects per manager, even when attach2 is called
        // twice.
        detach2()

        val alsongAndroid = AppContextProvider.getContext()

        try {
            CrashlyticsLogger.log("AndroidEffectManager#attach() try +++++")
            // All three effects use priority 0. A constructor failure, such as an unsupported
            // effect or a bad session, throws a RuntimeException that the catch below handles.
            equalizer = Equalizer(0, audioSession)
            CrashlyticsLogger.log("AndroidEffectManager Equalizer 객체 생성 성공")
            bassBoost = BassBoost(0, audioSession)
            CrashlyticsLogger.log("AndroidEffectManager BassBoost 객체 생성 성공")
            virtualizer = Virtualizer(0, audioSession)
            CrashlyticsLogger.log("AndroidEffectManager Virtualizer 객체 생성 성공")
            // Only the first attach reads this preference. Later attaches reuse the flag, which
            // setEqualizerEnable2 may have changed in the meantime.
            if (equalizerEnabled == null) {
                CrashlyticsLogger.log("AndroidEffectManager 1번째 if +++++")
                equalizerEnabled = Prefs.getBooleanPref(alsongAndroid, "use_equalizer", false)
                CrashlyticsLogger.log("AndroidEffectManager 1번째 if -----")
            }
            equalizer!!.enabled = equalizerEnabled!!
            CrashlyticsLogger.log("AndroidEffectManager after mEqualizer setEnabled")
            // A fresh load happens on the first attach, or when the new equalizer reports a
            // different band count (for example, 5 cached levels but 10 bands). The stored string
            // then goes band by band through setEqualizerBandLevel2, which also fills the newly
            // zeroed array.
            if (bandLevels == null || bandLevels!!.size != equalizer!!.numberOfBands.toInt()) {
                CrashlyticsLogger.log("AndroidEffectManager 2번째 if +++++")
                bandLevels = ShortArray(equalizer!!.numberOfBands.toInt())
                val setting =
                    Prefs.getStringPrefOrDefault(alsongAndroid, "equalizer_setting", null)
                if (setting != null) {
                    applyEqualizerSetting(setting)
                }
                CrashlyticsLogger.log("AndroidEffectManager 2번째 if -----")
            } else {
                CrashlyticsLogger.log("AndroidEffectManager 2번째 else +++++")
                // Otherwise the cached levels are replayed onto the new equalizer in band order.
                for (i in bandLevels!!.indices) {
                    equalizer!!.setBandLevel(i.toShort(), bandLevels!![i])
                }
                CrashlyticsLogger.log("AndroidEffectManager 2번째 else -----")
            }
            if (bassBoostEnabled == null) {
                CrashlyticsLogger.log("AndroidEffectManager 3번째 if +++++")
                bassBoostEnabled = Prefs.getBooleanPref(alsongAndroid, "use_bassboost", false)
                CrashlyticsLogger.log("AndroidEffectManager 3번째 if -----")
            }
            bassBoost!!.enabled = bassBoostEnabled!!
            CrashlyticsLogger.log("AndroidEffectManager after mBassBoost setEnabled")
            // With no cached strength, the stored decimal string is parsed, or strength 0 is used.
            // Both paths go through the setter, which fills the cache for later attaches.
            if (bassBoostStrength == null) {
                CrashlyticsLogger.log("AndroidEffectManager 4번째 if +++++")
                val setting =
                    Prefs.getStringPrefOrDefault(alsongAndroid, "bassboost_setting", null)
                if (setting != null) {
                    CrashlyticsLogger.log("AndroidEffectManager 5번째 if +++++")
                    setBassBoostSetting(setting)
                    CrashlyticsLogger.log("AndroidEffectManager 5번째 if -----")
                } else {
                    CrashlyticsLogger.log("AndroidEffectManager 5번째 else +++++")
                    setBassBoostStrength2(0.toShort())
                    CrashlyticsLogger.log("AndroidEffectManager 5번째 else -----")
                }
                CrashlyticsLogger.log("AndroidEffectManager 4번째 if -----")
            } else {
                CrashlyticsLogger.log("AndroidEffectManager 4번째 else +++++")
                bassBoost!!.setStrength(bassBoostStrength!!)
                CrashlyticsLogger.log("AndroidEffectManager 4번째 else -----")
            }
            if (virtualizerEnabled == null) {
                CrashlyticsLogger.log("AndroidEffectManager 6번째 if +++++")
                virtualizerEnabled = Prefs.getBooleanPref(alsongAndroid, "use_virtualizer", false)
                CrashlyticsLogger.log("AndroidEffectManager 6번째 if -----")
            }
            virtualizer!!.enabled = virtualizerEnabled!!
            CrashlyticsLogger.log("AndroidEffectManager after mVirtualizer setEnabled")
            // Same scheme as bass boost: preference string, else 0, else the cached strength.
            if (virtualizerStrength == null) {
                CrashlyticsLogger.log("AndroidEffectManager 7번째 if +++++")
                val setting =
                    Prefs.getStringPrefOrDefault(alsongAndroid, "virtualizer_setting", null)
                if (setting != null) {
                    CrashlyticsLogger.log("AndroidEffectManager 8번째 if +++++")
                    setVirtualizerSetting(setting)
                    CrashlyticsLogger.log("AndroidEffectManager 8번째 if -----")
                } else {
                    CrashlyticsLogger.log("AndroidEffectManager 8번째 else +++++")
                    setVirtualizerStrength2(0.toShort())
                    CrashlyticsLogger.log("AndroidEffectManager 8번째 else -----")
                }
                CrashlyticsLogger.log("AndroidEffectManager 7번째 if -----")
            } else {
                CrashlyticsLogger.log("AndroidEffectManager 7번째 else +++++")
                virtualizer!!.setStrength(virtualizerStrength!!)
                CrashlyticsLogger.log("AndroidEffectManager 7번째 else -----")
            }
            // Set last, so an exception in any step above leaves the manager reported as not
            // initialized.
            initialized = true
            CrashlyticsLogger.log("AndroidEffectManager#attach() try -----")
        } catch (e: RuntimeException) {
            CrashlyticsLogger.log("AndroidEffectManager#attach() catch +++++")
            CrashlyticsLogger.log("AndroidEffectManager#attach() catch error message: " + e.message)
            CrashlyticsLogger.report(e)
            AlsongLog.log("AndroidEffectManager - ErrorMsg: " + e.message)
            detach2()
            CrashlyticsLogger.log("AndroidEffectManager#attach() catch -----")
        }

        return initialized
    }

    /**
     * Releases the native effects but keeps the cached levels, strengths and flags, so attach2 can
     * restore them.
     */
    fun detach2() {
        CrashlyticsLogger.log("AndroidEffectManager#detach() +++++")
        if (equalizer != null) {
            equalizer!!.release()
        }
        if (bassBoost != null) {
            bassBoost!!.release()
        }
        if (virtualizer != null) {
            virtualizer!!.release()
        }
        equalizer = null
        bassBoost = null
        virtualizer = null
        initialized = false
        CrashlyticsLogger.log("AndroidEffectManager#detach() -----")
    }

    /**
     * Returns the rounded strength as a decimal string, such as "1000", which is the format
     * setBassBoostSetting parses. With no bass boost attached, the !! throws, the exception is
     * reported and null is returned.
     */
    val bassBoostSetting2: String?
        get() {
            CrashlyticsLogger.log("AndroidEffectManager#getBassBoostSetting() +++++")
            try {
                CrashlyticsLogger.log("AndroidEffectManager#getBassBoostSetting() try +++++")
                return bassBoost!!.getRoundedStrength().toString()
            } catch (e: RuntimeException) {
                CrashlyticsLogger.log("AndroidEffectManager#getBassBoostSetting() catch +++++")
                CrashlyticsLogger.report(e)
                CrashlyticsLogger.log("AndroidEffectManager#getBassBoostSetting() catch -----")
            }
            return null
        }

    /**
     * Works like bassBoostSetting2 for the virtualizer; setVirtualizerSetting reads its output
     * back.
     */
    val virtualizerSetting2: String?
        get() {
            CrashlyticsLogger.log("AndroidEffectManager#getVirtualizerSetting() +++++")
            try {
                CrashlyticsLogger.log("AndroidEffectManager#getVirtualizerSetting() try +++++")
                return virtualizer!!.getRoundedStrength().toString()
            } catch (e: RuntimeException) {
                CrashlyticsLogger.log("AndroidEffectManager#getVirtualizerSetting() catch +++++")
                CrashlyticsLogger.report(e)
                CrashlyticsLogger.log("AndroidEffectManager#getVirtualizerSetting() catch -----")
            }
            return null
        }

    /**
     * The plain getters from here on read the live effect directly and throw NullPointerException
     * when nothing is attached.
     */
    override fun getBassBoostEnable2(): Boolean {
        CrashlyticsLogger.log("AndroidEffectManager#getBassBoostEnable() +++++")
        return bassBoost!!.enabled
    }

    override fun getBassBoostRoundedStrength2(): Short {
        CrashlyticsLogger.log("AndroidEffectManager#getBassBoostRoundedStrength() +++++")
        return bassBoost!!.getRoundedStrength()
    }

    override fun getBassBoostStrengthSupported2(): Boolean {
        CrashlyticsLogger.log("AndroidEffectManager#getBassBoostStrengthSupported() +++++")
        return bassBoost!!.getStrengthSupported()
    }

    override fun getEqualizerBandLevel2(band: Short): Short {
        CrashlyticsLogger.log("AndroidEffectManager#getEqualizerBandLevel() +++++")
        return equalizer!!.getBandLevel(band)
    }

    override fun getEqualizerBandLevelRange2(): ShortArray? {
        CrashlyticsLogger.log("AndroidEffectManager#getEqualizerBandLevelRange() +++++")
        return equalizer!!.getBandLevelRange()
    }

    override fun getEqualizerCenterFreq2(band: Short): Int {
        CrashlyticsLogger.log("AndroidEffectManager#getEqualizerCenterFreq() +++++")
        return equalizer!!.getCenterFreq(band)
    }

    override fun getEqualizerEnable2(): Boolean {
        CrashlyticsLogger.log("AndroidEffectManager#getEqualizerEnable() +++++")
        return equalizer!!.enabled
    }

    override fun getEqualizerNumberOfBands2(): Short {
        CrashlyticsLogger.log("AndroidEffectManager#getEqualizerNumberOfBands() +++++")
        CrashlyticsLogger.log("AndroidEffectManager#getEqualizerNumberOfBands() is mEqualizer null? " + (equalizer == null))
        return equalizer!!.numberOfBands
    }

    /**
     * The count comes from the app's string-array resource, not from the equalizer's own preset
     * list, so it is available before any attach.
     */
    override val equalizerPresetCount: Short
        get() {
            val presetInfoArray =
                AppContextProvider.getResources().getStringArray(R.array.equalizer_preset_info_array)
            return presetInfoArray.size.toShort()
        }

    /**
     * Indexes the same resource array; a preset at or beyond equalizerPresetCount throws
     * ArrayIndexOutOfBoundsException.
     */
    override fun getEqualizerPresetName(preset: Short): String? {
        val presetInfoArray =
            AppContextProvider.getResources().getStringArray(R.array.equalizer_preset_info_array)
        return presetInfoArray[preset.toInt()]
    }

    /**
     * The preset number is passed to the platform Equalizer's usePreset. With no equalizer
     * attached, the ?. call skips it, and bandLevels is not updated in either case.
     */
    override fun useEqualizerPreset2(preset: Short) {
        CrashlyticsLogger.log("AndroidEffectManager#useEqualizerPreset() +++++")
        // Before the player has set the effects up, the choice is only kept (saved on apply).
        equalizer?.usePreset(preset)
        CrashlyticsLogger.log("AndroidEffectManager#useEqualizerPreset() -----")
    }

    /**
     * Joins the live band levels in band order with commas; for example, levels -300, 0 and 150
     * give "-300,0,150". This is the format that applyEqualizerSetting reads and saveSettings
     * stores.
     */
    override val equalizerSetting2: String?
        get() {
            CrashlyticsLogger.log("AndroidEffectManager#getEqualizerSetting() +++++")
            try {
                CrashlyticsLogger.log("AndroidEffectManager#getEqualizerSetting() try +++++")
                val setting = StringBuffer()
                for (i in 0 until equalizer!!.getNumberOfBands()) {
                    if (setting.length > 0) {
                        setting.append(',')
                    }
                    setting.append(equalizer!!.getBandLevel(i.toShort()))
                }
                return setting.toString()
            } catch (e: RuntimeException) {
                CrashlyticsLogger.log("AndroidEffectManager#getEqualizerSetting() catch +++++")
                CrashlyticsLogger.report(e)
                CrashlyticsLogger.log("AndroidEffectManager#getEqualizerSetting() catch -----")
            }
            return null
        }

    override fun getVirtualizerEnable2(): Boolean {
        CrashlyticsLogger.log("AndroidEffectManager#getVirtualizerEnable() +++++")
        return virtualizer!!.enabled
    }

    override fun getVirtualizerRoundedStrength2(): Short {
        CrashlyticsLogger.log("AndroidEffectManager#getVirtualizerRoundedStrength() +++++")
        return virtualizer!!.getRoundedStrength()
    }

    override fun getVirtualizerStrengthSupported2(): Boolean {
        CrashlyticsLogger.log("AndroidEffectManager#getVirtualizerStrengthSupported() +++++")
        return virtualizer!!.getStrengthSupported()
    }

    /**
     * Returns at once when already initialized; otherwise attaches to the session id set by the
     * constructor or by setSessionId2.
     */
    override fun init2(): Boolean {
        CrashlyticsLogger.log("AndroidEffectManager#init() - mInit: " + initialized + " +++++")
        return if (initialized) {
            true
        } else attach2(audioSession)
    }

    override val isInitialized: Boolean
        get() = initialized

    /**
     * Saving must come first, because after detach2 the setting getters find no effects and yield
     * null.
     */
    override fun release() {
        saveSettings()
        detach2()
    }

    /**
     * All three strings are read before any preference is written. Each effect's flag and setting
     * are stored only if that effect is attached, so after a failed attach the stored values stay
     * as they were.
     */
    override fun saveSettings() {
        val equalizerSetting = equalizerSetting2
        val bassBoostSetting = bassBoostSetting2
        val virtualizerSetting = virtualizerSetting2
        val alsongAndroid = AppContextProvider.getContext()
        if (equalizer != null) {
            Prefs.putBooleanPref(alsongAndroid, "use_equalizer", equalizer!!.enabled)
            Prefs.putStringPref(alsongAndroid, "equalizer_setting", equalizerSetting)
            // Reapplying the string just read sends each level through setEqualizerBandLevel2,
            // which brings bandLevels in line with the live equalizer.
            applyEqualizerSetting(equalizerSetting)
        }
        if (bassBoost != null) {
            Prefs.putBooleanPref(alsongAndroid, "use_bassboost", bassBoost!!.enabled)
            Prefs.putStringPref(alsongAndroid, "bassboost_setting", bassBoostSetting)
        }
        if (virtualizer != null) {
            Prefs.putBooleanPref(alsongAndroid, "use_virtualizer", virtualizer!!.enabled)
            Prefs.putStringPref(alsongAndroid, "virtualizer_setting", virtualizerSetting)
        }
    }

    /**
     * Returns the AudioEffect status code from setEnabled, and caches the flag for the next
     * attach.
     */
    override fun setBassBoostEnable2(enable: Boolean): Int {
        CrashlyticsLogger.log("AndroidEffectManager#setBassBoostEnable() +++++")
        val result = bassBoost!!.setEnabled(enable)
        bassBoostEnabled = enable
        return result
    }

    /**
     * Expects the decimal format produced by bassBoostSetting2; a null or non-numeric string
     * throws.
     */
    fun setBassBoostSetting(setting: String?) {
        setBassBoostStrength2(setting!!.toShort())
    }

    override fun setBassBoostStrength2(strength: Short) {
        CrashlyticsLogger.log("AndroidEffectManager#setBassBoostStrength() +++++")
        bassBoost!!.setStrength(strength)
        bassBoostStrength = strength
        CrashlyticsLogger.log("AndroidEffectManager#setBassBoostStrength() -----")
    }

    /**
     * The live equalizer is always set, but the cache is updated only for bands inside the array.
     * With 5 cached levels, for example, a call for band 5 reaches the equalizer but not
     * bandLevels.
     */
    override fun setEqualizerBandLevel2(band: Short, level: Short) {
        CrashlyticsLogger.log("AndroidEffectManager#setEqualizerBandLevel() +++++")
        equalizer!!.setBandLevel(band, level)
        if (bandLevels != null && bandLevels!!.size > band) {
            bandLevels!![band.toInt()] = level
        }
        CrashlyticsLogger.log("AndroidEffectManager#setEqualizerBandLevel() -----")
    }

    /**
     * Unlike the other setters, this returns -1 instead of throwing when no equalizer is attached,
     * and leaves the cached flag unchanged in that case.
     */
    override fun setEqualizerEnable2(enable: Boolean): Int {
        CrashlyticsLogger.log("AndroidEffectManager#setEqualizerEnable() +++++")
        if (equalizer == null) {
            return -1
        }
        val result = equalizer!!.setEnabled(enable)
        equalizerEnabled = enable
        return result
    }

    /**
     * Tokens go to bands 0, 1, 2 and so on in order; a shorter string leaves the remaining bands
     * as they were. For example, "100,-200" on 5 bands changes only bands 0 and 1, and a null
     * setting changes nothing.
     */
    override fun applyEqualizerSetting(setting: String?) {
        if (setting != null) {
            val tokenizer = StringTokenizer(setting, ",")
            var band = 0
            while (tokenizer.hasMoreElements()) {
                setEqualizerBandLevel2(
                    band.toShort(),
                    (tokenizer.nextElement() as String).toShort()
                )
                band = (band + 1).toShort().toInt()
            }
        }
    }

    /**
     * Detaches only when attached to a different session, and does not re-attach: the caller must
     * call init2 to bring the effects up on the new id. Passing the same id keeps the current
     * effects.
     */
    override fun setSessionId2(audioSession: Int) {
        CrashlyticsLogger.log("AndroidEffectManager#setSessionId() - mAudioSession: " + this.audioSession + ", audioSession: " + audioSession + " +++++")
        if (initialized && this.audioSession != audioSession) {
            detach2()
        }
        this.audioSession = audioSession
        CrashlyticsLogger.log("AndroidEffectManager#setSessionId() - mAudioSession: " + this.audioSession + ", audioSession: " + audioSession + " -----")
    }

    /**
     * Returns the setEnabled status code and caches the flag, like setBassBoostEnable2.
     */
    override fun setVirtualizerEnable(enable: Boolean): Int {
        val result = virtualizer!!.setEnabled(enable)
        virtualizerEnabled = enable
        return result
    }

    /**
     * Parses the format produced by virtualizerSetting2; null or non-numeric input throws.
     */
    fun setVirtualizerSetting(setting: String?) {
        setVirtualizerStrength2(setting!!.toShort())
    }

    override fun setVirtualizerStrength2(strength: Short) {
        CrashlyticsLogger.log("AndroidEffectManager#setVirtualizerStrength() +++++")
        virtualizer!!.setStrength(strength)
        virtualizerStrength = strength
        CrashlyticsLogger.log("AndroidEffectManager#setVirtualizerStrength() -----")
    }

    /**
     * Creates an environmental reverb on session 0, enables it and releases it at once. Any
     * failure is swallowed, so the thread ends quietly.
     */
    inner class ReverbProbe : Thread() {
        override fun run() {
            try {
                val effect = EnvironmentalReverb(0, 0)
                effect.enabled = true
                effect.release()
            } catch (e: Exception) {
            }
        }
    }

    /**
     * isSupported treats a null result from queryEffects as unsupported, because null == true is
     * false.
     */
    companion object {
        /**
         * Whether the device offers the equalizer effect this class drives (AudioEffect lists its
         * type).
         */
        fun isSupported(): Boolean =
            AudioEffect.queryEffects()?.any { it.type == AudioEffect.EFFECT_TYPE_EQUALIZER } == true

        /**
         * The player attaches the effects only when the device offers them.
         */
        fun isEffectEngineUsable(): Boolean = isSupported()

        /*
     * 모두 off 인 상태 그 이외에 전부 on 인 상태
     */
        val isAnyEffectEnabled: Boolean
            get() {
                // Reads only the stored preferences, not any live effect, so it can answer before
                // any manager is attached. Missing keys count as off.
                val alsongAndroid = AppContextProvider.getContext()

                val equalizerEnabled = Prefs.getBooleanPref(alsongAndroid, "use_equalizer", false)
                val bassBoostEnabled = Prefs.getBooleanPref(alsongAndroid, "use_bassboost", false)
                val virtualizerEnabled = Prefs.getBooleanPref(alsongAndroid, "use_virtualizer", false)

                return equalizerEnabled || bassBoostEnabled || virtualizerEnabled
            }
    }
}
