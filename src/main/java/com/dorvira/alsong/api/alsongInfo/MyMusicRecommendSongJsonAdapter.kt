/*
 * Converts MyMusicRecommendSong to and from JSON with Moshi. fromJson matches each key by its
 * index in options, reads it with the adapter for that property's type into a local, and passes
 * all five locals to the primary constructor. toJson writes the same five keys in the same order.
 * No key is required, so this adapter needs no bit mask or reflective constructor.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi

@Suppress("unused")
class MyMusicRecommendSongJsonAdapter(moshi: Moshi) : JsonAdapter<MyMusicRecommendSong>() {
    private val options: JsonReader.Options = JsonReader.Options.of("title", "artist",
          "rank", "onlyForAdult", "thumbnailUrl")

    private val nullableStringAdapter: JsonAdapter<String?> =
          moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * javaObjectType yields the boxed Integer adapter, so a JSON null for rank is accepted and
     * read as null.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
          moshi.adapter(Int::class.javaObjectType, emptySet(), "rank")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
          moshi.adapter(Boolean::class.javaObjectType, emptySet(), "onlyForAdult")

    override fun toString(): String = "GeneratedJsonAdapter(MyMusicRecommendSong)"

    override fun fromJson(reader: JsonReader): MyMusicRecommendSong {
        var title0: String? = null
        var artist0: String? = null
        var rank0: Int? = null
        var onlyForAdult0: Boolean? = null
        var thumbnailUrl0: String? = null

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 ->  {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                // A key given twice keeps its last value, and a key that never appears leaves its
                // local null.
                0 -> title0 = nullableStringAdapter.fromJson(reader)
                1 -> artist0 = nullableStringAdapter.fromJson(reader)
                2 -> rank0 = nullableIntAdapter.fromJson(reader)
                3 -> onlyForAdult0 = nullableBooleanAdapter.fromJson(reader)
                4 -> thumbnailUrl0 = nullableStringAdapter.fromJson(reader)
            }
        }

        reader.endObject()

        // An empty object {} yields an instance with all five properties null.
        return MyMusicRecommendSong(title0, artist0, rank0, onlyForAdult0, thumbnailUrl0)
    }

    /**
     * A null song is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: MyMusicRecommendSong?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("artist")
        nullableStringAdapter.toJson(writer, value_.artist)
        writer.name("rank")
        nullableIntAdapter.toJson(writer, value_.rank)
        writer.name("onlyForAdult")
        nullableBooleanAdapter.toJson(writer, value_.onlyForAdult)
        writer.name("thumbnailUrl")
        nullableStringAdapter.toJson(writer, value_.thumbnailUrl)

        writer.endObject()
    }
}
