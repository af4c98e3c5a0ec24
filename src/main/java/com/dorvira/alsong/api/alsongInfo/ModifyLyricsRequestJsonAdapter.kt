/*
 * Converts ModifyLyricsRequest to and from JSON with Moshi. fromJson reads each known key into a
 * local by its index in options and records in a bit mask which defaulted parameters arrived. It
 * then builds the object with the primary constructor, or, when a defaulted value is absent,
 * through Kotlin's synthetic default-argument constructor, which it finds by reflection and caches
 * in constructorRef. toJson writes all fourteen properties in a fixed order. The three delegate
 * adapters come from the supplied Moshi instance at construction, and both directions share them.
 */
package com.dorvira.alsong.api.alsongInfo

import java.lang.reflect.Constructor

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress("unused")
class ModifyLyricsRequestJsonAdapter(moshi: Moshi) : JsonAdapter<ModifyLyricsRequest>() {
    /**
     * Each index here equals the constructor parameter's position, which is also its bit in mask0,
     * so this order must stay in step with ModifyLyricsRequest's parameter list.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("md5", "registerName",
          "registerEmail", "registerUrl", "registerPhoneNumber", "registerComment", "filename",
          "title", "artist", "album", "lyricId", "lyric", "playtime", "version")

    /**
     * Used for the five nullable String properties; a JSON null reads as null and is stored as is.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
          moshi.adapter(String::class.java, emptySet(), "md5")

    /**
     * Used for the non-null String properties; if it returns null, the caller turns that into an
     * unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> =
          moshi.adapter(String::class.java, emptySet(), "registerName")

    /**
     * Built for the primitive long type and shared by lyricId and playtime.
     */
    private val longAdapter: JsonAdapter<Long> =
          moshi.adapter(Long::class.javaPrimitiveType, emptySet(), "lyricId")

    @Volatile
    private var constructorRef: Constructor<ModifyLyricsRequest>? = null

    override fun toString(): String = "GeneratedJsonAdapter(ModifyLyricsRequest)"

