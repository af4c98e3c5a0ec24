/*
 * Reads and writes AddEvvirenInfoRequest as a flat JSON object of seven string-or-null fields.
 * fromJson matches each key against options and dispatches on its index, and toJson writes the
 * fields back in the same order. One nullable String adapter serves every field.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class AddEvvirenInfoRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<AddEvvirenInfoRequest>() {

    /**
     * The position of each name is the index selectName returns, from 0 for md5 up to 6 for
     * trackNo, so this list and the when branches must change together.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("md5",
        "evvirenID", "title", "artist", "album", "diskNo", "trackNo")

    /**
     * The adapter is typed as nullable String, so a JSON null is read back as null rather than
     * rejected.
     */
    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet<Annotation>(),
        "md5")

    override fun fromJson(reader: JsonReader): AddEvvirenInfoRequest {
        // Fields whose keys never appear stay null, and a repeated key keeps its last value.
        var md5: String? = null
        var evvirenId: String? = null
        var title: String? = null
        var artist: String? = null
        var album: String? = null
        var diskNo: String? = null
        var trackNo: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown keys are skipped together with their values, so extra fields do not
                    // stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    md5 = stringAdapter.fromJson(reader)
                }
                1 -> {
                    evvirenId = stringAdapter.fromJson(reader)
                }
                2 -> {
                    title = stringAdapter.fromJson(reader)
                }
                3 -> {
                    artist = stringAdapter.fromJson(reader)
                }
                4 -> {
                    album = stringAdapter.fromJson(reader)
                }
                5 -> {
                    diskNo = stringAdapter.fromJson(reader)
                }
                6 -> {
                    trackNo = stringAdapter.fromJson(reader)
                }
            }
        }
        // endObject needs the whole object to have been consumed, and the loop above ensures that.
        reader.endObject()

        return AddEvvirenInfoRequest(
            md5 = md5,
            evvirenId = evvirenId,
            title = title,
            artist = artist,
            album = album,
            diskNo = diskNo,
            trackNo = trackNo
        )
    }

    override fun toJson(writer: JsonWriter, value_: AddEvvirenInfoRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Keys are written in the same spelling as the options list, e.g. evvirenId goes out as
        // "evvirenID".
        writer.beginObject()
        writer.name("md5")
        stringAdapter.toJson(writer, value_.md5)
        writer.name("evvirenID")
        stringAdapter.toJson(writer, value_.evvirenId)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("artist")
        stringAdapter.toJson(writer, value_.artist)
        writer.name("album")
        stringAdapter.toJson(writer, value_.album)
        writer.name("diskNo")
        stringAdapter.toJson(writer, value_.diskNo)
        writer.name("trackNo")
        stringAdapter.toJson(writer, value_.trackNo)
        writer.endObject()
    }

    /**
     * This is a debug label only, and it yields GeneratedJsonAdapter(AddEvvirenInfoRequest).
     */
    override fun toString(): String =
        buildString(capacity = 42) {
            append("GeneratedJsonAdapter(")
            append("AddEvvirenInfoRequest")
            append(')')
        }
}
