/*
 * Converts RecommendBusking to and from JSON with Moshi's streaming API and runs all four string
 * fields through a single String adapter. No field has a default, so reading needs no mask or
 * reflection: keys that are not seen stay null, and the plain constructor is called.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

class RecommendBuskingJsonAdapter(moshi: Moshi) : JsonAdapter<RecommendBusking>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "artist", "thumbnailUrl", "videoID")
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(), "title")

    override fun fromJson(reader: JsonReader): RecommendBusking {
        var title: String? = null
        var artist: String? = null
        var thumbnailUrl: String? = null
        var videoId: String? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Indexes 0 to 3 follow the order in options; a JSON null and a missing key both
                // end up as null.
                0 -> title = stringAdapter.fromJson(reader)
                1 -> artist = stringAdapter.fromJson(reader)
                2 -> thumbnailUrl = stringAdapter.fromJson(reader)
                3 -> videoId = stringAdapter.fromJson(reader)
                -1 -> {
                    // Unknown keys are dropped; selectName did not consume this name.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        return RecommendBusking(
            title = title,
            artist = artist,
            thumbnailUrl = thumbnailUrl,
            videoId = videoId
        )
    }

    /**
     * Writes the four keys in the same order each time; null fields reach the writer as null.
     */
    override fun toJson(writer: JsonWriter, value: RecommendBusking?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("artist")
        stringAdapter.toJson(writer, value.artist)
        writer.name("thumbnailUrl")
        stringAdapter.toJson(writer, value.thumbnailUrl)
        writer.name("videoID")
        stringAdapter.toJson(writer, value.videoId)
        writer.endObject()
    }

    /**
     * 38 is the exact length: 21 for the prefix, 16 for RecommendBusking and 1 for the
     * parenthesis.
     */
    override fun toString(): String = buildString(38) {
        append("GeneratedJsonAdapter(").append("RecommendBusking").append(')')
    }
}