    override fun fromJson(reader: JsonReader): ModifyLyricsRequest {
        var md50: String? = null
        var registerName0: String? = null
        var registerEmail0: String? = null
        var registerUrl0: String? = null
        var registerPhoneNumber0: String? = null
        var registerComment0: String? = null
        var filename0: String? = null
        var title0: String? = null
        var artist0: String? = null
        var album0: String? = null
        var lyricId0: Long? = null
        var lyric0: String? = null
        var playtime0: Long? = null
        var version0: String? = null

        // Starts with all bits set. Each defaulted parameter clears its bit once its key is read,
        // even when the value is null: md5 is bit 0, registerEmail to registerComment are bits 2
        // to 5, and version is bit 13.
        var mask0 = -1

        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 ->  {
                    // Unknown name, skip it.
                    reader.skipName()
                    // skipName and then skipValue discard both the key and its whole value,
                    // including any nested objects or arrays.
                    reader.skipValue()
                }
                0 -> {
                    md50 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    // An explicit JSON null for a required property fails here, while an absent
                    // key is caught later by missingProperty. A repeated key overwrites the
                    // earlier value.
                    registerName0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                          "registerName", "registerName", reader
                    )
                }
                2 -> {
                    registerEmail0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    registerUrl0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    registerPhoneNumber0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    registerComment0 = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    filename0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                          "filename", "filename", reader
                    )
                }
                7 -> {
                    title0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                          "title", "title", reader
                    )
                }
                8 -> {
                    artist0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                          "artist", "artist", reader
                    )
                }
                9 -> {
                    album0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                          "album", "album", reader
                    )
                }
                10 -> {
                    lyricId0 = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                          "lyricId", "lyricId", reader
                    )
                }
                11 -> {
                    lyric0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                          "lyric", "lyric", reader
                    )
                }
                12 -> {
                    playtime0 = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                          "playtime", "playtime", reader
                    )
                }
                13 -> {
                    version0 = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                          "version", "version", reader
                    )
                    // version clears bit 13 only after a non-null value has been read, so a
                    // cleared bit always means version0 holds a string.
                    mask0 = mask0 and 8192.inv()
                }
            }
        }

        reader.endObject()

        // -8254 is -1 with bits 0, 2, 3, 4, 5 and 13 cleared (1+4+8+16+32+8192 = 8253), meaning
        // every defaulted key appeared. Bit 13 being clear guarantees version0 is non-null, which
        // the cast below relies on.
        if (mask0 == -8254) {
            // All parameters with defaults are set, invoke the constructor directly.
            return ModifyLyricsRequest(
                md50, registerName0 ?: throw Util.missingProperty("registerName", "registerName", reader),
                registerEmail0, registerUrl0, registerPhoneNumber0, registerComment0,
                filename0 ?: throw Util.missingProperty("filename", "filename", reader),
                title0 ?: throw Util.missingProperty("title", "title", reader),
                artist0 ?: throw Util.missingProperty("artist", "artist", reader),
                album0 ?: throw Util.missingProperty("album", "album", reader),
                lyricId0 ?: throw Util.missingProperty("lyricId", "lyricId", reader),
                lyric0 ?: throw Util.missingProperty("lyric", "lyric", reader),
                playtime0 ?: throw Util.missingProperty("playtime", "playtime", reader), version0 as String
            )
        }

        // 어떤 파라미터라도 기본값을 지니고 있다면 constructor 호출
        val localConstructor: Constructor<ModifyLyricsRequest> =
              this.constructorRef ?: ModifyLyricsRequest::class.java.getDeclaredConstructor(
                  String::class.java, String::class.java, String::class.java, String::class.java,
                  String::class.java, String::class.java, String::class.java, String::class.java,
                  String::class.java, String::class.java, Long::class.javaPrimitiveType,
                  String::class.java, Long::class.javaPrimitiveType, String::class.java,
                  Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER
              ).also { this.constructorRef = it }

        // The synthetic constructor takes the fourteen values, then mask0 and a null marker, and
        // uses the Kotlin default for each defaulted parameter whose bit is still set. For
        // example, JSON lacking only version leaves mask0 at -62 (bit 13 set), so version becomes
        // "android" and the null in version0 is ignored. The parameter types in the
        // getDeclaredConstructor lookup above must match the constructor exactly.
        return localConstructor.newInstance(
            md50, registerName0 ?: throw Util.missingProperty("registerName", "registerName", reader),
            registerEmail0, registerUrl0, registerPhoneNumber0, registerComment0,
            filename0 ?: throw Util.missingProperty("filename", "filename", reader),
            title0 ?: throw Util.missingProperty("title", "title", reader),
            artist0 ?: throw Util.missingProperty("artist", "artist", reader),
            album0 ?: throw Util.missingProperty("album", "album", reader),
            lyricId0 ?: throw Util.missingProperty("lyricId", "lyricId", reader),
            lyric0 ?: throw Util.missingProperty("lyric", "lyric", reader),
            playtime0 ?: throw Util.missingProperty("playtime", "playtime", reader), version0, mask0, null
        )
    }

    /**
     * Writes every property, nullable ones included, in the same order as options; a null request
     * is rejected rather than written as JSON null.
     */
    override fun toJson(writer: JsonWriter, value_: ModifyLyricsRequest?) {
        if (value_ == null) {
            throw NullPointerException(
                "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }

        writer.beginObject()
        writer.name("md5")
        nullableStringAdapter.toJson(writer, value_.md5)
        writer.name("registerName")
        stringAdapter.toJson(writer, value_.registerName)
        writer.name("registerEmail")
        nullableStringAdapter.toJson(writer, value_.registerEmail)
        writer.name("registerUrl")
        nullableStringAdapter.toJson(writer, value_.registerUrl)
        writer.name("registerPhoneNumber")
        nullableStringAdapter.toJson(writer, value_.registerPhoneNumber)
        writer.name("registerComment")
        nullableStringAdapter.toJson(writer, value_.registerComment)
        writer.name("filename")
        stringAdapter.toJson(writer, value_.filename)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("artist")
        stringAdapter.toJson(writer, value_.artist)
        writer.name("album")
        stringAdapter.toJson(writer, value_.album)
        writer.name("lyricId")
        longAdapter.toJson(writer, value_.lyricId)
        writer.name("lyric")
        stringAdapter.toJson(writer, value_.lyric)
        writer.name("playtime")
        longAdapter.toJson(writer, value_.playtime)
        writer.name("version")
        stringAdapter.toJson(writer, value_.version)

        writer.endObject()
    }
}
