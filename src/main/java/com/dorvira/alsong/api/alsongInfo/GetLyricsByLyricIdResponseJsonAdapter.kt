/*
 * Maps between a JSON object and GetLyricsByLyricIdResponse for Moshi, by hand, with one shared
 * Int adapter and one shared String adapter. Reading walks the object key by key and matches each
 * key against a fixed name list. It decodes known keys, discards unknown ones, and then checks
 * that all ten fields arrived before it builds the response. Writing does the reverse and always
 * emits the same ten keys in a fixed order.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("DEPRECATION")
internal class GetLyricsByLyricIdResponseJsonAdapter(moshi: Moshi) :
        JsonAdapter<GetLyricsByLyricIdResponse>() {

    /**
     * selectName returns a position in this list, and the when branches in fromJson map positions
     * 0 to 9 to fields, so reordering these names without changing the branches would put values
     * into the wrong fields.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "lyricId",
        "registDate",
        "title",
        "artist",
        "album",
        "countGood",
        "countBad",
        "lyric",
        "registerFirstName",
        "registerName"
    )

    /**
     * This adapter serves all three Int fields, and the String adapter below serves all seven
     * String fields; the third argument is only the property name passed along with the lookup.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter<Int>(Int::class.java, emptySet(), "lyricId")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java, emptySet(), "registDate")

    override fun fromJson(reader: JsonReader): GetLyricsByLyricIdResponse {
        reader.beginObject()
        // Every local starts null, so a null left after the loop can only mean the key never
        // appeared, because an explicit JSON null is rejected inside the loop.
        var lyricId: Int? = null
        var registDate: String? = null
        var title: String? = null
        var artist: String? = null
        var album: String? = null
        var countGood: Int? = null
        var countBad: Int? = null
        var lyric: String? = null
        var registerFirstName: String? = null
        var registerName: String? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // A key whose value is JSON null throws unexpectedNull at once, which is a
                // different error from missingProperty for an absent key; if a key repeats, the
                // later value overwrites the earlier one.
                0 -> lyricId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lyricId", "lyricId", reader)
                1 -> registDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("registDate", "registDate", reader)
                2 -> title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title", "title", reader)
                3 -> artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist", "artist", reader)
                4 -> album = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("album", "album", reader)
                5 -> countGood = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countGood", "countGood", reader)
                6 -> countBad = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countBad", "countBad", reader)
                7 -> lyric = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lyric", "lyric", reader)
                8 -> registerFirstName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("registerFirstName", "registerFirstName", reader)
                9 -> registerName = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("registerName", "registerName", reader)
                -1 -> {
                    // -1 means the name is not in options, for example "registerEmail"; both the
                    // name and its value must be skipped so the reader stays positioned at the
                    // next key.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Ensure all non-null properties are set
        if (lyricId == null) throw Util.missingProperty("lyricId", "lyricId", reader)
        if (registDate == null) throw Util.missingProperty("registDate", "registDate", reader)
        if (title == null) throw Util.missingProperty("title", "title", reader)
        if (artist == null) throw Util.missingProperty("artist", "artist", reader)
        if (album == null) throw Util.missingProperty("album", "album", reader)
        if (countGood == null) throw Util.missingProperty("countGood", "countGood", reader)
        if (countBad == null) throw Util.missingProperty("countBad", "countBad", reader)
        if (lyric == null) throw Util.missingProperty("lyric", "lyric", reader)
        if (registerFirstName == null) throw Util.missingProperty("registerFirstName", "registerFirstName", reader)
        if (registerName == null) throw Util.missingProperty("registerName", "registerName", reader)

        return GetLyricsByLyricIdResponse(
            lyricId = lyricId,
            registDate = registDate,
            title = title,
            artist = artist,
            album = album,
            countGood = countGood,
            countBad = countBad,
            lyric = lyric,
            registerFirstName = registerFirstName,
            registerName = registerName
        )
    }

    /**
     * Every field is non-null here, so no null check is needed per property; a null object itself
     * cannot be written by this adapter.
     */
    override fun toJson(writer: JsonWriter, value: GetLyricsByLyricIdResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lyricId")
        intAdapter.toJson(writer, value.lyricId)
        writer.name("registDate")
        stringAdapter.toJson(writer, value.registDate)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("artist")
        stringAdapter.toJson(writer, value.artist)
        writer.name("album")
        stringAdapter.toJson(writer, value.album)
        writer.name("countGood")
        intAdapter.toJson(writer, value.countGood)
        writer.name("countBad")
        intAdapter.toJson(writer, value.countBad)
        writer.name("lyric")
        stringAdapter.toJson(writer, value.lyric)
        writer.name("registerFirstName")
        stringAdapter.toJson(writer, value.registerFirstName)
        writer.name("registerName")
        stringAdapter.toJson(writer, value.registerName)
        writer.endObject()
    }

    override fun toString(): String {
        return "GeneratedJsonAdapter(" + "GetLyricsByLyricIdResponse" + ")"
    }
}
