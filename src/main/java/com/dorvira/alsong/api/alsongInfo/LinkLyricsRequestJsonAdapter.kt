/*
 * Converts LinkLyricsRequest to and from JSON with Moshi. fromJson collects the four fields into
 * locals. md5, lyricId and playtime are required, while version may be absent, which leaves bit 3
 * of mask set. With version present the plain constructor runs; without it a cached reflective
 * constructor applies the "android" default, and toJson writes all four fields.
 */
package com.dorvira.alsong.api.alsongInfo

import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class LinkLyricsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<LinkLyricsRequest>() {
    /**
     * The order fixes the indices used in fromJson; version must stay at index 3 because that
     * index also selects bit 3 of mask.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("md5", "lyricId", "playtime",
        "version")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "md5")

    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "lyricId")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
        emptySet(), "playtime")

    /**
     * Filled on the first request that lacks version and reused afterwards.
     */
    @Volatile
    private var constructorCache: Constructor<LinkLyricsRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(LinkLyricsRequest)"


    override fun fromJson(reader: JsonReader): LinkLyricsRequest {
        var md5: String? = null
        var lyricId: Int? = null
        var playtime: Long? = null
        var version: String? = null
        // Only bit 3 matters here; it starts set and is cleared once a non-null version is read.
        var mask = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    md5 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("md5", "md5",
                        reader)
                }
                1 -> {
                    lyricId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lyricId",
                        "lyricId", reader)
                }
                2 -> {
                    playtime = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("playtime",
                        "playtime", reader)
                }
                3 -> {
                    // A JSON null for version throws rather than falling back to the default; only
                    // an absent key gets the default.
                    version = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("version",
                        "version", reader)
                    mask = mask and (1 shl 3).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffffff7 is every bit set but bit 3, so it means version was read; the cast cannot
        // fail because that read rejected null.
        if (mask == 0xfffffff7.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return LinkLyricsRequest(
                md5 = md5 ?: throw Util.missingProperty("md5", "md5", reader),
                lyricId = lyricId ?: throw Util.missingProperty("lyricId", "lyricId", reader),
                playtime = playtime ?: throw Util.missingProperty("playtime", "playtime", reader),
                version = version as String
            )
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorCache ?:
            LinkLyricsRequest::class.java.getDeclaredConstructor(String::class.java,
                Int::class.javaPrimitiveType, Long::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, DefaultConstructorMarker::class.java).also { constructorCache = it }
            // Example: {"md5":"a","lyricId":1,"playtime":2} leaves mask at -1, so version is
            // passed as null and the constructor substitutes "android"; the trailing null fills
            // the DefaultConstructorMarker slot.
            return localConstructor.newInstance(md5 ?: throw Util.missingProperty("md5", "md5",
                reader), lyricId ?: throw Util.missingProperty("lyricId", "lyricId", reader),
                playtime ?: throw Util.missingProperty("playtime", "playtime", reader), version,
                mask, null)
        }
    }

    /**
     * Writes version too, so a value built with the default still sends "android" explicitly.
     */
    override fun toJson(writer: JsonWriter, value_: LinkLyricsRequest?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("md5")
        stringAdapter.toJson(writer, value_.md5)
        writer.name("lyricId")
        intAdapter.toJson(writer, value_.lyricId)
        writer.name("playtime")
        longAdapter.toJson(writer, value_.playtime)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)
        writer.endObject()
    }
}
