/*
 * Parses BuskingResponse from JSON and writes it back, tracking in a bit mask which of the five
 * keys appeared. When all five appeared, the primary constructor is called directly. Otherwise the
 * Kotlin default-arguments constructor is found by reflection, cached in constructorRef, and given
 * the mask so it fills in defaults for the missing properties.
 */
package com.dorvira.alsong.api.alsongInfo

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class BuskingResponseJsonAdapter(
    moshi: Moshi
) : JsonAdapter<BuskingResponse>() {

    private val options: JsonReader.Options = JsonReader.Options.of("videoTitle",
        "channelTitle", "videoID", "videoThumbnailURL", "isRecommend")

    private val stringAdapter: JsonAdapter<String?> = moshi.adapter(
        String::class.java, emptySet<Annotation>(),
        "videoTitle")

    /**
     * javaObjectType asks for the boxed Boolean, so a JSON null maps to a null isRecommend.
     */
    private val booleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
        emptySet<Annotation>(), "isRecommend")

    /**
     * Volatile so that a constructor cached by one thread is seen by others, and two threads
     * racing on the first lookup both store an equal result.
     */
    @Volatile
    private var constructorRef: Constructor<BuskingResponse>? = null

    override fun toString(): String = buildString(37) {
        append("GeneratedJsonAdapter(").append("BuskingResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): BuskingResponse {
        var videoTitle: String? = null
        var channelTitle: String? = null
        var videoId: String? = null
        var videoThumbnailUrl: String? = null
        var isRecommend: Boolean? = null

        reader.beginObject()
        // The mask starts with all bits set, and each key seen clears its bit, from bit 0 for
        // videoTitle up to bit 4 for isRecommend. A key whose value is JSON null still counts as
        // present.
        var mask = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    videoTitle = stringAdapter.fromJson(reader)
                    mask = mask and 1.inv()
                }
                1 -> {
                    channelTitle = stringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    videoId = stringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    videoThumbnailUrl = stringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    isRecommend = booleanAdapter.fromJson(reader)
                    mask = mask and 0x10.inv()
                }
            }
        }
        reader.endObject()
        // -32 is -1 with the low five bits cleared, meaning every key was seen. With only
        // videoTitle and videoID present, the mask is -1 & ~1 & ~4 = -6, so the reflective path is
        // taken.
        if (mask == -32) {
            return BuskingResponse(
                videoTitle = videoTitle,
                channelTitle = channelTitle,
                videoId = videoId,
                videoThumbnailUrl = videoThumbnailUrl,
                isRecommend = isRecommend
            )
        } else {
            // Some properties were absent: use the synthetic constructor that applies the defaults
            var localConstructor: Constructor<BuskingResponse>? = constructorRef
            if (localConstructor == null) {
                // These types match the Kotlin default-arguments constructor: the five property
                // types, then an int mask and the marker type.
                val parameterTypes: Array<Class<*>?> = arrayOf(String::class.java, String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaObjectType,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
                localConstructor = BuskingResponse::class.java.getDeclaredConstructor(*parameterTypes)
                constructorRef = localConstructor
            }
            // Set bits in the mask tell that constructor which arguments to replace with their
            // defaults, and the marker argument is passed as null.
            return localConstructor.newInstance(videoTitle, channelTitle, videoId, videoThumbnailUrl,
                isRecommend, mask, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: BuskingResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("videoTitle")
        stringAdapter.toJson(writer, value_.videoTitle)
        writer.name("channelTitle")
        stringAdapter.toJson(writer, value_.channelTitle)
        writer.name("videoID")
        stringAdapter.toJson(writer, value_.videoId)
        writer.name("videoThumbnailURL")
        stringAdapter.toJson(writer, value_.videoThumbnailUrl)
        writer.name("isRecommend")
        booleanAdapter.toJson(writer, value_.isRecommend)
        writer.endObject()
    }
}
