/*
 * Converts GetLyricsByMd5ResponseForLegacyJson to and from JSON for Moshi without reflecting over
 * its properties. fromJson walks the object's keys once and matches each against options by index.
 * It keeps each value in a local and clears a bit in maskBits for each of the ten register_* keys
 * it sees. A missing or null required value throws. When all optional keys were seen the class is
 * built directly; otherwise a cached synthetic constructor gets the mask so Kotlin supplies the
 * defaults. toJson writes all eighteen keys in the same order as options.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import kotlin.jvm.internal.DefaultConstructorMarker

/**
 * GetLyricsByMd5ResponseForLegacyJson 용 Moshi 어댑터
 */
class GetLyricsByMd5ResponseForLegacyJsonJsonAdapter(
    moshi: Moshi
) : JsonAdapter<GetLyricsByMd5ResponseForLegacyJson>() {

    // 옵션 이름들:
    // - info_id → lyricId
    // - regist_date → registDate
    // - title, artist
    // - album_name → album
    // - count_good, count_bad
    // - lyric
    // - register_* 나머지 (이름/이메일/URL/폰/코멘트) + 해당 "_first_*"
    private val options: JsonReader.Options = JsonReader.Options.of(
        "info_id",
        "regist_date",
        "title",
        "artist",
        "album_name",
        "count_good",
        "count_bad",
        "lyric",
        "register_first_name",
        "register_name",
        "register_first_email",
        "register_email",
        "register_first_url",
        "register_url",
        "register_first_phone",
        "register_phone",
        "register_first_comment",
        "register_comment",
    )

    /**
     * One adapter per value kind is shared by every property of that kind. This one serves
     * info_id, count_good and count_bad in both directions.
     */
    private val intAdapter: JsonAdapter<Int> =
        moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "lyricId")
    /**
     * Serves the five required string keys. Reading a JSON null through it yields null, which
     * fromJson turns into an unexpectedNull error.
     */
    private val stringAdapter: JsonAdapter<String> =
        moshi.adapter(String::class.java, emptySet(), "registDate")
    /**
     * Serves the ten register_* keys, where a JSON null is a legal value and is kept as null.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "registerFirstName")

    @Volatile
    private var constructorRef: Constructor<GetLyricsByMd5ResponseForLegacyJson>? = null

    /**
     * Expects the reader at the start of a JSON object, since beginObject throws otherwise. It
     * returns an instance or throws; it never returns null.
     */
    override fun fromJson(reader: JsonReader): GetLyricsByMd5ResponseForLegacyJson? {
        reader.beginObject()

        // Starts as -1 (all 32 bits set); each optional key seen clears its own bit, and the
        // result tells the synthetic constructor which parameters still need defaults.
        var maskBits = -1

        // Required values start as null so that a key never seen can be detected after the loop.
        // The Int ones are boxed for the same reason.
        var lyricId: Int? = null
        var registDate: String? = null
        var title: String? = null
        var artist: String? = null
        var album: String? = null
        var countGood: Int? = null
        var countBad: Int? = null
        var lyric: String? = null

        // 선택 필드들: nullable로 두고, 있으면 마스크 비트 제거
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

        // Keys may arrive in any order, and a repeated key overwrites the earlier value.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> { // unknown
                    // selectName leaves an unmatched name unread, so both the name and its value
                    // must be skipped to reach the next key.
                    reader.skipName()
                    reader.skipValue()
                }

                // An explicit JSON null for a required key fails here with unexpectedNull. An
                // absent key fails only after the loop, with missingProperty.
                0 -> lyricId = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lyricId", "info_id", reader)

                1 -> registDate = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("registDate", "regist_date", reader)

                2 -> title = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("title", "title", reader)

                3 -> artist = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("artist", "artist", reader)

                4 -> album = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("album", "album_name", reader)

                5 -> countGood = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("countGood", "count_good", reader)

                6 -> countBad = intAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("countBad", "count_bad", reader)

                7 -> lyric = stringAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("lyric", "lyric", reader)

                // Option index k clears bit k, which matches the parameter's position in the
                // constructor; index 8 clears 0x100. The bit is cleared even when the value is
                // null, so an explicit null is passed as given rather than defaulted, and both end
                // up null.
                8 -> { registerFirstName = nullableStringAdapter.fromJson(reader); maskBits = maskBits and 0x100.inv() }
                9 -> { registerName = nullableStringAdapter.fromJson(reader); maskBits = maskBits and 0x200.inv() }
                10 -> { registerFirstEmail = nullableStringAdapter.fromJson(reader); maskBits = maskBits and 0x400.inv() }
                11 -> { registerEmail = nullableStringAdapter.fromJson(reader); maskBits = maskBits and 0x800.inv() }
                12 -> { registerFirstUrl = nullableStringAdapter.fromJson(reader); maskBits = maskBits and 0x1000.inv() }
                13 -> { registerUrl = nullableStringAdapter.fromJson(reader); maskBits = maskBits and 0x2000.inv() }
                14 -> { registerFirstPhone = nullableStringAdapter.fromJson(reader); maskBits = maskBits and 0x4000.inv() }
                15 -> { registerPhone = nullableStringAdapter.fromJson(reader); maskBits = maskBits and 0x8000.inv() }
                16 -> { registerFirstComment = nullableStringAdapter.fromJson(reader); maskBits = maskBits and 0x10000.inv() }
                17 -> { registerComment = nullableStringAdapter.fromJson(reader); maskBits = maskBits and 0x20000.inv() }
            }
        }

        // After the object closes, the mask picks the path. Clearing bits 8 to 17 from 0xffffffff
        // leaves exactly 0xfffc00ff only when all ten optional keys appeared. For example, JSON
        // with only register_name clears 0x200 and gives 0xfffffdff, so the constructor branch
        // runs.
        reader.endObject()

        // 모든 선택 필드(비트 8~17)가 있었으면 마스크는 0xfffc00ff
        return if (maskBits == 0xfffc00ff.toInt()) {
            // 리플렉션 없이 정적으로 생성
            GetLyricsByMd5ResponseForLegacyJson(
                lyricId = lyricId ?: throw Util.missingProperty("lyricId", "info_id", reader),
                registDate = registDate ?: throw Util.missingProperty("registDate", "regist_date", reader),
                title = title ?: throw Util.missingProperty("title", "title", reader),
                artist = artist ?: throw Util.missingProperty("artist", "artist", reader),
                album = album ?: throw Util.missingProperty("album", "album_name", reader),
                countGood = countGood ?: throw Util.missingProperty("countGood", "count_good", reader),
                countBad = countBad ?: throw Util.missingProperty("countBad", "count_bad", reader),
                lyric = lyric ?: throw Util.missingProperty("lyric", "lyric", reader),
                registerFirstName = registerFirstName,
                registerName = registerName,
                registerFirstEmail = registerFirstEmail,
                registerEmail = registerEmail,
                registerFirstUrl = registerFirstUrl,
                registerUrl = registerUrl,
                registerFirstPhone = registerFirstPhone,
                registerPhone = registerPhone,
                registerFirstComment = registerFirstComment,
                registerComment = registerComment
            )
        } else {
            // 선택 필드가 일부 누락 → 기본값 인자 패턴으로 생성자 호출
            val ctor = constructorRef ?: GetLyricsByMd5ResponseForLegacyJson::class.java.getDeclaredConstructor(
                /* lyricId */ Int::class.javaPrimitiveType!!,
                String::class.java,   // registDate
                String::class.java,   // title
                String::class.java,   // artist
                String::class.java,   // album
                Int::class.javaPrimitiveType!!, // countGood
                Int::class.javaPrimitiveType!!, // countBad
                String::class.java,   // lyric
                String::class.java,   // registerFirstName
                String::class.java,   // registerName
                String::class.java,   // registerFirstEmail
                String::class.java,   // registerEmail
                String::class.java,   // registerFirstUrl
                String::class.java,   // registerUrl
                String::class.java,   // registerFirstPhone
                String::class.java,   // registerPhone
                String::class.java,   // registerFirstComment
                String::class.java,   // registerComment
                Int::class.javaPrimitiveType!!,                   // mask
                DefaultConstructorMarker::class.java              // marker
            ).also { constructorRef = it }

            // Arguments follow the declared parameter order, and the trailing null fills the
            // DefaultConstructorMarker slot. Required values are still checked here, so a missing
            // one throws before the constructor is invoked.
            ctor.newInstance(
                lyricId ?: throw Util.missingProperty("lyricId", "info_id", reader),
                registDate ?: throw Util.missingProperty("registDate", "regist_date", reader),
                title ?: throw Util.missingProperty("title", "title", reader),
                artist ?: throw Util.missingProperty("artist", "artist", reader),
                album ?: throw Util.missingProperty("album", "album_name", reader),
                countGood ?: throw Util.missingProperty("countGood", "count_good", reader),
                countBad ?: throw Util.missingProperty("countBad", "count_bad", reader),
                lyric ?: throw Util.missingProperty("lyric", "lyric", reader),
                registerFirstName,
                registerName,
                registerFirstEmail,
                registerEmail,
                registerFirstUrl,
                registerUrl,
                registerFirstPhone,
                registerPhone,
                registerFirstComment,
                registerComment,
                maskBits,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value: GetLyricsByMd5ResponseForLegacyJson?) {
        // Null is rejected rather than written. A caller that wants a JSON null wraps this adapter
        // with nullSafe().
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        // Keys are written in a fixed order that mirrors options. fromJson does not depend on
        // order, so this output reads back through the same adapter.
        writer.beginObject()

        // 필수 필드
        writer.name("info_id"); intAdapter.toJson(writer, value.lyricId)
        writer.name("regist_date"); stringAdapter.toJson(writer, value.registDate)
        writer.name("title"); stringAdapter.toJson(writer, value.title)
        writer.name("artist"); stringAdapter.toJson(writer, value.artist)
        writer.name("album_name"); stringAdapter.toJson(writer, value.album)
        writer.name("count_good"); intAdapter.toJson(writer, value.countGood)
        writer.name("count_bad"); intAdapter.toJson(writer, value.countBad)
        writer.name("lyric"); stringAdapter.toJson(writer, value.lyric)

        // 선택 필드
        writer.name("register_first_name"); nullableStringAdapter.toJson(writer, value.registerFirstName)
        // Optional values are written even when null. Whether a null key appears in the output
        // depends on the writer's serializeNulls setting.
        writer.name("register_name"); nullableStringAdapter.toJson(writer, value.registerName)
        writer.name("register_first_email"); nullableStringAdapter.toJson(writer, value.registerFirstEmail)
        writer.name("register_email"); nullableStringAdapter.toJson(writer, value.registerEmail)
        writer.name("register_first_url"); nullableStringAdapter.toJson(writer, value.registerFirstUrl)
        writer.name("register_url"); nullableStringAdapter.toJson(writer, value.registerUrl)
        writer.name("register_first_phone"); nullableStringAdapter.toJson(writer, value.registerFirstPhone)
        writer.name("register_phone"); nullableStringAdapter.toJson(writer, value.registerPhone)
        writer.name("register_first_comment"); nullableStringAdapter.toJson(writer, value.registerFirstComment)
        writer.name("register_comment"); nullableStringAdapter.toJson(writer, value.registerComment)

        writer.endObject()
    }

    /**
     * 57 is the exact length of the text built here: 21 characters for "GeneratedJsonAdapter(", 35
     * for the class name and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(57) {
        append("GeneratedJsonAdapter(").append("GetLyricsByMd5ResponseForLegacyJson").append(')')
    }
}
