/*
 * Shows a settings screen for the floating lyric overlay, with a live preview filled from a
 * Lyric5Lines passed in the launch intent or, failing that, from the currently synced lyrics. Each
 * control sends an OverlayAction to OverlaySettingsViewModel. The view model's state flow is then
 * drawn back onto the controls and the preview, and its effect flow can close the screen.
 * Line-count changes also reshape the preview directly through applyLineCount. The screen finishes
 * itself whenever it is paused, and isReady reports true only once initContent has wired every
 * control.
 */
package com.dorvira.alsong.overlay

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.widget.CompoundButton
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar

import androidx.activity.viewModels
import androidx.core.view.isVisible

import com.dorvira.alsong.AlsongAndroid
import com.dorvira.alsong.R
import com.dorvira.alsong.lyric.Lyric5Lines
import com.dorvira.alsong.lyric.LyricSyncManager
import com.safedk.android.utils.Logger

import kotlin.math.min

import unnamed.ActivityOverlaySettingBinding
import unnamed.Checkable2
import unnamed.OverlaySettingBaseActivity
import unnamed.PreviewBackgroundLoader
import unnamed.collectWithLifecycle
import unnamed.ViewUtils

class OverlaySettingActivity : OverlaySettingBaseActivity(), Checkable2 {

    companion object {
        /**
         * Logs a fixed message through Logger first, then starts the activity only for a non-null
         * intent; start always passes one.
         */
        fun startActivityLogged(context: Context, intent: Intent?) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V")
            if (intent == null) {
                return
            }
            context.startActivity(intent)
        }

