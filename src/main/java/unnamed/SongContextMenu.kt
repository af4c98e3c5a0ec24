package unnamed

import android.view.View
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.LifecycleOwner

/**
 * The "more" menu of a song row (or an album, artist or folder row): tapping the anchor opens a
 * list dialog titled with the item's name; choosing an entry closes it and hands the entry's index
 * and the item to that entry's listener.
 */
class SongContextMenu {
    private var titleProvider: (Any?) -> String? = { null }
    private val labels = ArrayList<String>()
    private val listeners = ArrayList<IndexedConsumer<Any>>()

    fun setTitleProvider(provider: (Any?) -> String?): SongContextMenu {
        titleProvider = provider
        return this
    }

    fun addItem(label: String, listener: IndexedConsumer<Any>): SongContextMenu {
        labels.add(label)
        listeners.add(listener)
        return this
    }

    /** Makes a tap on the anchor open this menu for the item. */
    fun attach(anchor: View, item: Any, fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner) {
        anchor.setOnClickListener { show(item, fragmentManager, lifecycleOwner) }
    }

    fun show(item: Any, fragmentManager: FragmentManager, lifecycleOwner: LifecycleOwner) {
        val dialog = ListDialog.newInstance(requestKey = TAG, items = ArrayList(labels))
            .setTitle(titleProvider(item))
        fragmentManager.setFragmentResultListener(TAG, lifecycleOwner) { _, result ->
            fragmentManager.clearFragmentResultListener(TAG)
            dialog.dismissAllowingStateLoss()
            val which = result.getInt("position", -1)
            if (which in listeners.indices) {
                listeners[which].accept(which, item)
            }
        }
        dialog.show(fragmentManager, TAG)
    }

    companion object {
        /** The dialog's tag and the request key under which it posts the chosen position. */
        private const val TAG = "song_context_menu"
    }
}
