/*
 * Lists the user's saved equalizer presets from `EqPresetDatabase` as a single-choice list.
 * Tapping a row records its id and passes the preset to the listener. Tapping a row's `tail` opens
 * an options dialog, which leads to a rename or delete dialog. Each of these dialogs is built once
 * in `onViewCreated` and gets its target through its `arguments` bundle: a position for the
 * options dialog and the preset name for the other two. After each change, the local list is
 * reloaded from the database, and the selection is found again by id with a binary search that
 * relies on the presets being ordered by id.
 */
package com.dorvira.alsong.equalizer

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ArrayAdapter
import android.widget.FrameLayout
import android.widget.ListView
import com.dorvira.alsong.R
import com.dorvira.alsong.dialog.ButtonConfig
import com.dorvira.alsong.dialog.InputConfig
import unnamed.CheckSelectItemBinding
import unnamed.ConfirmDialog
import unnamed.DialogBuilder
import unnamed.EqPreset
import unnamed.HiltEqualizerPrestListFragmentBase
import unnamed.ListDialog
import unnamed.AlertDialogFactory.buildFragmentButtonDialog
import unnamed.AlertDialogFactory.buildFragmentInputDialog
import unnamed.AlertDialogFactory.buildFragmentListDialog
import unnamed.ToastUtils

class UserEqualizerPrestListFragment : HiltEqualizerPrestListFragmentBase() {


    /**
     * Shared with the adapter; `reloadPresets` refills it in place instead of reassigning it.
     */
    var presets: MutableList<EqPreset> = mutableListOf()
        private set
    /**
     * Id of the checked preset; -1 means none.
     */
    private var selectedPresetId = 0
    /**
     * Lazy because it needs the context; it is first built during `onCreate`, through
     * `reloadPresets`.
     */
    private val adapterLazy: Lazy<PresetAdapter> = lazy {
        PresetAdapter(requireContext(), presets)
    }
    val adapter: PresetAdapter
        get() = adapterLazy.value


    interface OnPresetChosenListener {
        fun onPresetChosen(item: EqPreset)
    }

    /**
     * The list view is set in `onCreateView` and the three dialogs in `onViewCreated`. Calling
     * `setSelectedPresetId` or opening a dialog before then throws
     * `UninitializedPropertyAccessException`.
     */
    private lateinit var mListView: ListView
    private lateinit var presetOptionsDialog: ListDialog
    private lateinit var editPresetNameDialog: DialogBuilder
    private lateinit var deletePresetDialog: ConfirmDialog
    private var listener: OnPresetChosenListener? = null

