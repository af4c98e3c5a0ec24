/*
 * Converts SearchedLyric values to and from JSON objects with six required fields. fromJson reads
 * known names into nullable locals and skips unknown ones. It then builds the object directly,
 * failing with missingProperty for any absent field. No field has a default, so there is no mask
 * or reflective constructor. toJson writes the six fields back in options order.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class SearchedLyricJsonAdapter(
    moshi: Moshi
) : JsonAdapter<SearchedLyric>() {
    /**
     * Index positions must match the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lyricId", "title",
            "artist", "album", "playtime", "registerDate")

    /**
     * Reads lyricId as a JSON number that must fit an Int; other values make the adapter throw
     * instead of returning null.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java,
            emptySet(), "lyricId")

    /**
     * Shared by the five String fields, all of them non-null.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "title")

    override fun fromJson(reader: JsonReader): SearchedLyric {
        // Null here means the name was not read, since an explicit JSON null is rejected in the
        // loop.
        var lyricId: Int? = null
        var title: String? = null
        var artist: String? = null
        var album: String? = null
        var playtime: String? = null
        var registerDate: String? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A JSON null fails at once with unexpectedNull, naming the field and the
                    // reader's path.
                    lyricId = intAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("lyricId", "lyricId", reader)
                }
                1 -> {
                    title = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("title", "title", reader)
                }
                2 -> {
                    artist = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("artist", "artist", reader)
                }
                3 -> {
                    album = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("album", "album", reader)
                }
                4 -> {
                    playtime = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("playtime", "playtime", reader)
                }
                5 -> {
                    registerDate = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("registerDate", "registerDate", reader)
                }
                -1 -> {
                    // Skipping the name and its whole value lets extra fields pass without error;
                    // a repeated known name overwrites the earlier value.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Each field is checked in turn, so when several are absent the error names the first one
        // in this order, lyricId before title.
        return SearchedLyric(
                lyricId = lyricId ?: throw
                Util.missingProperty("lyricId", "lyricId", reader),
                title = title ?: throw
                Util.missingProperty("title", "title", reader),
                artist = artist ?: throw
                Util.missingProperty("artist", "artist", reader),
                album = album ?: throw
                Util.missingProperty("album", "album", reader),
                playtime = playtime ?: throw
                Util.missingProperty("playtime", "playtime", reader),
                registerDate = registerDate ?: throw
                Util.missingProperty("registerDate", "registerDate", reader)
        )
    }

    /**
     * Null input throws rather than writing JSON null.
     */
    override fun toJson(writer: JsonWriter, value: SearchedLyric?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lyricId")
        intAdapter.toJson(writer, value.lyricId)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("artist")
        stringAdapter.toJson(writer, value.artist)
        writer.name("album")
        stringAdapter.toJson(writer, value.album)
        writer.name("playtime")
        stringAdapter.toJson(writer, value.playtime)
        writer.name("registerDate")
        stringAdapter.toJson(writer, value.registerDate)
        writer.endObject()
    }

    override fun toString(): String {
        // 35 is only the builder's starting capacity, not a length limit.
        return buildString(35) {
            append("GeneratedJsonAdapter(")
            append("SearchedLyric")
            append(')')
        }
    }
}
