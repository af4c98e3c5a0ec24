/*
 * Shows a given list of equalizer presets as a single-choice list and reports the tapped preset to
 * a registered listener. The `presets` list is shared with the adapter, so `setPresets` refills it
 * in place and then notifies the adapter. The wanted row is kept in `selectedIndex`; it is applied
 * right away if the view exists, and again when `onCreateView` builds the list. The lazy adapter
 * reads the context, so `adapter` and `setPresets` need the fragment to be attached.
 */
package com.dorvira.alsong.equalizer

import android.content.Context
import android.graphics.Color
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.AbsListView
import android.widget.ArrayAdapter
import com.dorvira.alsong.R
import unnamed.CheckSelectItemBinding
import unnamed.EqualizerBaseFragment
import unnamed.EqualizerPreset
import unnamed.SimpleListviewBinding

class EqualizerPresetListFragment : EqualizerBaseFragment() {

    /**
     * Passed by reference to the adapter; refill it in place and never reassign it, or the adapter
     * keeps showing the old list.
     */
    private val presets: MutableList<EqualizerPreset> = mutableListOf()
    /**
     * Row to check; -1 means no row. It starts at 0, so the first row is checked unless told
     * otherwise.
     */
    private var selectedIndex: Int = 0

    /**
     * Lazy because `requireContext()` throws until the fragment is attached.
     */
    private val adapterLazy: Lazy<PresetAdapter> = lazy {
        PresetAdapter(requireContext(), presets)
    }

    inner class PresetAdapter(
        context: Context,
        objects: MutableList<EqualizerPreset>,
    ) : ArrayAdapter<EqualizerPreset>(
        context,
        R.layout.eq_preset_list_item,
        R.id.tvFirstLine,
        objects
    ) {
        /**
         * Reuses `ArrayAdapter`'s row, whose `tvFirstLine` holds the item's `toString()`, and
         * hides the `tail` view, which this list does not use.
         */
        override fun getView(position: Int, convertView: View?, parent: ViewGroup): View {
            val binding = CheckSelectItemBinding.bind(super.getView(position, convertView, parent))
            binding.tail.visibility = View.GONE
            return binding.root
        }
    }

    private var binding: SimpleListviewBinding? = null

    val adapter: PresetAdapter
        get() = adapterLazy.value

    private var listener: OnPresetSelectedListener? = null

    fun setPresets(presets: List<EqualizerPreset>) {
        this.presets.clear()
        this.presets.addAll(presets)
        adapter.notifyDataSetChanged()
    }

    /**
     * Stores the index so `onCreateView` can apply it later, and applies it now only while a view
     * exists.
     */
    fun setSelectedIndex(index: Int) {
        selectedIndex = index
        binding?.root?.apply {
            if (selectedIndex != -1) {
                setItemChecked(selectedIndex, true)
            } else {
                clearChoices()
            }
        }
    }

    fun setOnPresetSelectedListener(listener: OnPresetSelectedListener) {
        this.listener = listener
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        binding = SimpleListviewBinding.inflate(inflater, container, false).also {
            it.root.apply {
                cacheColorHint = Color.TRANSPARENT
                adapter = this@EqualizerPresetListFragment.adapter
                choiceMode = AbsListView.CHOICE_MODE_SINGLE
                divider = null
                setOnItemClickListener { _, _, position, _ ->
                    val presetAdapter = this@EqualizerPresetListFragment.adapter
                    // Ignores a position past the adapter's current count.
                    if (presetAdapter.count > position) {
                        listener?.onPresetSelected(presetAdapter.getItem(position) as EqualizerPreset)
                    }
                }
                // Applies a selection made before the view existed. A value of -1 leaves all rows
                // unchecked.
                if (selectedIndex != -1) {
                    setItemChecked(selectedIndex, true)
                }
            }
        }

        return binding!!.root
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Drops the binding so that `setSelectedIndex` does not touch a destroyed view.
        binding = null
    }

    interface OnPresetSelectedListener {
        /**
         * This fragment only ever passes a non-null preset.
         */
        fun onPresetSelected(preset: EqualizerPreset?)
    }

    companion object

}
