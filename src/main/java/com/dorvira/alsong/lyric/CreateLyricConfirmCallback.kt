/*
 * Confirm action for the create-lyric dialog: ends the host activity with result 114 and a
 * lyricCreate extra.
 */
package com.dorvira.alsong.lyric

internal class CreateLyricConfirmCallback(private val result: SearchLyricResult) : Function1<String?, Unit> {
    override fun invoke(p1: String?) {
        result.requireActivity().setResult(114, result.requireActivity().intent.putExtra("lyricCreate", true))
        result.requireActivity().finish()
    }
}