        /**
         * Launches from the application instance rather than an Activity, so
         * FLAG_ACTIVITY_NEW_TASK is required. Combined with CLEAR_TASK, any existing task is
         * cleared first. A null lines still puts the key, and initContent then falls back to the
         * current lyrics.
         */
        fun start(lines: Lyric5Lines?) {
            val context = AlsongAndroid.getInstance()
            val intent = Intent(context, OverlaySettingActivity::class.java).apply {
                addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TOP or Intent.FLAG_ACTIVITY_CLEAR_TASK)
                putExtra("OverlaySettingActivityBundle", lines)
            }
            startActivityLogged(context, intent)
        }
    }

    private val viewModel by viewModels<OverlaySettingsViewModel>()
    private lateinit var viewBinding: ActivityOverlaySettingBinding
    private lateinit var lyric5Lines: Lyric5Lines
    /**
     * False until initContent has finished attaching listeners; isReady returns it.
     */
    private var active: Boolean = false

    override fun initContent(savedInstanceState: Bundle?) {
        viewBinding = ActivityOverlaySettingBinding.inflate(layoutInflater)
        setContentView(viewBinding.root)
        applyEdgeToEdge(viewBinding.root)

        // Programmatic updates made by the state collector (seek bar progress, radio check, switch
        // state) fire the listeners attached below just as user input does.
        observeState()

        viewBinding.overlayPreview.overlayLockImage.isVisible = false

        // The semi-transparent preview applies only on API 31 and above; older versions keep full
        // alpha.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
            viewBinding.overlayPreview.root.alpha = 0.8f
        }

        // An extra passed by start takes precedence; a missing or null extra falls back to
        // LyricSyncManager.
        lyric5Lines = intent.extras?.getParcelable<Lyric5Lines>("OverlaySettingActivityBundle") ?: LyricSyncManager.INSTANCE.getCurrentLyrics()

        viewBinding.overlayPreview.overlayLyricFirst.text = lyric5Lines.firstLyric
        viewBinding.overlayPreview.overlayLyricSecond.text = lyric5Lines.secondLyric
        viewBinding.overlayPreview.overlayLyricThird.text = lyric5Lines.thirdLyric

        viewBinding.closeButton.setOnClickListener(::onCloseClick)

        // A null background leaves previewBox with its layout default.
        val background = PreviewBackgroundLoader.load(this)

        if (background != null) {
            ViewUtils.setViewBackground(viewBinding.previewBox, background)
        }

        viewBinding.opacitySeekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
                // Sends ChangeOpacity for every progress change, whether fromUser is true or
                // false.
                viewModel.sendIntent(OverlayAction.ChangeOpacity(progress))
            }

            override fun onStartTrackingTouch(seekBar: SeekBar) {}

            override fun onStopTrackingTouch(seekBar: SeekBar) {}
        })

        viewBinding.lineCountGroup.setOnCheckedChangeListener(::onLineCountSelected)

        viewBinding.firstStyleButton.setOnClickListener(::onFirstStyleClick)

        viewBinding.secondStyleButton.setOnClickListener(::onSecondStyleClick)

        viewBinding.thirdStyleButton.setOnClickListener(::onThirdStyleClick)

        viewBinding.lockSwitch.setOnCheckedChangeListener(::onLockChanged)

        // resetButton sends OpenSettings, and its enabled state comes from state.isResetEnabled in
        // observeState.
        viewBinding.resetButton.setOnClickListener(::onApplyClick)

        active = true
    }

    private fun onCloseClick(v: View) {
        finish()
    }

    /**
     * The index is the checked view's position among all children of the group, so it depends on
     * child order. When the check is cleared, checkedId is -1, findViewById finds nothing and the
     * index is -1. That value is sent as is, and applyLineCount shows it as 2 lines.
     */
    private fun onLineCountSelected(group: RadioGroup, checkedId: Int) {
        val index = viewBinding.lineCountGroup.indexOfChild(findViewById(checkedId))

        viewModel.sendIntent(OverlayAction.ChangeLyricLineCount(index))

        applyLineCount(index)
    }

    /**
     * The three style buttons send ShowOverlay, HideOverlay and CloseSettings in turn. None of
     * them touches the preview here; any visible result comes back through state or effects.
     */
    private fun onFirstStyleClick(v: View) {
        viewModel.sendIntent(OverlayAction.ShowOverlay.INSTANCE)
    }

    private fun onSecondStyleClick(v: View) {
        viewModel.sendIntent(OverlayAction.HideOverlay.INSTANCE)
    }

    private fun onThirdStyleClick(v: View) {
        viewModel.sendIntent(OverlayAction.CloseSettings.INSTANCE)
    }

    private fun onLockChanged(button: CompoundButton, isChecked: Boolean) {
        viewModel.sendIntent(OverlayAction.ChangeLyricAlwaysShown(isChecked))
    }

    private fun onApplyClick(v: View) {
        viewModel.sendIntent(OverlayAction.OpenSettings.INSTANCE)
    }

    /**
     * Values outside 0..3 become 2. A value of 0 counts started, non-empty lines up to 3, unless
     * hasError stops it at 1. The result is then capped by how many leading lyrics are non-empty.
     * Example: value 3 with an empty thirdLyric gives maxLines 2, so the two-line layout is used.
     * If firstLyric is empty the cap is 0, no branch matches, and the views keep their previous
     * layout.
     */
    private fun applyLineCount(value: Int) {
        var lines = if (value < 0 || value > 3) {
            2
        } else {
            value
        }

        // 0 means automatic: show as many lines as the current lyric has started
        if (lines == 0) {
            lines++

            if (!lyric5Lines.hasError && lyric5Lines.isSecondLineStarted && viewBinding.overlayPreview.overlayLyricSecond.text.isNotEmpty()) {
                lines++

                if (lyric5Lines.isThirdLineStarted && viewBinding.overlayPreview.overlayLyricThird.text.isNotEmpty()) {
                    lines++
                }
            }
        }

        val maxLines = when {
            lyric5Lines.firstLyric.isNullOrEmpty() -> 0
            lyric5Lines.secondLyric.isNullOrEmpty() -> 1
            lyric5Lines.thirdLyric.isNullOrEmpty() -> 2
            else -> 3
        }

        // Each branch sets gravity and padding for every visible line so that switching between
        // counts never leaves stale spacing behind.
        when (min(lines, maxLines)) {
            3 -> {
                viewBinding.overlayPreview.overlayLyricFirst.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                viewBinding.overlayPreview.overlayLyricSecond.isVisible = true
                viewBinding.overlayPreview.overlayLyricFirst.setPadding(0, 0, 0, ViewUtils.dpToPx(baseContext, 1f).toInt())
                viewBinding.overlayPreview.overlayLyricSecond.gravity = Gravity.CENTER
                viewBinding.overlayPreview.overlayLyricSecond.setPadding(0, ViewUtils.dpToPx(baseContext, 2f).toInt(), 0, ViewUtils.dpToPx(baseContext, 2f).toInt())
                viewBinding.overlayPreview.overlayLyricThird.isVisible = true
                viewBinding.overlayPreview.overlayLyricThird.setPadding(0, ViewUtils.dpToPx(baseContext, 1f).toInt(), 0, 0)
            }

            2 -> {
                viewBinding.overlayPreview.overlayLyricThird.isVisible = false
                viewBinding.overlayPreview.overlayLyricSecond.gravity = Gravity.CENTER_HORIZONTAL or Gravity.TOP
                viewBinding.overlayPreview.overlayLyricSecond.setPadding(0, ViewUtils.dpToPx(baseContext, 1f).toInt(), 0, 0)
                viewBinding.overlayPreview.overlayLyricSecond.isVisible = true
                viewBinding.overlayPreview.overlayLyricFirst.gravity = Gravity.CENTER_HORIZONTAL or Gravity.BOTTOM
                viewBinding.overlayPreview.overlayLyricFirst.setPadding(0, 0, 0, ViewUtils.dpToPx(baseContext, 1f).toInt())
            }

            1 -> {
                viewBinding.overlayPreview.overlayLyricFirst.gravity = Gravity.CENTER
                viewBinding.overlayPreview.overlayLyricFirst.setPadding(0, 0, 0, 0)
                viewBinding.overlayPreview.overlayLyricSecond.isVisible = false
                viewBinding.overlayPreview.overlayLyricThird.isVisible = false
            }
        }

        // Height follows lines before the cap, so value 3 with only two lyrics shows two lines in
        // a 102 dp box.
        val height = when (lines) {
            1, 2 -> 77
            3 -> 102
            else -> 77
        }

        // Reassigning layoutParams, not just mutating them, makes the view request a new layout
        // with the new height.
        val params = viewBinding.overlayPreview.root.layoutParams

        params.height = ViewUtils.dpToPx(baseContext, height.toFloat()).toInt()

        viewBinding.overlayPreview.root.layoutParams = params
    }

    private fun observeState() {
        // Mirrors the whole settings state onto the screen each time it emits. A lineCount outside
        // 0..3 leaves the radio group unchanged.
        viewModel.state.collectWithLifecycle(this) { state ->
            getLineRadioButton(state.settings.lineCount)?.let { button ->
                viewBinding.lineCountGroup.check(button.id)
            }
            viewBinding.opacitySeekBar.progress = state.settings.opacity
            viewBinding.opacityTitle.text = getString(R.string.overlay_lyric_opacity, state.opacityPercent)
            viewBinding.opacityValue.text = state.opacityPercent.toString()
            // backgroundAlpha is the alpha of a black fill, so the preview darkens as it grows.
            viewBinding.overlayPreview.root.setBackgroundColor(Color.argb(state.backgroundAlpha, 0, 0, 0))
            // TextView.textSize takes scaled pixels, so fontSize is read as sp.
            viewBinding.overlayPreview.overlayLyricFirst.textSize = state.settings.fontSize
            viewBinding.overlayPreview.overlayLyricSecond.textSize = state.settings.fontSize
            viewBinding.overlayPreview.overlayLyricThird.textSize = state.settings.fontSize
            viewBinding.lockSwitch.isChecked = state.settings.showFloating
            viewBinding.resetButton.isEnabled = state.isResetEnabled
        }

        // DismissOverlay is the only handled effect; it closes this screen.
        viewModel.effects.collectWithLifecycle(this) { effect ->
            when (effect) {
                OverlayEffect.DismissOverlay.INSTANCE -> finish()
            }
        }
    }

    override fun isReady(): Boolean {
        return active
    }

    /**
     * Returns null for counts outside 0..3, which the state collector then skips.
     */
    private fun getLineRadioButton(lines: Int): RadioButton? {
        return when (lines) {
            0 -> viewBinding.lineCountAutoButton
            1 -> viewBinding.lineCount1Button
            2 -> viewBinding.lineCount2Button
            3 -> viewBinding.lineCount3Button
            else -> null
        }
    }

    /**
     * Any pause, such as switching apps or turning the screen off, closes the screen, so it must
     * be reopened through start.
     */
    override fun onPause() {
        super.onPause()

        finish()
    }

}
