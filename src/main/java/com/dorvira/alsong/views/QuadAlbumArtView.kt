/*
 * Shows album art for up to four songs in a 2x2 grid, or in a single cell when there is one song
 * or none. setAlbumArtSongs disposes earlier loads, clears the images and maps the list onto the
 * cells. It then starts one SongImageLoader request per cell and keeps every disposable in
 * requestTracker. On detach, tracked requests are cleared and a flag records whether any were
 * held, so the next onAttachedToWindow repeats the last setAlbumArtSongs call with the remembered
 * list and placeholder.
 */
package com.dorvira.alsong.views

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.dorvira.alsong.common.Song

import unnamed.QuadAlbumArtBinding
import unnamed.SongImageLoader
import io.reactivex.disposables.CompositeDisposable

class QuadAlbumArtView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0,
    defStyleRes: Int = 0
) : LinearLayout(context, attrs, defStyleAttr, defStyleRes) {
    private val binding: QuadAlbumArtBinding
    /**
     * Holds the disposables of image loads. clear() disposes them, and size() counts the ones
     * currently held.
     */
    private val requestTracker = CompositeDisposable()
    private var lastSongs: List<Song>? = null
    private var lastPlaceholder = 0
    private var reloadOnAttach = false

    init {
        val inflater = LayoutInflater.from(context)
        binding = QuadAlbumArtBinding.inflate(inflater, this, true)
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        if (reloadOnAttach) lastSongs?.let { setAlbumArtSongs(it, lastPlaceholder) }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // The flag is read before clear() empties the tracker; reading it after the clear would
        // always give false.
        reloadOnAttach = requestTracker.size() > 0
        requestTracker.clear()
    }

    fun clearImages() {
        binding.leftTopAlbumArt.setImageBitmap(null)
        binding.rightTopAlbumArt.setImageBitmap(null)
        binding.leftBottomAlbumArt.setImageBitmap(null)
        binding.rightBottomAlbumArt.setImageBitmap(null)
    }

    fun setAlbumArtSongs(albumArtSongList:List<Song>, placeHolderDrawableRes:Int) {
        val songs: Array<Song>
        val views: Array<ImageView>
        requestTracker.clear()  // 현재 진행 중인 모든 요청 삭제
        // The flag is reset so that a later attach does not repeat this call unless the view is
        // detached again while requests are tracked.
        reloadOnAttach = false
        lastSongs = albumArtSongList
        lastPlaceholder = placeHolderDrawableRes
        clearImages()

        // An empty list shows only the placeholder in the top-left cell, with the other three
        // hidden, and starts no loads.
        if (albumArtSongList.isEmpty()) {
            binding.leftTopAlbumArt.visibility = View.GONE
            binding.rightTopAlbumArt.visibility = View.GONE
            binding.leftBottomAlbumArt.visibility = View.GONE
            binding.rightBottomAlbumArt.visibility = View.GONE

            binding.leftTopAlbumArt.setImageResource(placeHolderDrawableRes)
            binding.leftTopAlbumArt.visibility = View.VISIBLE
            return
        }

        // Cells run top-left, top-right, bottom-left, bottom-right, so repeated songs land on
        // diagonals. Two songs give [0,1,1,0], three give [0,1,2,0], and four or more use the
        // first four and ignore the rest.
        when (albumArtSongList.size) {
            1 -> {
                songs = arrayOf(albumArtSongList[0])
            }
            2 -> {
                songs = arrayOf(
                    albumArtSongList[0],
                    albumArtSongList[1],
                    albumArtSongList[1],
                    albumArtSongList[0]
                )
            }
            3 -> {
                songs = arrayOf(
                    albumArtSongList[0],
                    albumArtSongList[1],
                    albumArtSongList[2],
                    albumArtSongList[0]
                )
            }
            else -> {
                songs = arrayOf(
                    albumArtSongList[0],
                    albumArtSongList[1],
                    albumArtSongList[2],
                    albumArtSongList[3]
                )
            }
        }

        // One song uses only the top-left view, matching the one-element songs array; every other
        // case pairs four views with four songs.
        views = if (songs.size == 1) {
            arrayOf(binding.leftTopAlbumArt)
        } else {
            arrayOf(
                binding.leftTopAlbumArt,
                binding.rightTopAlbumArt,
                binding.leftBottomAlbumArt,
                binding.rightBottomAlbumArt
            )
        }

        if (songs.size == 1) {
            binding.leftTopAlbumArt.visibility = View.VISIBLE
            binding.rightTopAlbumArt.visibility = View.GONE
            binding.leftBottomAlbumArt.visibility = View.GONE
            binding.rightBottomAlbumArt.visibility = View.GONE

        } else {
            binding.leftTopAlbumArt.visibility = View.VISIBLE
            binding.rightTopAlbumArt.visibility = View.VISIBLE
            binding.leftBottomAlbumArt.visibility = View.VISIBLE
            binding.rightBottomAlbumArt.visibility = View.VISIBLE
        }

        // getOrNull stops a view without a matching song from indexing past the array.
        var index = 0
        for (view in views) {
            val song = songs.getOrNull(index++)

            song ?: continue

            // Each request shows the placeholder until its art loads. Its disposable is tracked so
            // the next setAlbumArtSongs call or a detach can dispose it.
            val disposable = SongImageLoader.INSTANCE.createBuilder(song)
                .placeholder(placeHolderDrawableRes)
                .loadInto(view)
            requestTracker.add(disposable)
        }
    }
}
