/*
 * Runs an audio-effects screen. It builds one slider per band of the shared equalizer controller,
 * renders each view-model state into the views, and handles the view model's one-shot events. The
 * master switch turns the equalizer on or off, along with bass boost and virtualizer where they
 * are supported. Turning it on initializes the controller if needed, and turning it off releases
 * it. Every slider drag is written to the controller and persisted with saveSettings. Moving a
 * band or resetting marks the preset as custom in preferences. Presets are saved by name into
 * EqPresetDatabase or picked in EQPresetActivity, and an OK result from that activity rebuilds the
 * bands.
 */
package com.dorvira.alsong.equalizer

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.HorizontalScrollView
import android.widget.LinearLayout
import android.widget.SeekBar
import android.widget.TextView

import androidx.activity.viewModels
import androidx.core.view.isVisible

import com.dorvira.alsong.R
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.dialog.InputConfig

import unnamed.ActivityAudioEffectBinding
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable
import unnamed.Analytics
import unnamed.AlertDialogFactory
import unnamed.AudioEffectEvent
import unnamed.AudioEffectViewModel
import unnamed.BandItemBinding
import unnamed.BaseActivity
import unnamed.Checkable2
import unnamed.CrashlyticsLogger
import unnamed.DialogBuilder
import unnamed.EqPreset
import unnamed.EqualizerPreset
import unnamed.FlowLauncher
import unnamed.MediaPlayerManager
import unnamed.MediaPlayerEvent
import unnamed.Prefs
import unnamed.RxBus
import unnamed.ToastUtils

/**
 * Implements Checkable2 by reporting the active flag from isReady.
 */
