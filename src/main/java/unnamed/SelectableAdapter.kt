package unnamed

import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.common.Song

/**
 * Adapter of a list with a selection mode: the multi-select bar reads what is selected and
 * selects or clears all rows through it.
 */
abstract class SelectableAdapter : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    abstract fun clearSelection()

    abstract fun selectAll()

    /** Number of selected rows. */
    abstract fun getSelectedCount(): Int

    /** The selected rows' items. */
    abstract fun getSelectedItems(): List<Any?>

    open fun isAllSelected(): Boolean = itemCount > 0 && getSelectedCount() == itemCount

    /** Number of songs the selection holds (a folder or album row holds several). */
    open fun getSelectedSongCount(): Int = getSelectedSongs().size

    /** The songs the selection holds. */
    open fun getSelectedSongs(): List<Song?> = getSelectedItems().filterIsInstance<Song>()
}
