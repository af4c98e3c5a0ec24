/*
 * Converts RegisterLyricsRequest values to and from JSON objects keyed by the twelve names in
 * options. fromJson reads each known name into a local, skips unknown ones, and builds a bit mask
 * of which defaultable parameters (md5, registerFirstEmail, registerFirstUrl,
 * registerFirstPhoneNumber, registerFirstComment, version) were present. When all six were seen it
 * calls the ordinary constructor. Otherwise it calls the Kotlin synthetic defaults constructor,
 * found once by reflection and kept in constructorCache. toJson writes all twelve fields in a
 * fixed order.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class RegisterLyricsRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<RegisterLyricsRequest>() {
    /**
     * Positions here are the indices selectName returns, so moving or adding a name means
     * renumbering the when branches in fromJson.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("md5", "registerFirstName",
            "registerFirstEmail", "registerFirstUrl", "registerFirstPhoneNumber",
            "registerFirstComment", "title", "artist", "album", "lyric", "playtime", "version")

    /**
     * One adapter serves every nullable String field; the last argument is only the field name
     * Moshi reports if the lookup fails.
     */
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter<String?>(String::class.java,
            emptySet(), "md5")

    /**
     * Serves the six non-null String fields; a JSON null it yields is turned into an
     * unexpectedNull error by fromJson.
     */
    private val stringAdapter: JsonAdapter<String> = moshi.adapter<String>(String::class.java,
            emptySet(), "registerFirstName")

    private val longAdapter: JsonAdapter<Long> = moshi.adapter<Long>(Long::class.java,
            emptySet(), "playtime")

    /**
     * Filled by the first fromJson call that lacks a defaultable field; racing threads may each
     * look it up, and either stored result is the same constructor.
     */
    @Volatile
    private var constructorCache: Constructor<RegisterLyricsRequest>? = null

    override fun fromJson(reader: JsonReader): RegisterLyricsRequest {
        // A null local means the name was absent or, for nullable fields, held JSON null; only
        // mask tells those apart.
        var md5: String? = null
        var registerFirstName: String? = null
        var registerFirstEmail: String? = null
        var registerFirstUrl: String? = null
        var registerFirstPhoneNumber: String? = null
        var registerFirstComment: String? = null
        var title: String? = null
        var artist: String? = null
        var album: String? = null
        var lyric: String? = null
        var playtime: Long? = null
        var version: String? = null
        // Starts with every bit set; each defaultable field that is read clears the bit for its
        // constructor parameter position, e.g. md5 bit 0, registerFirstEmail bit 2, version bit
        // 11; required fields clear nothing. A repeated name overwrites the earlier value and
        // leaves its bit cleared.
        var mask: Int = -1
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    md5 = nullableStringAdapter.fromJson(reader)
                    // An explicit JSON null still clears the bit, so md5 becomes null instead of
                    // taking its default.
                    mask = mask and (1.inv())
                }
                1 -> {
                    // A JSON null for a required field fails here; an absent one is caught after
                    // the loop by missingProperty.
                    registerFirstName = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("registerFirstName", "registerFirstName", reader)
                }
                2 -> {
                    registerFirstEmail = nullableStringAdapter.fromJson(reader)
                    mask = mask and (4.inv())
                }
                3 -> {
                    registerFirstUrl = nullableStringAdapter.fromJson(reader)
                    mask = mask and (8.inv())
                }
                4 -> {
                    registerFirstPhoneNumber = nullableStringAdapter.fromJson(reader)
                    mask = mask and (16.inv())
                }
                5 -> {
                    registerFirstComment = nullableStringAdapter.fromJson(reader)
                    mask = mask and (32.inv())
                }
                6 -> {
                    title = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("title", "title", reader)
                }
                7 -> {
                    artist = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("artist", "artist", reader)
                }
                8 -> {
                    album = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("album", "album", reader)
                }
                9 -> {
                    lyric = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("lyric", "lyric", reader)
                }
                10 -> {
                    playtime = longAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("playtime", "playtime", reader)
                }
                11 -> {
                    version = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("version", "version", reader)
                    // version cannot be null, yet its bit is cleared like the optional fields
                    // because the constructor treats it as defaultable.
                    mask = mask and (2048.inv())
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // -2110 is ~2109, and 2109 = 1+4+8+16+32+2048, so this holds only when all six defaultable
        // fields were read. Example: with md5 absent the mask is -2109, bit 0 stays set and the
        // reflective path runs.
        if (mask == -2_110) {
            // Required fields still need null checks, since the mask does not track them; the
            // version cast holds because bit 11 clears only after a non-null read.
            return RegisterLyricsRequest(
                    md5 = md5,
                    registerFirstName = registerFirstName ?: throw
                    Util.missingProperty("registerFirstName", "registerFirstName", reader),
                    registerFirstEmail = registerFirstEmail,
                    registerFirstUrl = registerFirstUrl,
                    registerFirstPhoneNumber = registerFirstPhoneNumber,
                    registerFirstComment = registerFirstComment,
                    title = title ?: throw
                    Util.missingProperty("title", "title", reader),
                    artist = artist ?: throw
                    Util.missingProperty("artist", "artist", reader),
                    album = album ?: throw
                    Util.missingProperty("album", "album", reader),
                    lyric = lyric ?: throw
                    Util.missingProperty("lyric", "lyric", reader),
                    playtime = playtime ?: throw
                    Util.missingProperty("playtime", "playtime", reader),
                    version = version as String
            )
        }
        // Parameter types follow the synthetic defaults constructor: twelve fields in order,
        // playtime as primitive long, then the Int mask and the DefaultConstructorMarker.
        val localConstructor: Constructor<RegisterLyricsRequest> = this.constructorCache ?:
        RegisterLyricsRequest::class.java.getDeclaredConstructor(String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, String::class.java, String::class.java, String::class.java,
                String::class.java, Long::class.javaPrimitiveType, String::class.java,
                Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            this.constructorCache = it
        }
        // Set bits in mask tell the constructor which parameters take their defaults; the trailing
        // null fills the marker slot.
        return localConstructor.newInstance(
                md5,
                registerFirstName ?: throw
                        Util.missingProperty("registerFirstName", "registerFirstName", reader),
                registerFirstEmail,
                registerFirstUrl,
                registerFirstPhoneNumber,
                registerFirstComment,
                title ?: throw
                        Util.missingProperty("title", "title", reader),
                artist ?: throw
                        Util.missingProperty("artist", "artist", reader),
                album ?: throw
                        Util.missingProperty("album", "album", reader),
                lyric ?: throw
                        Util.missingProperty("lyric", "lyric", reader),
                playtime ?: throw
                        Util.missingProperty("playtime", "playtime", reader),
                version,
                mask,
                null
        )
    }

    /**
     * Fields are written in options order; whether null fields appear in the output depends on the
     * writer's serializeNulls setting.
     */
    override fun toJson(writer: JsonWriter, value: RegisterLyricsRequest?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("md5")
        nullableStringAdapter.toJson(writer, value.md5)
        writer.name("registerFirstName")
        stringAdapter.toJson(writer, value.registerFirstName)
        writer.name("registerFirstEmail")
        nullableStringAdapter.toJson(writer, value.registerFirstEmail)
        writer.name("registerFirstUrl")
        nullableStringAdapter.toJson(writer, value.registerFirstUrl)
        writer.name("registerFirstPhoneNumber")
        nullableStringAdapter.toJson(writer, value.registerFirstPhoneNumber)
        writer.name("registerFirstComment")
        nullableStringAdapter.toJson(writer, value.registerFirstComment)
        writer.name("title")
        stringAdapter.toJson(writer, value.title)
        writer.name("artist")
        stringAdapter.toJson(writer, value.artist)
        writer.name("album")
        stringAdapter.toJson(writer, value.album)
        writer.name("lyric")
        stringAdapter.toJson(writer, value.lyric)
        writer.name("playtime")
        longAdapter.toJson(writer, value.playtime)
        writer.name("version")
        stringAdapter.toJson(writer, value.version)
        writer.endObject()
    }

    override fun toString(): String {
        return buildString(43) {
            append("GeneratedJsonAdapter(")
            append("RegisterLyricsRequest")
            append(')')
        }
    }
}