class AudioEffectActivity :
    BaseActivity(),
    Checkable2 {

    private val viewModel: AudioEffectViewModel by viewModels()

    /**
     * The controller is fetched once when the activity is constructed, so the player manager must
     * already exist; every read and write in this class goes to this one object.
     */
    private val equalizer = MediaPlayerManager.requireInstance().equalizerController
    private lateinit var binding: ActivityAudioEffectBinding
    /**
     * Starts true and is returned by isReady; no code in this class assigns it again.
     */
    private var active: Boolean = true

    /**
     * Row holding one inflated band view per equalizer band, rebuilt by loadEqualizerPreset.
     * setControlsEnabled and resetEqualizer find each band's SeekBar as child 1 of the band root,
     * so the band item layout must keep it at that index.
     */
    private var bandContainer: LinearLayout? = null

    /**
     * Band limits in whole decibels (the controller range divided by 100). A band slider's
     * progress is offset by minLevel, so progress 0 means minLevel.
     */
    private var minLevel: Short = 0
    private var maxLevel: Short = 0
    /**
     * Player-event subscription that is held from onResume until onPause.
     */
    private var subscription: Disposable? = null

    /**
     * Assigned by showSaveDialog in initContent and shown on SaveDialogEvent; because it is
     * lateinit, reading it before that assignment throws.
     */
    private lateinit var saveEqDialog: DialogBuilder

    override fun initContent(savedInstanceState: Bundle?) {
        // The screen binding is stored before observeState runs, because both collectors write
        // through binding.
        val screenBinding = ActivityAudioEffectBinding.inflate(layoutInflater)
        // 직접 만든 layout 불러오기
        setContentView(screenBinding.root)
        binding = screenBinding
        applyEdgeToEdge(screenBinding.root)

        Analytics.logEvent("eq_page_view")

        observeState()
        // Until initScreen reads the controller's real state, the switch reflects only whether
        // AndroidEffectManager reports support.
        viewModel.setAudioSettingOn(AndroidEffectManager.isSupported())

        // initScreen is posted to vgEqualizer so it runs after that container has been measured.
        // loadEqualizerPreset compares the total band width with vgEqualizer.measuredWidth, which
        // is 0 before layout.
        screenBinding.vgEqualizer.post {
            initScreen()
        }

        screenBinding.btnTop.setOnClickListener {
            onTopButtonClicked(it)
        }

        screenBinding.btnSecond.setOnClickListener {
            onSecondButtonClicked(it)
        }

        screenBinding.btnThird.setOnClickListener {
            onThirdButtonClicked(it)
        }

        screenBinding.btnReset.setOnClickListener {
            onResetButtonClicked(it)
        }
        // Only builds the dialog here; it is shown later, when the view model emits
        // SaveDialogEvent.
        showSaveDialog()
    }

    /**
     * Starts two lifecycle-bound collectors: one renders every state snapshot into the views, the
     * other reacts to one-shot events.
     */
    private fun observeState() {
        // Audio UI 상태 수신
        FlowLauncher.collectOnLifecycle(viewModel.state, this) { state ->
            binding.let {
                it.includePanel.root.isVisible = state.isHelpWindowVisible
                it.vgControlContainer.isVisible = state.isControlContainerVisible

                it.presetText.text =
                    getString(R.string.audioeffect_equalizer_preset, state.presetName)

                val unit = getString(R.string.audioeffect_decibel_aka)

                // The labels show the top, middle and bottom of the band range, truncated to whole
                // numbers by toInt. For example, a maxBand of 15 shows as "15" followed by the
                // decibel unit string.
                it.tvLevelHigh.text = "${state.maxBand.toInt()}$unit"
                it.tvLevelMid.text = "${state.averageBand.toInt()}$unit"
                it.tvLevelLow.text = "${state.minBand.toInt()}$unit"

                // The band actions and reset follow equalizer enablement, while each effect slider
                // follows its own flag.
                it.btnSecond.isEnabled = state.isEqualizerEnabled
                it.btnReset.isEnabled = state.isEqualizerEnabled
                it.btnThird.isEnabled = state.isEqualizerEnabled

                it.masterSeekBar.isEnabled =
                    state.isBassBoostEnabled

                it.virtualizerSeekBar.isEnabled =
                    state.isVirtualizerEnabled

                // After initScreen has attached onAudioToggled, a changed value set here also
                // calls that listener.
                it.switchAudio.isChecked =
                    state.isAudioSettingChecked
            }
        }

        // Audio 이벤트 수신
        FlowLauncher.collectOnLifecycle(viewModel.events, this) { event ->

            when (event) {
                is AudioEffectEvent.ToastEvent -> {
                    ToastUtils.showToast(this, event.value)
                }
                is AudioEffectEvent.ErrorEvent -> {
                    ToastUtils.showError(this, event.value)
                }
                AudioEffectEvent.SaveDialogEvent -> {
                    val dialog = saveEqDialog.setTitle(
                        getString(R.string.new_my_eq_title)
                    )
                    dialog.show(supportFragmentManager, "save_eq_dialog")
                }
                AudioEffectEvent.PresetListEvent -> {
                    // Lists the built-in presets by index, turning null names into empty strings.
                    // The list goes to EQPresetActivity under request code 1, which
                    // onActivityResult matches in order to rebuild the bands.
                    val eqList: ArrayList<EqualizerPreset> = ArrayList()
                    for (index in 0 until equalizer.equalizerPresetCount) {
                        eqList.add(
                            EqualizerPreset(
                                this,
                                equalizer.getEqualizerPresetName(index.toShort()).orEmpty(), index.toShort()
                            )
                        )
                    }
                    Intent(this, EQPresetActivity::class.java).also {
                        it.putExtra("internal_preset_list", eqList)
                        startActivityForResult(
                            it,
                            1
                        )
                    }
                }
                AudioEffectEvent.FinishEvent -> {
                    finish()
                }
                is AudioEffectEvent.MasterLevelEvent -> {
                    // The listener is attached before progress is set. MasterSeekListener acts
                    // only in onStopTrackingTouch, so this programmatic update writes nothing back
                    // to the controller.
                    binding.masterSeekBar.setOnSeekBarChangeListener(MasterSeekListener())
                    binding.masterSeekBar.progress = event.value.toInt()
                }
                is AudioEffectEvent.VirtualizerLevelEvent -> {
                    // Same ordering as the master slider: setting progress here does not reach
                    // setVirtualizerStrength2.
                    binding.virtualizerSeekBar.setOnSeekBarChangeListener(VirtualizerSeekListener())
                    binding.virtualizerSeekBar.progress = event.value.toInt()
                }
            }
        }
    }

    private fun initScreen() {
        CrashlyticsLogger.log("AudioEffectActivity#init() +++++")

        var hasError = false

        // If the controller is not initialized, the switch goes off and settings are disabled. No
        // init is tried here; init2 runs only when the user turns the switch on.
        if (equalizer.isInitialized) {
            val audioEffectEnabled = equalizer.getEqualizerEnable2()
            viewModel.setAudioSettingOn(audioEffectEnabled)

            try {
                loadEqualizerPreset()

                val bassBoostSupported = syncBassBoostState()
                val virtualizerSupported = syncVirtualizerState()

                setControlsEnabled(audioEffectEnabled, bassBoostSupported, virtualizerSupported)
            } catch (e: RuntimeException) {
                hasError = true
            }

            viewModel.refreshState()
        } else {
            viewModel.setAudioSettingOn(false)
            viewModel.disableAudioSetting()
        }

        // Attaching the listener only now means state updates that set the switch before this
        // point never call onAudioSettingToggled.
        binding.switchAudio.setOnCheckedChangeListener(this::onAudioToggled)

        if (hasError) {
            viewModel.showInitError()
        }

        CrashlyticsLogger.log("AudioEffectActivity#init() -----")
    }

    /**
     * Handles the save dialog's OK button. Null or empty input falls back to getCustomPresetName;
     * for example, with two saved presets the name becomes the custom text followed by " 2".
     */
    private fun saveCustomPreset(result: String?) {
        val name = if (result.isNullOrEmpty()) {
            getCustomPresetName()
        } else {
            result
        }

        // If the controller has no current settings snapshot, the user sees the unavailable
        // message and nothing is stored.
        val snapshot = equalizer.equalizerSetting2
            ?: run {
                viewModel.showMessage(
                    R.string.audioeffect_msg_audio_effect_unavailable
                )
                return
            }

        val preset = EqPreset(
            date = System.currentTimeMillis(),
            name = name,
            preset = snapshot
        )

        val db = EqPresetDatabase.getInstance()

        // A false result from insert is reported as a duplicate name. On success, the row is
        // looked up again by name to get its id. That id is stored as the selected preset with
        // use_user_preset set to true, so loadEqualizerPreset resolves it from the database.
        if (db.insert(preset)) {

            Analytics.logEvent(
                "eq_my_save_success"
            )

            viewModel.showMessage(
                R.string.audioeffect_user_preset_msg_save_completed
            )

            db.findByName(name)?.let {

                Prefs.putIntPref(
                    this,
                    "equalizer_preset_key",
                    it.id
                )

                Prefs.putBooleanPref(
                    this,
                    "use_user_preset",
                    true
                )

                viewModel.setPresetName(it.name)
            }

        } else {

            viewModel.showMessage(
                R.string.audioeffect_user_preset_msg_duplicated_name
            )
        }
    }

    /**
     * Updates the view-model switch state first, then applies the change to the controller.
     */
    private fun onAudioToggled(buttonView: CompoundButton, isChecked: Boolean) {
        viewModel.setAudioSettingOn(isChecked)
        onAudioSettingToggled(isChecked)
    }

    private fun onTopButtonClicked(view: View) {
        viewModel.onRefresh()
    }

    private fun onSecondButtonClicked(view: View) {
        viewModel.onSecondAction()
    }

    private fun onThirdButtonClicked(view: View) {
        viewModel.onThirdAction()
    }

    private fun onResetButtonClicked(view: View) {
        resetEqualizer()
    }

    /**
     * Only Refresh events from the player bus are handled; every other event is ignored.
     */
    private fun handleEvent(event: MediaPlayerEvent) {
        when (event) {
            is MediaPlayerEvent.Refresh -> {
                onRefreshRequested()
            }

            else -> Unit
        }
    }

    private fun onRefreshRequested() {
        viewModel.onRefresh()
    }

    /**
     * Turning the switch on initializes the controller if needed, enables the equalizer and any
     * supported effects, then persists the result. Turning it off disables all three effects and
     * the controls, persists that, and releases the controller.
     */
    private fun onAudioSettingToggled(isOn: Boolean) {
        CrashlyticsLogger.log("AudioEffectActivity#onAudioSettingToggled() - isChecked: " + isOn + " +++++");

        var hwEnable = false

        if (isOn) {

            val bassBoostSupported: Boolean
            val virtualizerSupported: Boolean

            if (!equalizer.isInitialized) {

                // When init2 succeeds, the bands are built and support is read through the sync
                // methods. When it fails, the controller is released, the switch goes back off,
                // and the early return skips the closing log.
                if (equalizer.init2()) {

                    loadEqualizerPreset()

                    bassBoostSupported = syncBassBoostState()
                    virtualizerSupported = syncVirtualizerState()
                } else {

                    viewModel.showMessage(
                        R.string.audioeffect_msg_audio_effect_unavailable
                    )

                    equalizer.release()

                    viewModel.setAudioSettingOn(false)

                    return
                }
            } else {

                // An already-initialized controller keeps its band views, so only the support
                // flags are read.
                bassBoostSupported = equalizer.getBassBoostStrengthSupported2()
                virtualizerSupported = equalizer.getVirtualizerStrengthSupported2()
            }

            // Only a return value of 0 counts as success. Bass boost and virtualizer are enabled
            // only after that, and only where they are supported.
            hwEnable =
                equalizer.setEqualizerEnable2(true) == 0

            // Bass, Virtualizer 효과가 지원되는 경우에만 설정
            if (hwEnable) {
                if (bassBoostSupported) {
                    equalizer.setBassBoostEnable2(true)
                }

                if (virtualizerSupported) {
                    equalizer.setVirtualizerEnable(true)
                }

                setControlsEnabled(true, bassBoostSupported, virtualizerSupported)
                viewModel.refreshState()

                equalizer.saveSettings()

            } else {
                equalizer.release()
                viewModel.showMessage(
                    R.string.audioeffect_msg_audio_effect_unavailable
                )

                // hwEnable is false on this path, so this turns the switch back off.
                viewModel.setAudioSettingOn(hwEnable)
            }

        } else {
            equalizer.setEqualizerEnable2(false)
            equalizer.setBassBoostEnable2(false)
            equalizer.setVirtualizerEnable(false)
            setControlsEnabled(false, false, false)
            viewModel.disableAudioSetting()
            // Settings are saved before release, so the stored state records all three effects as
            // off.
            equalizer.saveSettings()

            equalizer.release()
        }

        CrashlyticsLogger.log("AudioEffectActivity#onAudioSettingToggled() - isChecked: " + isOn + " -----");
    }

    // 베이스 부스트 동기화
    private fun syncBassBoostState(): Boolean {

        // If either read throws, strength 0 and "unsupported" are passed to the view model. The
        // returned support flag goes to setControlsEnabled.
        var bassBoostStrength: Short = 0
        var bassBoostSupported = false

        try {
            bassBoostStrength =
                equalizer.getBassBoostRoundedStrength2()

            bassBoostSupported =
                equalizer.getBassBoostStrengthSupported2()
        } catch (e: RuntimeException) {
        }

        viewModel.updateBassBoost(
            bassBoostStrength,
            bassBoostSupported
        )

        // An effect that is still enabled but reported as unsupported is switched off, so the
        // enabled flag never stays on for a control the UI disables.
        if (equalizer.getBassBoostEnable2() &&
            !bassBoostSupported
        ) {
            equalizer.setBassBoostEnable2(false)
        }

        return bassBoostSupported
    }

    // 가상화 동기화
    private fun syncVirtualizerState(): Boolean {

        // Same fallback as bass boost: if a read throws, strength 0 and "unsupported" are
        // reported.
        var virtualizerStrength: Short = 0
        var virtualizerSupported = false

        try {
            virtualizerStrength =
                equalizer.getVirtualizerRoundedStrength2()

            virtualizerSupported =
                equalizer.getVirtualizerStrengthSupported2()
        } catch (e: RuntimeException) {
        }

        viewModel.updateVirtualizer(
            virtualizerStrength,
            virtualizerSupported
        )

        // An enabled but unsupported virtualizer is switched off, as with bass boost.
        if (equalizer.getVirtualizerEnable2() &&
            !virtualizerSupported
        ) {
            equalizer.setVirtualizerEnable(false)
        }

        return virtualizerSupported
    }


    /**
     * Only the end of a drag writes anything. The final progress is passed unchanged as the bass
     * boost strength and then persisted; intermediate moves write nothing.
     */
    private inner class MasterSeekListener :
        SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) = Unit

        override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            equalizer.setBassBoostStrength2(
                seekBar.progress.toShort()
            )
            equalizer.saveSettings()
        }
    }

    /**
     * Same pattern for the virtualizer: the final progress becomes the strength when touch ends,
     * followed by saveSettings.
     */
    private inner class VirtualizerSeekListener :
        SeekBar.OnSeekBarChangeListener {
        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) = Unit

        override fun onStartTrackingTouch(seekBar: SeekBar) = Unit

        override fun onStopTrackingTouch(seekBar: SeekBar) {
            equalizer.setVirtualizerStrength2(
                seekBar.progress.toShort()
            )
            equalizer.saveSettings()
        }
    }

    /**
     * Passes the three flags to the view model and enables or disables each band slider according
     * to audioEffectEnabled. Bands missing from bandContainer, for example before
     * loadEqualizerPreset has run, are skipped.
     */
    private fun setControlsEnabled(
        audioEffectEnabled: Boolean,
        bassBoostEnabled: Boolean,
        virtualizerEnabled: Boolean
    ) {
        CrashlyticsLogger.log("AudioEffectActivity#setEnableControls() +++++")

        viewModel.updateControls(
            audioEffectEnabled,
            bassBoostEnabled,
            virtualizerEnabled
        )

        val numberOfBands =
            equalizer.getEqualizerNumberOfBands2()

        for (i in 0 until numberOfBands) {
            val child = bandContainer
                ?.getChildAt(i) as? ViewGroup

            if (child != null) {
                val seekBar =
                    child.getChildAt(1) as SeekBar

                seekBar.isEnabled = audioEffectEnabled
            }
        }

        CrashlyticsLogger.log("AudioEffectActivity#setEnableControls() -----")
    }



    /**
     * Resolves the displayed preset name, reads the level range, and rebuilds all band views
     * inside vgEqualizer. It is called from initScreen, after init2 succeeds, and on an OK result
     * from EQPresetActivity.
     */
    fun loadEqualizerPreset() {
        CrashlyticsLogger.log("AudioEffectActivity#initEqualizer() +++++")

        val savedKey = Prefs.getIntPref(this, "equalizer_preset_key", 0)
        val useUserPreset = Prefs.getBooleanPref(this, "use_user_preset", false)
        var presetName: String? = null

        // -1은 선택된 프리셋이 없는(Custom) 상태
        if (savedKey != -1) {
            // A built-in index past the end is clamped to the last preset; for example, a saved
            // key of 5 with 5 presets selects index 4.
            if (!useUserPreset) {
                val presetCount = equalizer.equalizerPresetCount.toInt()
                val presetIndex = if (presetCount <= savedKey) {
                    equalizer.equalizerPresetCount
                        .toInt() - 1
                } else savedKey
                presetName =
                    equalizer.getEqualizerPresetName(presetIndex.toShort())
            } else {
                // A user preset's name comes from the database by id. A missing row leaves null,
                // which falls back to the custom text.
                val preset = EqPresetDatabase.getInstance().findById(savedKey)
                presetName = preset?.name
            }
        }

        presetName = presetName ?: getString(R.string.audioeffect_equalizer_preset_custom_text)
        viewModel.setPresetName(presetName)


        val numberOfBands = equalizer.getEqualizerNumberOfBands2()

        // A null range becomes 0..0, which gives every slider a max of 0. Integer division
        // truncates; for example, -1500..1500 becomes -15..15, so each slider's max is 30.
        val bandLevelRange =
            equalizer.getEqualizerBandLevelRange2()
                ?: shortArrayOf(0, 0)
        maxLevel = (bandLevelRange[1] / 100).toShort()
        minLevel = (bandLevelRange[0] / 100).toShort()

        viewModel.setLevelRange(minLevel, maxLevel)

        // A new row replaces any previous one, and vgEqualizer is cleared so views from an earlier
        // call are removed.
        bandContainer = LinearLayout(this).apply {
            orientation = LinearLayout.HORIZONTAL
        }


        binding.vgEqualizer.removeAllViews()

        var totalWidthOfBands = 0

        for (index in 0 until numberOfBands) {

            // This local binding shadows the activity's binding, which is why the screen binding
            // is reached below as this.binding.
            val binding = BandItemBinding.inflate(layoutInflater)
            val container = binding.getRoot().also {
                // Each band is measured at exactly 50x50 dp (150 px at 3x) before layout, so the
                // total width of all bands can be known up front; five fit a phone's width.
                val bandSize = (50 * resources.displayMetrics.density).toInt()
                it.measure(
                    View.MeasureSpec.makeMeasureSpec(
                        bandSize,
                        View.MeasureSpec.EXACTLY
                    ), View.MeasureSpec.makeMeasureSpec(
                        bandSize,
                        View.MeasureSpec.EXACTLY
                    )
                )
            }

            // Each band's measured width is added to the total and also used as its fixed width.
            // Weight 1 shares any spare space when the row fills the container.
            val params = container.measuredWidth.let {
                totalWidthOfBands += it
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT).also {
                    params -> params.width = it
                    params.weight = 1f
                }
            }

            container.layoutParams = params

            val bandNumber = index.toShort()
            // The controller value is divided by 1000. For example, 14000000 gives 14000, which
            // shows as "14kHz"; 3600000 gives "3.6kHz"; 60000 gives "60Hz". String.format uses the
            // default locale, so the decimal separator may be a comma.
            val centerFreq = equalizer.getEqualizerCenterFreq2(bandNumber) / 1000
            val bandName = if (centerFreq >= 1000) {
                val intPart = centerFreq / 1000
                val doublePart = centerFreq.toDouble() / 1000

                if (doublePart == intPart.toDouble()) {
                    "${intPart}kHz"
                } else {
                    String.format("%.1fkHz", doublePart)
                }
            } else {
                "${centerFreq}Hz"
            }
            binding.tvFrequency.text = bandName

            // The level is divided by 100 and then offset by minLevel; for example, 300 with a
            // range of -15..15 gives a label of 3 and progress 18.
            val bandLevel = equalizer.getEqualizerBandLevel2(bandNumber) / 100
            binding.tvEqLevel.text = bandLevel.toString()

            binding.seekBar.max = maxLevel - minLevel
            binding.seekBar.progress = bandLevel - minLevel
            binding.seekBar.setOnSeekBarChangeListener(BandSeekListener(bandNumber, binding.tvEqLevel))

            bandContainer?.addView(container)
        }

        // When the bands are wider than the container, the row is wrapped in a
        // HorizontalScrollView at its natural width; otherwise it fills the container.
        if (totalWidthOfBands > this.binding.vgEqualizer.measuredWidth) {
            val scrollLayout: LinearLayout.LayoutParams =
                LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT)
            val scrollView = HorizontalScrollView(this)
            scrollView.setLayoutParams(scrollLayout)
            bandContainer?. let { it ->
                scrollView.addView(it)
            }

            this.binding.vgEqualizer.addView(scrollView)
        } else {
            val fillLayout = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT)

            bandContainer?.let {
                it.layoutParams = fillLayout

                this.binding.vgEqualizer.addView(it)
            }
        }

        CrashlyticsLogger.log("AudioEffectActivity#initEqualizer() -----")
    }

    /**
     * The input accepts 1 to 20 characters. OK passes the text to saveCustomPreset, and Cancel has
     * no handler.
     */
    private fun showSaveDialog() {
        val inputConfig = InputConfig(
            hint = getString(R.string.new_my_eq_hint),
            minLength = 1,
            maxLength = 20
        )

        saveEqDialog = AlertDialogFactory.buildActivityInputDialog(
            this,
            "save_eq_dialog",
            inputConfig,
            ButtonConfig(
                text = getString(R.string.ok),
                onClick = ::saveCustomPreset
            ),
            ButtonConfig(
                text = getString(R.string.cancel)
            )
        )
    }

    /**
     * The suffix is the count of saved presets; for example, 3 saved presets give the custom text
     * followed by " 3", and 0 gives the custom text alone.
     */
    fun getCustomPresetName(): String {

        val existingCount =
            EqPresetDatabase.getInstance().countPresets()

        return if (existingCount > 0) {
            getString(R.string.audioeffect_equalizer_preset_custom_text) +
                    " " + existingCount
        } else {
            getString(R.string.audioeffect_equalizer_preset_custom_text)
        }
    }

    override fun onActivityResult(
        requestCode: Int,
        resultCode: Int,
        data: Intent?
    ) {
        super.onActivityResult(
            requestCode,
            resultCode,
            data
        )

        // Only request code 1 with RESULT_OK rebuilds the bands and preset name from preferences.
        if (resultCode == RESULT_OK && requestCode == 1) {
            loadEqualizerPreset()
        }
    }


    override fun onDestroy() {
        // The event is logged only if the state still shows the equalizer enabled when the
        // activity is destroyed.
        if (viewModel.state.value.isEqualizerEnabled) {
            Analytics.logEvent("eq_on_success")
        }
        super.onDestroy()
    }

    override fun onPause() {
        super.onPause()

        // Disposing here pairs with subscribing in onResume, so refreshes arrive only while the
        // screen is in the foreground and repeated resumes do not stack subscriptions.
        if (subscription != null) {
            subscription!!.dispose()
            subscription = null
        }
    }

    override fun onResume() {
        super.onResume()

        // Events are delivered on the main thread because handleEvent leads to view-model updates.
        // An error is printed and, under Rx rules, ends this subscription until the next onResume.
        subscription = RxBus.requireInstance()
            .playerEvents()
            .observeOn(
                AndroidSchedulers.mainThread()
            )
            .subscribe(
                { player2 ->
                    handleEvent(player2)
                },
                { error ->
                    error.printStackTrace()
                }
            )
    }

    public override fun isReady(): Boolean {
        return active
    }

    /**
     * Puts every band at the middle of the range, marks the preset as custom, sets both effect
     * strengths to 0, and re-syncs the effects into the view model.
     */
    private fun resetEqualizer() {
        CrashlyticsLogger.log("AudioEffectActivity#resetEqualizer() +++++")

        val numberOfBands =
            equalizer.getEqualizerNumberOfBands2()

        // The midpoint is half the slider range. With -15..15, 30 shr 1 = 15, which writes (15 -
        // 15) * 100 = 0; with -12..15, 27 shr 1 = 13, which writes 100.
        val progress =
            (maxLevel - minLevel).toInt() shr 1

        for (index in 0 until numberOfBands) {

            val child = bandContainer
                ?.getChildAt(index) as? ViewGroup

            if (child != null) {
                val seekBar =
                    child.getChildAt(1) as SeekBar

                // Setting progress runs BandSeekListener.onProgressChanged, which updates the band
                // label; the controller itself is written directly below.
                seekBar.progress = progress
            }

            equalizer.setEqualizerBandLevel2(
                index.toShort(),
                ((progress + minLevel) * 100).toShort()
            )
        }

        // Band levels are persisted before the effect strengths change, and those strength changes
        // are not followed by another saveSettings here.
        equalizer.saveSettings()

        resetPresetToCustom()

        equalizer.setBassBoostStrength2(0)
        equalizer.setVirtualizerStrength2(0)

        this.syncBassBoostState()
        this.syncVirtualizerState()

        CrashlyticsLogger.log("AudioEffectActivity#resetEqualizer() -----")
    }

    /**
     * Tracks one band's level in controller units (dB × 100). On release, the level is written and
     * persisted, and the preset turns custom if the level moved since touch began.
     */
    private inner class BandSeekListener(
        private val bandIndex: Short,
        private val levelText: TextView
    ) : SeekBar.OnSeekBarChangeListener {

        private var startLevel: Short = 0
        private var level: Short = 0

        override fun onProgressChanged(
            seekBar: SeekBar,
            progress: Int,
            fromUser: Boolean
        ) {

            // Progress is mapped back through minLevel; for example, progress 18 with minLevel -15
            // gives 300, which shows as 3.
            level = ((progress + minLevel) * 100)
                .toShort()

            levelText.text = (level / 100).toString()
        }

        override fun onStartTrackingTouch(seekBar: SeekBar) {
            startLevel = (
                    (seekBar.progress + minLevel)
                            * 100
                    ).toShort()
            level = startLevel
        }

        override fun onStopTrackingTouch(seekBar: SeekBar) {

            // A touch that ends at its starting level keeps the current preset selection.
            if (startLevel != level) {
                resetPresetToCustom()
            }

            equalizer.setEqualizerBandLevel2(
                bandIndex,
                level
            )

            equalizer.saveSettings()

        }
    }


    /**
     * Key -1 with use_user_preset false is the state that loadEqualizerPreset reads as the custom
     * preset.
     */
    private fun resetPresetToCustom() {

        Prefs.putIntPref(
            this,
            "equalizer_preset_key",
            -1
        )

        Prefs.putBooleanPref(
            this,
            "use_user_preset",
            false
        )

        viewModel.setPresetName(
            getString(
                R.string.audioeffect_equalizer_preset_custom_text
            )
        )
    }

    companion object
}
