/*
 * Lists past playback history as header rows, each followed by its songs. The list is loaded once
 * in initContent into historyList, which is shared by the adapter, the view holders and the play
 * and delete handlers. Tapping a song row hands that day's songs to SongListManager and leaves the
 * screen. Deleting a header drops its block from historyList and redraws every row. When the list
 * is empty, or becomes empty, a toast is shown and the activity finishes.
 */
package com.dorvira.alsong.playview

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.dorvira.alsong.R
import com.dorvira.alsong.common.HistoryHeaderSong
import com.dorvira.alsong.common.HistoryLocalSong
import com.dorvira.alsong.common.LocalSong
import com.dorvira.alsong.common.Song
import java.util.ArrayList
import unnamed.Checkable2
import unnamed.SongImageLoader
import unnamed.AlsongLog
import unnamed.BaseActivity
import unnamed.Analytics
import io.reactivex.disposables.Disposable
import unnamed.HistoryStore
import unnamed.PlaylistHistoryLoader
import unnamed.SongListManager
import unnamed.ToastUtils
import unnamed.FormatHelper.formatDuration

class PlaylistHistoryActivity : BaseActivity(), Checkable2 {
    private lateinit var recyclerView: RecyclerView
    private var adapter: PlaylistHistoryAdapter? = null
    private val historyList = ArrayList<Song>()
    /**
     * Reading always returns true, and any assignment throws UnsupportedOperationException, so the
     * value cannot change.
     */
    var adEnabled = true
        get
        set(enabled) {
            throw UnsupportedOperationException("광고 정책상 변경 하면 안됨 - 정책 확인 요망")
        }

    /** 포그라운드 복귀 시 광고 활성화 여부 */
    override fun isReady(): Boolean = adEnabled

	// 0: history header row, 1: song row, -1: no item
	private fun resolveViewType(item: Song?): Int {
		return if (item != null) {
			// The row type depends only on a sentinel artist value, so a song whose artist is
			// literally "history_header" is drawn as a header.
			if (item.artist != "history_header") 1 else 0
		} else {
			-1
		}
	}

	/**
	 * Only HistoryLocalSong rows act. The history songs for its playedAt and the tapped item go to
	 * the now-playing list (SongListManager.playList), then the screen is left.
	 */
	private fun playHistorySongs(item: Song, position: Int) {
		if (item is HistoryLocalSong) {
			val playedAt = item.playedAt
			// Every song played on the same date as the tapped row goes into the queue, with the
			// tapped song passed as the starting item.
			val locals = HistoryStore.takeSongsByDate(playedAt)
			SongListManager.requireInstance().playList(locals, item)
            onBackPressed()
		}
	}

	private fun removeHistoryHeader(item: Song, deletePosition: Int) {
		// Throws ClassCastException if this is called with anything other than a
		// HistoryHeaderSong.
		val headerSong = item as HistoryHeaderSong
		val songId = headerSong.songId
		if (songId > 0) {
			val historyCount = headerSong.historyCount
			// Each removeAt shifts the next row into deletePosition, so a header at 3 with
			// historyCount 4 removes the original rows 3 through 6.
			for (i in 0 until historyCount) {
				historyList.removeAt(deletePosition)
			}

			AlsongLog.debug("getHistoryCount : " + historyCount + ", historyList.size : " + historyList.size + ", deletePosition : " + deletePosition)

			// A full refresh is used because item ids are positions and every later row's id
			// changes after a removal.
			adapter?.notifyDataSetChanged()
			HistoryStore.takeSongsByDate(songId)
			Analytics.logEvent("P201_HistoryList_delete_touch")

			// After the last block is deleted, the screen closes instead of showing an empty list.
			if (historyList.size < 1) {
				ToastUtils.show(this, R.string.historylist_empty_message)
				finish()
			}
		}
	}

	inner class PlaylistHistoryAdapter : RecyclerView.Adapter<HistoryViewHolder>() {
		init {
			// Ids are adapter positions, so they stay stable only until historyList changes.
			setHasStableIds(true)
		}

		override fun getItemId(position: Int): Long {
			return position.toLong()
		}

		override fun getItemViewType(position: Int): Int {
			return resolveViewType(historyList[position])
		}

		override fun getItemCount(): Int {
			return historyList.size
		}

		override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): HistoryViewHolder {
			// Only type 0 gets the header layout, and both 1 and -1 inflate the song row layout.
			val itemView = when (viewType) {
				0 -> {
					LayoutInflater.from(parent.context).inflate(R.layout.playlist_list_header, parent, false)
				}
				1 -> {
					LayoutInflater.from(parent.context).inflate(R.layout.playlist_history_item, parent, false)
				}
				else -> {
					LayoutInflater.from(parent.context).inflate(R.layout.playlist_history_item, parent, false)
				}
			}

			return HistoryViewHolder(itemView)
		}

