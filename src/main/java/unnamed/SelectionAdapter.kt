/*
 * Shows string choices for a selection dialog, with each row a label plus, in RADIO mode, a radio
 * button checked on the selected row. Clicking a row makes it the selection and rebinds both the
 * old and new rows so that only the new one shows as checked. The click then reports the position
 * to the owning dialog through the parent fragment manager's result API. The selection lives only
 * in this adapter and starts from the value passed in.
 */
package unnamed

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.dialog.SelectionMode

class SelectionAdapter(
    private val items: List<String>,
    private val selectionMode: SelectionMode,
    selectedPosition: Int,
    private val fragment: SelectionDialogFragment
) : RecyclerView.Adapter<SelectionAdapter.SelectionViewHolder>() {

    /**
     * A negative value means nothing is selected, and onItemClick then skips refreshing an old
     * row.
     */
    private var selectedPosition: Int = selectedPosition

    override fun getItemCount() = items.size

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): SelectionViewHolder {
        val binding =
            SelectionItemBinding.inflate(LayoutInflater.from(parent.context), parent, false)
        return SelectionViewHolder(binding)
    }

    override fun onBindViewHolder(holder: SelectionViewHolder, position: Int) {
        holder.bind(items[position], position)
    }

    inner class SelectionViewHolder(
        val binding: SelectionItemBinding
    ) : RecyclerView.ViewHolder(binding.root) {

        init {
            binding.root.setOnClickListener { view ->
                onItemClick(adapter = this@SelectionAdapter, holder = this, fragment = fragment, view = view)
            }
        }

        private fun onItemClick(
            adapter: SelectionAdapter,
            holder: SelectionViewHolder,
            fragment: SelectionDialogFragment,
            view: View,
        ) {
            // The old position is kept so that both rows are redrawn: moving from row 2 to row 5
            // notifies rows 2 and 5.
            val previousPosition = adapter.selectedPosition

            adapter.selectedPosition = holder.bindingAdapterPosition

            if (previousPosition >= 0) {
                adapter.notifyItemChanged(previousPosition)
            }

            adapter.notifyItemChanged(adapter.selectedPosition)

            val result = Bundle().apply {
                putInt("position", adapter.selectedPosition)
            }
            // Every click posts the chosen position, marked "selection", under the dialog's request
            // key. This does not close the dialog.
            result.putString(BaseMessageDialogFragment.KEY_WHICH, "selection")
            fragment.parentFragmentManager.setFragmentResult(fragment.requestKey, result)
        }

        fun bind(item: String, position: Int) {
            binding.label.text = item

            // Outside RADIO mode the button is hidden, so the selection is visible only through
            // the posted result.
            if (selectionMode == SelectionMode.RADIO) {
                binding.radioButton.visibility = View.VISIBLE
                binding.radioButton.isChecked =
                    (position == selectedPosition)
            } else {
                binding.radioButton.visibility = View.GONE
            }
        }
    }
}