    inner class PresetAdapter(context: Context, objects: List<EqPreset>)
        : ArrayAdapter<EqPreset>(context, R.layout.eq_preset_list_item, R.id.tvFirstLine, objects) {
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val binding = CheckSelectItemBinding.bind(super.getView(position, convertView, parent))
            binding.tail.visibility = View.VISIBLE
            // Each bind attaches a new listener that holds that row's position. The position is
            // looked up in `presets` only when the click happens.
            binding.tail.setOnClickListener(PresetOptionsClickListener(position))
            return binding.root
        }
    }

    inner class PresetOptionsClickListener(private val position: Int) : View.OnClickListener {
        override fun onClick(v: View) {
            val item = presets[position]
            showPresetOptions(position, item)
        }
    }

    private fun setupDialogs() {
        createOptionsDialog()
        createEditNameDialog()
        createDeleteDialog()
    }

    private fun createDeleteDialog() {
        // Confirming deletion finds the preset by the name that `showDeleteDialog` put in the
        // arguments. If the database delete succeeds, the preset is dropped from the list and the
        // selection is cleared if it was the deleted one. The list is then reloaded and the
        // selection reapplied. With the id now -1, `updateListSelection` clears all choices.
        deletePresetDialog = buildFragmentButtonDialog(this,
            "delete_preset_dialog",
            ButtonConfig(
                getString(R.string.yes),
            ) { which ->
                val name = deletePresetDialog.arguments?.getString("itemName") ?: return@ButtonConfig
                val preset = EqPresetDatabase.getInstance().findByName(name) ?: return@ButtonConfig
                if (EqPresetDatabase.getInstance().delete(preset)) {
                    presets.remove(preset)
                    if (selectedPresetId == preset.id) {
                        selectedPresetId = -1
                        clearSelection()
                    }
                    ToastUtils.showToast(requireContext(), R.string.audioeffect_user_preset_msg_delete_completed)
                    reloadPresets()
                    updateListSelection()
                }
            },
            ButtonConfig(getString(R.string.no))
        )
    }

    private fun createEditNameDialog() {
        editPresetNameDialog = buildFragmentInputDialog(this,
            "edit_preset_name_dialog",
            InputConfig(
                hint = getString(R.string.new_my_eq_hint),
                minLength = 1,
                maxLength = 20,
            ),
            ButtonConfig(
                getString(R.string.yes),
            ) { which ->
                val newName = which ?: ""
                val name = editPresetNameDialog.arguments?.getString("itemName") ?: return@ButtonConfig
                // The preset is looked up by its old name. `copy` keeps the same id, so the
                // current selection by id still holds after the rename.
                val oldPreset = EqPresetDatabase.getInstance().findByName(name) ?: return@ButtonConfig
                val newPreset = oldPreset.copy(name = newName)
                // An update that returns false shows the duplicated-name message. The list is
                // reloaded in both cases.
                val success = EqPresetDatabase.getInstance().update(newPreset)
                if (success) {
                    ToastUtils.showToast(requireContext(), R.string.audioeffect_user_preset_msg_edit_name_completed)
                } else {
                    ToastUtils.showToast(requireContext(), R.string.audioeffect_user_preset_msg_duplicated_name)
                }
                reloadPresets()
            },
            ButtonConfig(getString(R.string.no)),
        )
    }

    private fun createOptionsDialog() {
        presetOptionsDialog = buildFragmentListDialog(this,
            "eq_preset_options_dialog",
            resources.getStringArray(R.array.user_eq_array).toList(),
        ) { which ->
            val position = presetOptionsDialog.arguments?.getInt("position", -1) ?: -1
            val item = presets.getOrNull(position) ?: return@buildFragmentListDialog
            // `which` is an index into `user_eq_array`: 0 opens rename, 1 opens delete, and any
            // other index is ignored.
            when (which) {
                0 -> { showEditNameDialog(item) }
                1 -> { showDeleteDialog(item) }
            }
        }
    }

    private fun reloadPresets() {
        this.presets.clear()
        this.presets.addAll(EqPresetDatabase.getInstance().getAllPresets())
        adapter.notifyDataSetChanged()
    }

    fun setOnPresetChosenListener(listener: OnPresetChosenListener) {
        this.listener = listener
    }

    /**
     * Needs `onCreateView` to have run, since `updateListSelection` uses `mListView`.
     */
    fun setSelectedPresetId(userPresetId: Int) {
        this.selectedPresetId = userPresetId
        updateListSelection()
    }

    // region Dialogs
    private fun showDeleteDialog(item: EqPreset) {
        // The name is the key the confirm callback uses to find the preset. With no arguments
        // bundle, nothing is stored and the callback returns early.
        deletePresetDialog.arguments?.putString("itemName", item.name)
        deletePresetDialog.setTitle(getString(R.string.audioeffect_user_preset_delete_dialog_title))
            .setMessage(getString(R.string.audioeffect_user_preset_delete_dialog_message))
            .show(childFragmentManager, "delete_preset_dialog")
    }

    private fun showEditNameDialog(item: EqPreset) {
        editPresetNameDialog.arguments?.putString("itemName", item.name)
        editPresetNameDialog.setTitle(getString(R.string.new_my_eq_title))
            .setDefaultInput(item.name)
            .show(childFragmentManager, "edit_preset_name_dialog")
    }

    private fun showPresetOptions(position: Int, item: EqPreset) {
        presetOptionsDialog.arguments?.putInt("position", position)
        presetOptionsDialog.setTitle(item.name).show(childFragmentManager, "eq_preset_options_dialog")
    }
    // endregion

    private fun clearSelection() {
        // Unchecks every row index in the current list, one at a time.
        for (i in 0 until presets.size) {
            mListView.setItemChecked(i, false)
        }
        adapter.notifyDataSetChanged()
    }

    private fun updateListSelection() {
        if (selectedPresetId != -1) {
            // presets are ordered by id
            val index = presets.binarySearch { it.id - selectedPresetId }
            if (index > -1) {
                mListView.setItemChecked(index, true)
                adapter.notifyDataSetChanged()
                return
            }
        }
        mListView.clearChoices()
        adapter.notifyDataSetChanged()
    }

    private fun createEmptyView(inflater: LayoutInflater): View {
        // The null parent means the root's layout params from the XML are not applied.
        return inflater.inflate(R.layout.user_eq_preset_empty_view, null)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Fills the list from the database before any view exists, so the first layout already has
        // data.
        reloadPresets()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val layout = FrameLayout(requireContext())
        // Starts hidden; the `ListView` shows this empty view itself whenever the adapter has no
        // items.
        val emptyView = createEmptyView(inflater).also { it.visibility = View.GONE }
        mListView = ListView(requireContext()).apply {
            this.emptyView = emptyView
            this.cacheColorHint = Color.TRANSPARENT
            this.adapter = this@UserEqualizerPrestListFragment.adapter
            this.choiceMode = ListView.CHOICE_MODE_SINGLE
            this.divider = null
            this.setOnItemClickListener { _, _, position, _ ->
                if (listener != null) {
                    val item = presets.getOrNull(position)
                    if (item != null) {
                        selectedPresetId = item.id
                        listener?.onPresetChosen(item)
                    }
                }
            }
        }
        layout.addView(mListView)
        // Both children sit in the same `FrameLayout`, so the empty view is drawn over the list
        // area.
        layout.addView(emptyView)
        // Applies the stored `selectedPresetId` to the newly built list view.
        updateListSelection()
        return layout
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The dialogs are built here after the view exists. Their tags match the tags used in the
        // `show` methods.
        setupDialogs()
    }

    companion object

}
