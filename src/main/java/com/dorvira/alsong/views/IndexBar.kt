package com.dorvira.alsong.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dorvira.alsong.common.Song
import java.io.File
import unnamed.FastbarIndexer

/**
 * Side index of a song list (ㄱ..ㅎ, A..Z, #). IndexBarUtil draws one row per entry of
 * [indexListBar] and scrolls the list to the row [rowSections] gives for the touched entry.
 */
class IndexBar @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    /** Which name of a song the list is indexed by. */
    enum class IndexType {
        ALL, ALABUM, ARTIST, FOLDER
    }

    /** Each entry is [label, fallback row]; the fallback is used when no row starts with it. */
    val indexListBar: MutableList<Array<Any>> = ArrayList()

    /** First row of each label present in the list. */
    val rowSections: MutableMap<Any?, Int> = HashMap()

    init {
        orientation = VERTICAL
    }

    fun build(context: Context, items: List<Any?>, type: IndexType?) {
        rowSections.clear()
        indexListBar.clear()
        for ((row, item) in items.withIndex()) {
            val song = item as? Song ?: continue
            val label = labelOf(indexName(song, type ?: IndexType.ALL)).toString()
            if (!rowSections.containsKey(label)) {
                rowSections[label] = row
            }
        }
        // A label without rows falls back to the next label that has one (or the last row).
        var next = items.size - 1
        val entries = ArrayList<Array<Any>>()
        for (label in LABELS.reversed()) {
            val row = rowSections[label.toString()]
            if (row != null) next = row
            entries.add(arrayOf(label.toString(), next))
        }
        indexListBar.addAll(entries.reversed())
    }

    private fun indexName(song: Song, type: IndexType): String = when (type) {
        IndexType.ALL -> song.displayName
        IndexType.ALABUM -> song.composer
        IndexType.ARTIST -> song.album
        IndexType.FOLDER -> File(song.filePath).parentFile?.name ?: ""
    }

    private fun labelOf(name: String): Char {
        val ch = FastbarIndexer.getIndexChar(name)
        return DOUBLED[ch] ?: ch
    }

    companion object {
        private val DOUBLED = mapOf('ㄲ' to 'ㄱ', 'ㄸ' to 'ㄷ', 'ㅃ' to 'ㅂ', 'ㅆ' to 'ㅅ', 'ㅉ' to 'ㅈ')
        private val LABELS: List<Char> =
            "ㄱㄴㄷㄹㅁㅂㅅㅇㅈㅊㅋㅌㅍㅎ".toList() + ('A'..'Z').toList() + listOf('#')
    }
}
