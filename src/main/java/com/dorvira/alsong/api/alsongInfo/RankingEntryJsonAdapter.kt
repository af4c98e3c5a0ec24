/*
 * Converts RankingEntry to and from JSON with Moshi's streaming reader and writer. Reading matches
 * keys by index in a fixed options table, keeps each value in a local, and records in a bit mask
 * which optional keys appeared. It then builds the entry with the plain constructor when all six
 * optional keys were present, or else through Kotlin's default-argument constructor, which is
 * found by reflection and cached. Writing emits all eight keys in a fixed order.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RankingEntryJsonAdapter(moshi: Moshi) : JsonAdapter<RankingEntry>() {
    /**
     * selectName returns each name's position in this list, 0 for prevRank through 7 for
     * videoThumbnailURL, so this order must match the branch numbers in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "prevRank",
        "evvirenID",
        "videoID",
        "onlyForAdult",
        "rank",
        "title",
        "artist",
        "videoThumbnailURL",
    )

    /**
     * Boxed Integer so that a JSON null can be held; this one adapter serves prevRank, evvirenId
     * and rank.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "prevRank")

    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "videoId")

    private val nullableBooleanAdapter: JsonAdapter<Boolean?> =
        moshi.adapter(Boolean::class.javaObjectType, emptySet(), "onlyForAdult")

    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "title")

    /**
     * If two threads miss the cache at once, each looks the constructor up and the last write
     * stays; both find the same constructor.
     */
    @Volatile
    private var constructorRef: Constructor<RankingEntry>? = null

    override fun fromJson(reader: JsonReader): RankingEntry {
        var prevRank: Int? = null
        var evvirenId: Int? = null
        var videoId: String? = null
        var onlyForAdult: Boolean? = null
        var rank: Int? = null
        var title: String? = null
        var artist: String? = null
        var videoThumbnailUrl: String? = null
        // Bits still set mark parameters that fall back to their default value.
        var mask = -1

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    prevRank = nullableIntAdapter.fromJson(reader)
                    // Each optional field clears its own bit: prevRank bit 0, evvirenId 1, videoId
                    // 2, onlyForAdult 3, rank 4, videoThumbnailUrl 7.
                    mask = mask and (0xFFFFFFFE).toInt()
                }
                1 -> {
                    evvirenId = nullableIntAdapter.fromJson(reader)
                    mask = mask and (0xFFFFFFFD).toInt()
                }
                2 -> {
                    videoId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0xFFFFFFFB).toInt()
                }
                3 -> {
                    onlyForAdult = nullableBooleanAdapter.fromJson(reader)
                    mask = mask and (0xFFFFFFF7).toInt()
                }
                4 -> {
                    rank = nullableIntAdapter.fromJson(reader)
                    mask = mask and (0xFFFFFFEF).toInt()
                }
                5 -> {
                    // An explicit JSON null for title fails here at once, while a missing title
                    // key is reported only when the entry is built.
                    title = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("title", "title", reader)
                }
                6 -> {
                    artist = stringAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("artist", "artist", reader)
                }
                7 -> {
                    videoThumbnailUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (0xFFFFFF7F).toInt()
                }
                -1 -> {
                    // selectName leaves an unmatched name unconsumed, so the name and its value
                    // are both skipped, which drops unknown keys.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()

        // 0xFFFFFF60 leaves set only bits 5 and 6, for title and artist, which have no default and
        // are never cleared, plus bits 8 and up. So this matches exactly when all six optional
        // keys were read. An object lacking rank keeps bit 4 set and takes the reflective path.
        if (mask == 0xFFFFFF60.toInt()) {
            return RankingEntry(
                prevRank = prevRank,
                evvirenId = evvirenId,
                videoId = videoId,
                onlyForAdult = onlyForAdult,
                rank = rank,
                title = title ?: throw Util.missingProperty("title", "title", reader),
                artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
                videoThumbnailUrl = videoThumbnailUrl,
            )
        }

        // The synthetic constructor takes the eight properties, then the int mask, then a marker.
        // It uses a declared default only where a mask bit is set, so an absent optional key
        // becomes null.
        val constructor = constructorRef ?: RankingEntry::class.java.getDeclaredConstructor(
            Int::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            Boolean::class.javaObjectType,
            Int::class.javaObjectType,
            String::class.java,
            String::class.java,
            String::class.java,
            Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER,
        ).also { constructorRef = it }

        // A key present with JSON null has its bit cleared, so that null is passed instead of the
        // default; the trailing null fills the marker slot.
        return constructor.newInstance(
            prevRank,
            evvirenId,
            videoId,
            onlyForAdult,
            rank,
            title ?: throw Util.missingProperty("title", "title", reader),
            artist ?: throw Util.missingProperty("artist", "artist", reader),
            videoThumbnailUrl,
            mask,
            null,
        )
    }

    /**
     * Keys go out in the order of options. Null optional fields reach the writer as null, and
     * their names appear only if the writer serializes nulls.
     */
    override fun toJson(writer: JsonWriter, value: RankingEntry?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("prevRank")
        nullableIntAdapter.toJson(writer, value.prevRank)

        writer.name("evvirenID")
        nullableIntAdapter.toJson(writer, value.evvirenId)

        writer.name("videoID")
        nullableStringAdapter.toJson(writer, value.videoId)

        writer.name("onlyForAdult")
        nullableBooleanAdapter.toJson(writer, value.onlyForAdult)

        writer.name("rank")
        nullableIntAdapter.toJson(writer, value.rank)

        writer.name("title")
        stringAdapter.toJson(writer, value.title)

        writer.name("artist")
        stringAdapter.toJson(writer, value.artist)

        writer.name("videoThumbnailURL")
        nullableStringAdapter.toJson(writer, value.videoThumbnailUrl)

        writer.endObject()
    }

    /**
     * Capacity 34 is the exact result length: 21 characters for the prefix, 12 for RankingEntry
     * and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("RankingEntry").append(')')
    }
}
