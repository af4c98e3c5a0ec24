/*
 * Converts TodayRankingRequest to and from JSON with Moshi and treats both members as required.
 * fromJson reads keys into nullable locals and throws on an explicit JSON null; after the object
 * ends, it throws for any key that never appeared. toJson writes date and then md5s.
 */
package com.dorvira.alsong.api.alsongInfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class TodayRankingRequestJsonAdapter(
    moshi: Moshi
) : JsonAdapter<TodayRankingRequest>() {

    private val options: JsonReader.Options = JsonReader.Options.of(
        "date",
        "md5s"
    )

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(
        String::class.java,
        emptySet(),
        "date"
    )

    /**
     * The parameterized type makes Moshi resolve an adapter for List<String> rather than for a raw
     * List.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> = moshi.adapter(
        Types.newParameterizedType(List::class.java, String::class.java),
        emptySet(),
        "md5s"
    )

    override fun fromJson(
        reader: JsonReader
    ): TodayRankingRequest {
        reader.beginObject()

        var date: String? = null
        var md5s: List<String>? = null

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    // A key that is present but null fails at once through unexpectedNull, which
                    // names both the property and the JSON key.
                    date = stringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("date", "date", reader)
                }

                1 -> {
                    md5s = listOfStringAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("md5s", "md5s", reader)
                }

                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // A missing key can only be detected once the whole object is read: for {"date":"x"}, md5s
        // is still null here, so missingProperty is thrown for md5s.
        return TodayRankingRequest(
            date = date ?: throw Util.missingProperty(
                "date",
                "date",
                reader
            ),
            md5s = md5s ?: throw Util.missingProperty(
                "md5s",
                "md5s",
                reader
            )
        )
    }

    override fun toJson(
        writer: JsonWriter,
        value: TodayRankingRequest?
    ) {
        // A null top-level value is refused; nullSafe() must wrap this adapter to write null.
        if (value == null) throw NullPointerException(
            "value_ was null! Wrap in .nullSafe() to write nullable values."
        )
        writer.beginObject()
        writer.name("date")
        stringAdapter.toJson(writer, value.date)

        writer.name("md5s")
        listOfStringAdapter.toJson(writer, value.md5s)

        writer.endObject()
    }

    override fun toString(): String {
        // 41 is the length of the built string: 21 + 19 + 1.
        return buildString(41) {
            append("GeneratedJsonAdapter(")
            append("TodayRankingRequest")
            append(')')
        }
    }
}
