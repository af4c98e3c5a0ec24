/*
 * Lets the user choose a widget's background transparency and its white or black skin, and returns
 * the result for the widget id it was launched with. initContent wires the views and reads the
 * launch extras. onStart then works out the preference keys from the widget's provider class,
 * loads the saved values and hands them to WidgetViewModel. The view model emits state, which is
 * drawn on the preview, and effects, which either save and finish, cancel, or show update dialogs.
 * Saving writes both preferences, posts ChangeWidgetOption on EventBus and sets RESULT_OK.
 */
package com.dorvira.alsong.widget

import android.appwidget.AppWidgetManager
import android.content.Intent
import android.os.Bundle
import android.widget.SeekBar
import androidx.activity.viewModels
import com.dorvira.alsong.R
import com.dorvira.alsong.widget.WidgetEvent.ClickPlay
import com.dorvira.alsong.widget.WidgetEvent.ClickSettings
import com.dorvira.alsong.widget.WidgetEvent.InitAlphaSeekbarProgress
import com.dorvira.alsong.widget.WidgetEvent.RefreshWidget
import com.dorvira.alsong.widget.WidgetEvent.ResetWidget
import com.dorvira.alsong.widget.WidgetEvent.SaveOptionsAndFinish
import unnamed.RecommendUpdateStore
import unnamed.HiltWidgetOptionActivity
import unnamed.Checkable2
import org.greenrobot.eventbus.EventBus
import unnamed.StoreIntents
import unnamed.AlsongLog
import unnamed.Prefs
import unnamed.SkinManager
import unnamed.UpdateDialogs
import unnamed.WidgetOptionBinding
import unnamed.launchAndCollectIn

/**
 * 위젯 설정 Activity
 */
class WidgetOptionActivity : HiltWidgetOptionActivity(), SeekBar.OnSeekBarChangeListener, Checkable2 {

    private lateinit var binding: WidgetOptionBinding
    private val viewModel: WidgetViewModel by viewModels()

    /**
     * This stays INVALID_APPWIDGET_ID when no id arrives, and in that case onStart skips the
     * provider lookup and uses whatever keys the extras gave.
     */
    private var appWidgetId = AppWidgetManager.INVALID_APPWIDGET_ID
    private var widgetSize = 0
    private var alphaKey: String? = null
    private var skinKey: String? = null
    private var dismissible = false

    /**
     * State is redrawn in full on every emission, while effects are one-shot actions such as
     * finishing or showing dialogs.
     */
    private fun observeViewModel() {
        viewModel.state.launchAndCollectIn(this) { widgetState ->
            with(widgetState) {
                binding.seekBarValue.text = String.format(getString(R.string.widget_transparency), alphaLevel)
                binding.confirmButton.isEnabled = isDirty
                binding.preview.setImageResource(previewImage)
                binding.preview.setBackgroundResource(backgroundImage)
                // Alpha runs from 0 (transparent) to 255 (opaque), the same range as the seek bar
                // because its max is MAX_ALPHA.
                binding.preview.background.alpha = alpha

                binding.whiteButton.setImageResource(whiteRadioIcon)
                binding.blackButton.setImageResource(blackRadioIcon)
            }
        }

        viewModel.effects.launchAndCollectIn(this) { effect ->
            when (effect) {
                is SaveOptionsAndFinish -> saveOptionsAndFinish(effect.alpha, effect.skinValue)
                is ResetWidget -> finish()
                is RefreshWidget -> {
                    // A refresh request ends the screen as cancelled rather than saving anything.
                    cancelAndFinish()
                }
                is ClickPlay -> UpdateDialogs.createForceUpdateDialog(this) {
                    startActivity(StoreIntents.marketIntent(this))
                }.show()
                is ClickSettings -> {
                    // The recommend dialog only appears until the user picks its postpone option,
                    // which records the choice in RecommendUpdateStore.
                    if (!RecommendUpdateStore.isPostponed()) {
                        UpdateDialogs.createRecommendUpdateDialog(this, {
                            startActivity(StoreIntents.marketIntent(this))
                        }, {
                            RecommendUpdateStore.postpone()
                        }, {}).show()
                    }
                }
                is InitAlphaSeekbarProgress -> binding.seekBar.progress = effect.progress
            }
        }
    }

