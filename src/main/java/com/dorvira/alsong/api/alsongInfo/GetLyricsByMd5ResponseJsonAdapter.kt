/*
 * Converts between JSON objects and GetLyricsByMd5Response values with Moshi. fromJson matches
 * each field name against options and reads the value with one of three delegate adapters into a
 * local. For each optional register* field it sees, it clears a bit in mask. Afterwards it calls
 * the ordinary constructor when all ten optional fields were present, and otherwise a reflective
 * constructor that fills the rest from defaults. The eight other fields are required and non-null,
 * so a JSON null or a missing key for any of them throws; toJson writes all eighteen fields in one
 * fixed order.
 */
package com.dorvira.alsong.api.alsongInfo

import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class GetLyricsByMd5ResponseJsonAdapter(moshi: Moshi) : JsonAdapter<GetLyricsByMd5Response>() {
    /**
     * Names are matched by position. The index selectName returns is the case number in fromJson,
     * and for indices 8 to 17 it is also the bit cleared in mask, so reordering this list breaks
     * both.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("lyricId", "registDate",
        "title", "artist", "album", "countGood", "countBad", "lyric", "registerFirstName",
        "registerName", "registerFirstEmail", "registerEmail", "registerFirstUrl",
        "registerUrl", "registerFirstPhone", "registerPhone", "registerFirstComment",
        "registerComment")

    /**
     * Reused for lyricId, countGood and countBad.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType,
        emptySet(), "lyricId")

    /**
     * Non-null String adapter reused for the required text fields; a null it returns is turned
     * into an error by the callers.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java,
        emptySet(), "registDate")

    /**
     * Used for the ten register* fields, where a JSON null is stored as Kotlin null rather than
     * rejected.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "registerFirstName")

    @Volatile
    private var constructorCache: Constructor<GetLyricsByMd5Response>? = null

    override fun toString(): String = "GeneratedJsonAdapter(GetLyricsByMd5Response)"


    /**
     * Reads one JSON object. Duplicate keys keep the last value, and unknown keys are skipped
     * along with their values. Required values are checked twice: a JSON null throws at the read,
     * and a key never seen throws when the constructor arguments are built.
     */
    override fun fromJson(reader: JsonReader): GetLyricsByMd5Response {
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
        var registerFirstEmail: String? = null
        var registerEmail: String? = null
        var registerFirstUrl: String? = null
        var registerUrl: String? = null
        var registerFirstPhone: String? = null
        var registerPhone: String? = null
        var registerFirstComment: String? = null
        var registerComment: String? = null
        // All 32 bits start set, meaning "use the default". Reading optional field i clears bit i
        // even when the value read is null, because a present null still replaces the default.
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
                    // A null for lyricId, countGood or countBad throws unexpectedNull, naming the
                    // field and the reader's path.
                    lyricId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lyricId",
                        "lyricId", reader)
                }
                1 -> {
                    registDate = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("registDate",
                        "registDate", reader)
                }
                2 -> {
                    title = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("title",
                        "title", reader)
                }
                3 -> {
                    artist = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("artist",
                        "artist", reader)
                }
                4 -> {
                    album = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("album",
                        "album", reader)
                }
                5 -> {
                    countGood = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countGood",
                        "countGood", reader)
                }
                6 -> {
                    countBad = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("countBad",
                        "countBad", reader)
                }
                7 -> {
                    lyric = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("lyric",
                        "lyric", reader)
                }
                8 -> {
                    registerFirstName = nullableStringAdapter.fromJson(reader)
                    // Example: seeing registerFirstName turns mask from 0xffffffff into
                    // 0xfffffeff.
                    mask = mask and (1 shl 8).inv()
                }
                9 -> {
                    registerName = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 9).inv()
                }
                10 -> {
                    registerFirstEmail = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 10).inv()
                }
                11 -> {
                    registerEmail = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 11).inv()
                }
                12 -> {
                    registerFirstUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 12).inv()
                }
                13 -> {
                    registerUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 13).inv()
                }
                14 -> {
                    registerFirstPhone = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 14).inv()
                }
                15 -> {
                    registerPhone = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 15).inv()
                }
                16 -> {
                    registerFirstComment = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 16).inv()
                }
                17 -> {
                    registerComment = nullableStringAdapter.fromJson(reader)
                    mask = mask and (1 shl 17).inv()
                }
            }
        }
        reader.endObject()
        // 0xfffc00ff is every bit set except bits 8 to 17, so it matches only when all ten
        // optional fields appeared. If, say, registerName was absent, bit 9 stays set, mask is
        // 0xfffc02ff, and the reflective branch runs.
        if (mask == 0xfffc00ff.toInt()) {
            // All parameters with defaults are set, invoke the constructor directly
            return GetLyricsByMd5Response(lyricId ?: throw Util.missingProperty("lyricId", "lyricId",
                reader), registDate ?: throw Util.missingProperty("registDate", "registDate", reader),
                title ?: throw Util.missingProperty("title", "title", reader), artist ?: throw
                Util.missingProperty("artist", "artist", reader), album ?:
                throw Util.missingProperty("album", "album", reader), countGood ?:
                throw Util.missingProperty("countGood", "countGood", reader), countBad ?:
                throw Util.missingProperty("countBad", "countBad", reader), lyric ?:
                throw Util.missingProperty("lyric", "lyric", reader), registerFirstName, registerName,
                registerFirstEmail, registerEmail, registerFirstUrl, registerUrl, registerFirstPhone,
                registerPhone, registerFirstComment, registerComment)
        } else {
            // Reflectively invoke the synthetic defaults constructor
            @Suppress("UNCHECKED_CAST")
            val localConstructor = constructorCache ?:
            GetLyricsByMd5Response::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType,
                String::class.java, String::class.java, String::class.java, String::class.java,
                Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, Int::class.javaPrimitiveType,
                DefaultConstructorMarker::class.java).also { constructorCache = it }
            // The defaults constructor takes the eighteen values, then mask, then a null marker.
            // For each set bit it ignores the value passed (null for an absent field) and uses
            // that parameter's default. Missing required fields still throw missingProperty while
            // the arguments are built, before the call.
            return localConstructor.newInstance(lyricId ?: throw Util.missingProperty("lyricId",
                "lyricId", reader), registDate ?: throw Util.missingProperty("registDate", "registDate",
                reader), title ?: throw Util.missingProperty("title", "title", reader), artist ?:
                throw Util.missingProperty("artist", "artist", reader), album ?: throw
                Util.missingProperty("album", "album", reader), countGood ?: throw
                Util.missingProperty("countGood", "countGood", reader), countBad ?: throw
                Util.missingProperty("countBad", "countBad", reader), lyric ?: throw
                Util.missingProperty("lyric", "lyric", reader), registerFirstName, registerName,
                registerFirstEmail, registerEmail, registerFirstUrl, registerUrl, registerFirstPhone,
                registerPhone, registerFirstComment, registerComment, mask,
                null)
        }
    }

    /**
     * Writes all eighteen properties in the same order as options, passing null optional values to
     * nullableStringAdapter rather than leaving them out.
     */
    override fun toJson(writer: JsonWriter, value_: GetLyricsByMd5Response?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("lyricId")
        intAdapter.toJson(writer, value_.lyricId)
        writer.name("registDate")
        stringAdapter.toJson(writer, value_.registDate)
        writer.name("title")
        stringAdapter.toJson(writer, value_.title)
        writer.name("artist")
        stringAdapter.toJson(writer, value_.artist)
        writer.name("album")
        stringAdapter.toJson(writer, value_.album)
        writer.name("countGood")
        intAdapter.toJson(writer, value_.countGood)
        writer.name("countBad")
        intAdapter.toJson(writer, value_.countBad)
        writer.name("lyric")
        stringAdapter.toJson(writer, value_.lyric)
        writer.name("registerFirstName")
        nullableStringAdapter.toJson(writer, value_.registerFirstName)
        writer.name("registerName")
        nullableStringAdapter.toJson(writer, value_.registerName)
        writer.name("registerFirstEmail")
        nullableStringAdapter.toJson(writer, value_.registerFirstEmail)
        writer.name("registerEmail")
        nullableStringAdapter.toJson(writer, value_.registerEmail)
        writer.name("registerFirstUrl")
        nullableStringAdapter.toJson(writer, value_.registerFirstUrl)
        writer.name("registerUrl")
        nullableStringAdapter.toJson(writer, value_.registerUrl)
        writer.name("registerFirstPhone")
        nullableStringAdapter.toJson(writer, value_.registerFirstPhone)
        writer.name("registerPhone")
        nullableStringAdapter.toJson(writer, value_.registerPhone)
        writer.name("registerFirstComment")
        nullableStringAdapter.toJson(writer, value_.registerFirstComment)
        writer.name("registerComment")
        nullableStringAdapter.toJson(writer, value_.registerComment)
        writer.endObject()
    }
}