		override fun onBindViewHolder(holder: HistoryViewHolder, position: Int) {
			holder.bind(historyList[position], position)
		}
	}

	inner class HistoryViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
		private var imageRequest: Disposable? = null

        fun loadAlbumArt(item: Song, imageView: ImageView) {
            if (item is LocalSong) {
                // Cancels the previous load for this recycled holder, so an earlier request cannot
                // write over the new row's image; onFinal clears the reference once the load ends.
                imageRequest?.dispose()
                imageRequest =
                    SongImageLoader.INSTANCE.createBuilder(item).placeholder(R.drawable.empty_albumart_dark).error(R.drawable.empty_albumart_dark).setOnFinal {
                        imageRequest = null
                    }.loadInto(imageView)
            }
        }

        fun getTitleText(item: Song): String {
            return item.displayName
        }

        fun getSubtitleText(item: Song): String {
            return item.album
        }

        fun getDurationText(item: Song): String {
            return formatDuration(item.mediaId)
        }

        fun getHeaderText(item: Song?): String? {
            // A null item gives an empty header, while a non-header item throws on the cast.
            return if (item != null) {
                (item as HistoryHeaderSong).headerText
            } else {
                ""
            }
        }

		internal fun bind(item: Song, position: Int) {
			when (resolveViewType(item)) {
				0 -> {
					itemView.findViewById<View>(R.id.playlist_header_line).visibility = View.GONE
					// The dark background is hidden only when the header is the last row, which
					// means that header has no songs under it.
					itemView.findViewById<View>(R.id.history_dark_background).visibility = if (position == historyList.size - 1) View.GONE else View.VISIBLE
					(itemView.findViewById<View>(R.id.playlist_item_header) as TextView).text = getHeaderText(item)

					val deleteButton = itemView.findViewById<View>(R.id.playlist_item_delete)
					// The position captured here stays correct because every change in this screen
					// calls notifyDataSetChanged, which rebinds every row.
					deleteButton.setOnClickListener { onDeleteButtonClick(this@PlaylistHistoryActivity,item, position, it) }
				}
				1 -> {
					val title = getTitleText(item)
					val subtitle = getSubtitleText(item)
					val duration = getDurationText(item)

					(itemView.findViewById<View>(R.id.playlist_row_title) as TextView).text = title
					(itemView.findViewById<View>(R.id.playlist_row_subtitle) as TextView).text = subtitle
					(itemView.findViewById<View>(R.id.playlist_row_duration) as TextView).text = duration

					val albumArt = itemView.findViewById<ImageView>(R.id.playlist_albumart)
					// Clearing the drawable first stops a recycled row from showing the old song's
					// art, and rows that are not LocalSong keep this empty image.
					albumArt.setImageDrawable(null)
					loadAlbumArt(item, albumArt)

					itemView.setOnClickListener { onSongRowClick(this@PlaylistHistoryActivity,item, position, it) }
				}
			}
		}

		private fun onSongRowClick(historyActivity: PlaylistHistoryActivity, item: Song, position: Int, view: View) {
			historyActivity.playHistorySongs(item, position)
		}

		private fun onDeleteButtonClick(historyActivity: PlaylistHistoryActivity, item: Song, position: Int, view: View) {
			historyActivity.removeHistoryHeader(item, position)
		}
	}

    override fun initContent(savedInstanceState: Bundle?) {
        setContentView(R.layout.playlist_history_layout)
        recyclerView = findViewById<View>(R.id.historyItemRecyclerView) as RecyclerView
        recyclerView.layoutManager = LinearLayoutManager(this)
        // With the animator removed, the full-list refresh after a delete redraws the rows without
        // any animation.
        recyclerView.itemAnimator = null
        adapter = PlaylistHistoryAdapter()
        recyclerView.adapter = adapter
        findViewById<View>(R.id.action_bar_back).setOnClickListener { onBackPressed() }
        // The list is cleared before loading, so a repeated call does not add duplicate rows.
        historyList.clear()
        historyList.addAll(PlaylistHistoryLoader.load())
        adapter?.notifyDataSetChanged()
        if (historyList.size < 1) {
            ToastUtils.show(this, R.string.historylist_empty_message)
            finish()
        }
    }

    companion object
}