    /**
     * The widget id is included so the caller can match the cancellation to its widget.
     */
    private fun cancelAndFinish() {
        val resultValue = Intent().apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        }
        setResult(RESULT_CANCELED, resultValue)
        finish()
    }

    private fun saveOptionsAndFinish(saveAlpha: Int, skin: Int) {
        val resultValue = Intent().apply {
            putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, appWidgetId)
        }

        AlsongLog.log("Widget-Option - Confirm - widgetSize : $widgetSize, saveAlpha:$saveAlpha")

        // Both values go under the keys chosen in onStart, for example alphaValue4by1 and
        // widgetSkin4By1 for a 4x1 widget.
        Prefs.putIntPref(this, alphaKey, saveAlpha)
        Prefs.putIntPref(this, skinKey, skin)

        // Listeners receive the alpha key, which tells them which widget size changed.
        EventBus.getDefault().post(WidgetOptionEvent.ChangeWidgetOption(alphaKey))

        setResult(RESULT_OK, resultValue)

        finish()
    }

    fun selectWidgetSkin(skin: Int) = viewModel.onSkinClicked(skin)

    override fun initContent(savedInstanceState: Bundle?) {
        AlsongLog.log("Widget-Option - onCreate")

        // This default means that leaving by back, or by any path other than saveOptionsAndFinish,
        // reports cancellation.
        setResult(RESULT_CANCELED)

        binding = WidgetOptionBinding.inflate(layoutInflater)
        setContentView(binding.root)

        applyEdgeToEdge(binding.root)
        binding.seekBar.max = MAX_ALPHA
        binding.whiteButton.setOnClickListener { selectWidgetSkin(WIDGET_SKIN_WHITE) }
        binding.whiteText.setOnClickListener { selectWidgetSkin(WIDGET_SKIN_WHITE) }
        binding.blackButton.setOnClickListener { selectWidgetSkin(WIDGET_SKIN_BLACK) }
        binding.blackText.setOnClickListener { selectWidgetSkin(WIDGET_SKIN_BLACK) }

        // Both buttons only notify the view model, and the actual finishing happens when its
        // effect comes back through observeViewModel.
        binding.cancelButton.setOnClickListener { viewModel.requestCancel() }
        binding.confirmButton.setOnClickListener { viewModel.dispatchStartIntent() }

        binding.seekBar.setOnSeekBarChangeListener(this)

        binding.confirmButton.text = getString(R.string.widget_skin_attach)
        binding.title.text = getString(R.string.widget_setting)

        // Find the widget id from the intent.
        val intent = intent
        val extras = intent.extras
        // Values from the extras are provisional, because onStart replaces them whenever the id
        // maps to a known provider class.
        if (extras != null) {
            appWidgetId = extras.getInt(AppWidgetManager.EXTRA_APPWIDGET_ID, AppWidgetManager.INVALID_APPWIDGET_ID)
            alphaKey = extras.getString(WIDGET_OPTION_ALPHA_KEY)
            skinKey = extras.getString(WIDGET_OPTION_SKIN_KEY)
            widgetSize = extras.getInt(EXTRA_WIDGET_SIZE, 0)
            AlsongLog.log("widgetAlphaKey: $alphaKey widgetSize: $widgetSize")
        }
        observeViewModel()
    }

    /**
     * Nothing shown here sets dismissible to true, so this returns false unless changed elsewhere
     * in the class.
     */
    override fun isReady() = dismissible

    override fun onDestroy() {
        super.onDestroy()
        AlsongLog.log("Widget-Option - onDestroy")
    }

    override fun onProgressChanged(seekBar: SeekBar, progress: Int, fromUser: Boolean) {
        viewModel.onAlphaChanged(progress, fromUser)
    }

    override fun onStartTrackingTouch(seekBar: SeekBar) {}
    override fun onStopTrackingTouch(seekBar: SeekBar) {}

    /**
     * This runs after onStart on every resume, so the update check repeats each time the screen
     * returns to the foreground.
     */
    override fun onResume() {
        super.onResume()
        viewModel.checkUpdateRequirement()
    }

    override fun onStart() {
        super.onStart()

        AlsongLog.log("Widget Option - onStart. widgetId : $appWidgetId")
        if (appWidgetId != AppWidgetManager.INVALID_APPWIDGET_ID) {
            val appWidgetManager = AppWidgetManager.getInstance(this)
            val appWidgetInfo = appWidgetManager.getAppWidgetInfo(appWidgetId)

            val className = appWidgetInfo.provider.className

            AlsongLog.log("className : $className widgetAlphaKey : $alphaKey")
            // The comparison ignores case, and a provider that matches none of the four classes
            // asks the view model to finish the screen.
            if (className.equals(Alsong2By1Widget::class.java.name, true)) {
                alphaKey = ALPHA_KEY_2BY1
                skinKey = SKIN_KEY_2BY1
                widgetSize = WIDGET_SIZE_2BY1
            } else if (className.equals(Alsong4By1Widget::class.java.name, true)) {
                alphaKey = ALPHA_KEY_4BY1
                skinKey = SKIN_KEY_4BY1
                widgetSize = WIDGET_SIZE_4BY1
            } else if (className.equals(Alsong4By2Widget3LineLyrics::class.java.name, true)) {
                alphaKey = ALPHA_KEY_4BY23
                skinKey = SKIN_KEY_4BY23
                widgetSize = WIDGET_SIZE_4BY23
            } else if (className.equals(Alsong4By3Widget5LineLyrics::class.java.name, true)) {
                alphaKey = ALPHA_KEY_4BY35
                skinKey = SKIN_KEY_4BY35
                widgetSize = WIDGET_SIZE_4BY35
            } else {
                viewModel.requestFinish()
            }
        }

        // Missing preferences default to fully opaque (255) and the white skin (0).
        val alpha = Prefs.getIntPref(this, alphaKey, MAX_ALPHA)
        val selectedSkin = Prefs.getIntPref(this, skinKey, WIDGET_SKIN_WHITE)

        val drawable = SkinManager.loadDrawable(this)
        // The user background is only replaced when SkinManager returns a drawable; otherwise the
        // layout's own image stays.
        if (drawable != null) {
            binding.userBackground.setImageDrawable(drawable)
        }
        viewModel.updateWidgetStyle(alpha, selectedSkin, widgetSize)
    }

    companion object {
        private const val MAX_ALPHA = 255

        private const val WIDGET_SKIN_WHITE = 0
        private const val WIDGET_SKIN_BLACK = 1

        private const val WIDGET_OPTION_ALPHA_KEY = "widgetAlphaKey"
        private const val WIDGET_OPTION_SKIN_KEY = "widgetSkinKey"
        private const val EXTRA_WIDGET_SIZE = "widgetSize"

        /**
         * These keys and sizes duplicate the companion values of the four widget classes and must
         * change together with them.
         */
        private const val ALPHA_KEY_2BY1 = "alphaValue2by1"
        private const val ALPHA_KEY_4BY1 = "alphaValue4by1"
        private const val ALPHA_KEY_4BY23 = "alphaValue4by23"
        private const val ALPHA_KEY_4BY35 = "alphaValue4by35"

        private const val SKIN_KEY_2BY1 = "widgetSkin2By1"
        private const val SKIN_KEY_4BY1 = "widgetSkin4By1"
        private const val SKIN_KEY_4BY23 = "widgetSkin4By23"
        private const val SKIN_KEY_4BY35 = "widgetSkin4By35"

        private const val WIDGET_SIZE_2BY1 = 21
        private const val WIDGET_SIZE_4BY1 = 41
        private const val WIDGET_SIZE_4BY23 = 423
        private const val WIDGET_SIZE_4BY35 = 435
    }
}
