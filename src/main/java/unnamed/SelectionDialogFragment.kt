/*
 * Base dialog that fills its custom view container with a RecyclerView of choices backed by
 * SelectionAdapter. onViewCreated reads a SelectionConfig and the starting position from the
 * arguments and then builds the list. The adapter posts each click back under this fragment's
 * requestKey.
 */
package unnamed

import android.os.Bundle
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import com.dorvira.alsong.dialog.SelectionConfig
import com.dorvira.alsong.dialog.SelectionMode

abstract class SelectionDialogFragment : BaseMessageDialogFragment() {
    /**
     * Does nothing when arguments is null; otherwise onViewCreated reads the value back.
     */
    open fun withPosition(position: Int): SelectionDialogFragment {
        arguments?.putInt("position", position)
        return this
    }

    fun setupList(
        items: List<String>,
        selectionMode: SelectionMode,
        selectedPosition: Int
    ) {
        val recyclerViewBinding = SelectionDialogBinding.inflate(layoutInflater)
        with(binding.customViewContainer) {
            visibility = View.VISIBLE
            addView(recyclerViewBinding.root)
        }

        recyclerViewBinding.recyclerView.run {
            layoutManager = LinearLayoutManager(requireContext())
            adapter = SelectionAdapter(
                items = items,
                selectionMode = selectionMode,
                selectedPosition = selectedPosition,
                fragment = this@SelectionDialogFragment
            )
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val config = arguments?.getParcelable<SelectionConfig>("key_selection_config") ?: SelectionConfig()

        // Bundle.getInt returns 0 when the key is absent, so with no stored position the first row
        // starts out selected.
        val selectedPosition: Int = arguments?.getInt("position") ?: 0

        // The list is built only on a fresh creation, not when saved state is being restored.
        if (savedInstanceState == null) {
            setupList(
                items = config.items,
                selectionMode = config.selectionMode,
                selectedPosition = selectedPosition
            )
        }
    }

    companion object
}
