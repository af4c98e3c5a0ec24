/*
 * Converts RelativeVideoResponse values to and from JSON using one nullable String adapter for all
 * four fields. fromJson clears a mask bit for each field it reads; if all four were present it
 * calls the primary constructor, otherwise the reflected defaults constructor fills in the absent
 * ones. Unknown names are skipped, and no field is required, so an empty object parses too.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RelativeVideoResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RelativeVideoResponse>() {
    /**
     * Indices 0 to 3 here match the when branches and mask bits in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("videoThumbnailURL",
            "videoID", "channelTitle", "videoTitle")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "videoThumbnailUrl")

    /**
     * Set lazily on the first object missing any field and reused afterwards.
     */
    @Volatile
    private var constructorCache: Constructor<RelativeVideoResponse>? = null

    override fun fromJson(reader: JsonReader): RelativeVideoResponse {
        var videoThumbnailUrl: String? = null
        var videoId: String? = null
        var channelTitle: String? = null
        var videoTitle: String? = null
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    videoThumbnailUrl = nullableStringAdapter.fromJson(reader)
                    // Bit n marks field n as read; an explicit null still clears it, so null is
                    // passed instead of the default.
                    mask = mask and (1.inv())
                }
                1 -> {
                    videoId = nullableStringAdapter.fromJson(reader)
                    mask = mask and (2.inv())
                }
                2 -> {
                    channelTitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    videoTitle = nullableStringAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -16 is ~15, meaning bits 0 to 3 are all cleared. Example: {"videoID":"x"} leaves mask
        // -3, so bits 0, 2 and 3 make the other three fields take their defaults below.
        if (mask == -16) {
            return RelativeVideoResponse(
                    videoThumbnailUrl = videoThumbnailUrl,
                    videoId = videoId,
                    channelTitle = channelTitle,
                    videoTitle = videoTitle
            )
        }
        // Four String parameters, then the Int mask and the DefaultConstructorMarker, as in the
        // Kotlin synthetic defaults constructor.
        val localConstructor: Constructor<RelativeVideoResponse> = this.constructorCache ?:
        RelativeVideoResponse::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorCache = it
        }
        // The final null fills the marker parameter.
        return localConstructor.newInstance(
                videoThumbnailUrl,
                videoId,
                channelTitle,
                videoTitle,
                mask,
                null
        )
    }

    /**
     * Null input throws instead of writing JSON null; nullSafe() gives the null-tolerant form.
     */
    override fun toJson(writer: JsonWriter, value: RelativeVideoResponse?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("videoThumbnailURL")
        nullableStringAdapter.toJson(writer, value.videoThumbnailUrl)
        writer.name("videoID")
        nullableStringAdapter.toJson(writer, value.videoId)
        writer.name("channelTitle")
        nullableStringAdapter.toJson(writer, value.channelTitle)
        writer.name("videoTitle")
        nullableStringAdapter.toJson(writer, value.videoTitle)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(43) {
            append("GeneratedJsonAdapter(")
            append("RelativeVideoResponse")
            append(')')
        }
    }
}
