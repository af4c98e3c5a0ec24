package com.dorvira.alsong.views

import android.content.Context
import android.util.AttributeSet
import android.widget.LinearLayout
import com.dorvira.alsong.common.Song
import com.dorvira.alsong.main.MusicInfoEvent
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

    /** Each entry is [label, its first row]. */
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
            val song = (item as? MusicInfoEvent.SongEvent)?.song ?: item as? Song ?: continue
            val label = labelOf(indexName(song, type ?: IndexType.ALL)).toString()
            if (!rowSections.containsKey(label)) {
                rowSections[label] = row
            }
        }
        // Only the labels the list has rows for, so each is tall enough to read.
        for (label in LABELS) {
            val row = rowSections[label.toString()] ?: continue
            indexListBar.add(arrayOf(label.toString(), row))
        }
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
