/*
 * Shows internal and user equalizer presets in two fragments under two tabs. Tab clicks and back
 * clicks go to the view model, whose tab-state and event flows restyle the tabs, swap the visible
 * fragment or close the screen. Choosing a preset in either list applies it to the equalizer
 * controller, saves it to prefs and clears the other list's selection.
 */
package com.dorvira.alsong.equalizer

import android.os.Bundle
import android.widget.TextView
import androidx.activity.viewModels
import androidx.core.content.ContextCompat
import com.dorvira.alsong.R
import unnamed.ActivityEqPresetBinding
import unnamed.Checkable2
import unnamed.EqPreset
import unnamed.EqPresetViewModel
import unnamed.EqualizerPreset
import unnamed.FlowLauncher
import unnamed.HiltEQPresetActivity
import unnamed.MediaPlayerManager
import unnamed.Prefs
import unnamed.ViewEvent

class EQPresetActivity : HiltEQPresetActivity(), EqualizerPresetListFragment.OnPresetSelectedListener,
    UserEqualizerPrestListFragment.OnPresetChosenListener, Checkable2 {
  private lateinit var binding: ActivityEqPresetBinding
  private var presetListFragment: EqualizerPresetListFragment? = null
  private var userPresetListFragment: UserEqualizerPrestListFragment? = null

  /**
   * Holds either an internal preset index or a user preset id; useUserPreset tells which, and both
   * values are saved under the same pref keys.
   */
  private var selectedPresetIndex: Int = 0
  private var useUserPreset: Boolean = false

  private val viewModel: EqPresetViewModel by viewModels()

  /**
   * Fetched from the MediaPlayerManager instance when the activity object is constructed, before
   * initContent runs.
   */
  private val equalizer = MediaPlayerManager.requireInstance().equalizerController
  private var backEnabled = true

  override fun isReady(): Boolean = backEnabled

  override fun initContent(savedInstanceState: Bundle?) {
    binding = ActivityEqPresetBinding.inflate(layoutInflater)
    setContentView(binding.root)
    applyEdgeToEdge(binding.root)

    binding.tabEqPreset.setOnClickListener { viewModel.onPresetTabClicked() }
    binding.tabEqUserPreset.setOnClickListener { viewModel.onUserTabClicked() }

    selectedPresetIndex = Prefs.getIntPref(this, "equalizer_preset_key", 0)
    useUserPreset = Prefs.getBooleanPref(this, "use_user_preset", false)

    val fragmentManager = supportFragmentManager
    // The stored flag picks which list marks the stored id: with use_user_preset true, a stored 4
    // marks the user list and the internal list gets -1.
    val isUserFragmentEnabled = Prefs.getBooleanPref(this, "use_user_preset", false)
    val selectedInternalPresetId =
        Prefs.getIntPref(this, "equalizer_preset_key", 0)

    // A missing or differently typed extra yields an empty internal list rather than an error.
    val presetList =
        (intent.getSerializableExtra("internal_preset_list") as? ArrayList<EqualizerPreset>) ?: emptyList()

    // Only the list matching the stored preset kind shows a selection; -1 means none.
    presetListFragment = fragmentManager.findFragmentById(
        R.id.fgEqPreset
    ) as? EqualizerPresetListFragment
    presetListFragment?.setPresets(presetList)
    presetListFragment?.setSelectedIndex(if (isUserFragmentEnabled) -1 else selectedInternalPresetId)
    presetListFragment?.setOnPresetSelectedListener(this)

    userPresetListFragment =
        fragmentManager.findFragmentById(R.id.fgEqUserPreset) as? UserEqualizerPrestListFragment
    userPresetListFragment?.setSelectedPresetId(if (isUserFragmentEnabled) selectedInternalPresetId else -1)
    userPresetListFragment?.setOnPresetChosenListener(this)

    binding.backButton.setOnClickListener { viewModel.onBackClicked() }

    viewModel.load()
    observeViewModel()
  }

  private fun observeViewModel() {
    FlowLauncher.collectOnLifecycle(viewModel.tabStates(), this) {
      updateTabSelection(it.selectedTab)
    }

    FlowLauncher.collectOnLifecycle(viewModel.events(), this) { event ->
      when (event) {
        is ViewEvent.SwitchTab -> switchTab(event.tab)
        ViewEvent.Close -> {
          setResult(RESULT_OK)
          finish()
        }
      }
    }
  }

  /**
   * Tab 0 is the internal list and tab 1 the user list; any other value styles both tabs as
   * unselected.
   */
  private fun updateTabSelection(selectedTab: Int) {
    val textColorSelected = ContextCompat.getColor(this, R.color.text_primary)
    val textColorUnselected = ContextCompat.getColor(this, R.color.text_tertiary)

    binding.tabEqPreset.styleTab(
        selectedTab == 0, textColorSelected, textColorUnselected
    )
    binding.tabEqUserPreset.styleTab(
        selectedTab == 1, textColorSelected, textColorUnselected
    )
  }

  fun TextView.styleTab(isSelected: Boolean, textColorSelected: Int, textColorUnselected: Int) {
    setSelected(isSelected)
    // The selected tab is disabled, so clicking the tab already shown sends nothing to the view
    // model.
    setEnabled(!isSelected)
    setTextAppearance(if (isSelected) R.style.TextAppearance_subhead1 else R.style.TextAppearance_paragraph1)
    setTextColor(if (isSelected) textColorSelected else textColorUnselected)
    setLineHeight(resources.getDimensionPixelOffset(if (isSelected) R.dimen.subhead1_line_height else R.dimen.paragraph1_line_height))
  }

  private fun switchTab(tab: Int) {
    // Fragments are shown or hidden rather than replaced, so neither is recreated on a switch; any
    // tab value other than 0 shows the user list.
    supportFragmentManager.beginTransaction().apply {
      if (tab == 0) {
        presetListFragment?.let { show(it) }
        userPresetListFragment?.let { hide(it) }
      } else {
        userPresetListFragment?.let { show(it) }
        presetListFragment?.let { hide(it) }
      }
    }.commit()
  }

  override fun onPresetSelected(preset: EqualizerPreset?) {
    if (preset == null) return

    // Indices at or beyond the controller's preset count are ignored: with 10 presets, index 10
    // changes nothing, including prefs.
    if (preset.presetIndex < equalizer.equalizerPresetCount) {
      equalizer.useEqualizerPreset2(preset.presetIndex.toShort())
      selectedPresetIndex = preset.presetIndex.toInt()
      useUserPreset = false
      Prefs.putIntPref(
          this, "equalizer_preset_key", selectedPresetIndex
      )
      Prefs.putBooleanPref(this, "use_user_preset", useUserPreset)
      equalizer.saveSettings()
      // Clearing the user list's mark keeps only one list showing a selection.
      userPresetListFragment?.setSelectedPresetId(-1)
    }
  }

  override fun onPresetChosen(item: EqPreset) {
    // Unlike an internal preset, a user preset is applied from its stored setting with no range
    // check.
    equalizer.applyEqualizerSetting(item.preset)
    selectedPresetIndex = item.id
    useUserPreset = true

    Prefs.putIntPref(
        this, "equalizer_preset_key", selectedPresetIndex
    )
    Prefs.putBooleanPref(this, "use_user_preset", useUserPreset)
    equalizer.saveSettings()

    presetListFragment?.setSelectedIndex(-1)
  }

  /**
   * A back press does not finish the activity directly; it goes through the view model, which
   * closes the screen through the Close event with RESULT_OK.
   */
  override fun onBackPressed() = viewModel.onBackClicked()

  override fun onDestroy() {
    super.onDestroy()
  }

  override fun onPause() {
    super.onPause()
  }

  override fun onResume() {
    super.onResume()
  }

  companion object
}
