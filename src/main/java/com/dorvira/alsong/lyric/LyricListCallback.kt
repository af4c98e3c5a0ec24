/*
 * Fetches page 1 of the lyric search for the owning SearchLyricResult and shows the outcome in its
 * views. run supplies the list, and onResult or onError then receives the outcome. Both callbacks
 * clear the fragment's task reference and set lyricsLoaded, so a recreated view rebuilds from
 * retained state instead of requesting again. Results go into the fragment's shared lyrics list,
 * which the adapter and the scroll listener also read.
 */
package com.dorvira.alsong.lyric

import android.view.View
import com.dorvira.alsong.R
import unnamed.BackgroundTask.AsyncCallback
import unnamed.Lyric
import unnamed.ToastUtils

internal class LyricListCallback(private val result: SearchLyricResult)
    : AsyncCallback<List<Lyric>?> {

    override fun onResult(value: List<Lyric>?) {
        result.task = null
        result.lyricsLoaded = true
        // An empty page is treated like a network failure: the list stays hidden and the retry
        // view is shown.
        if (value == null || value.isEmpty()) {
            result.loadingView.visibility = View.GONE
            result.binding?.recycler?.visibility = View.GONE
            result.binding?.statusText?.setText(R.string.search_lyric_result_network_failed)
            result.binding?.errorView?.visibility = View.VISIBLE
        } else {
            result.lyrics.addAll(value)
            result.adapter.notifyDataSetChanged()
            result.loadingView.visibility = View.GONE
            result.binding?.recycler?.visibility = View.VISIBLE
            result.binding?.errorView?.visibility = View.GONE
        }
    }

    override fun run(): List<Lyric> {
        val lyricRequest = LyricApi
        // Reads title, artist and song when it runs; song must be non-null. Later pages come from
        // the scroll listener.
        return lyricRequest.searchLyrics(result.title, result.artist, result.song!!.songId, 1)
    }

    override fun onError(e: Exception) {
        result.task = null
        result.lyricsLoaded = true
        result.loadingView.visibility = View.GONE
        result.binding?.recycler?.visibility = View.GONE
        result.binding?.statusText?.setText(R.string.search_lyric_result_network_failed)
        result.binding?.errorView?.visibility = View.VISIBLE
        ToastUtils.show(result.context, R.string.search_lyric_error_network_for_search)
    }
}
