/*
 * Converts MaliciousWords to and from a JSON object with Moshi. Reading matches each key against a
 * fixed options table and passes the value to an Int or List<String> adapter taken from the Moshi
 * instance. The object is built only after the closing brace. Writing emits both keys in a fixed
 * order.
 */
package com.dorvira.alsong.domain.lyric

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

@OptIn(ExperimentalStdlibApi::class)
class MaliciousWordsJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<MaliciousWords>() {
  /**
   * The position in this table is what selectName returns: 0 for asterisk_count and 1 for
   * malicious_words.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("asterisk_count",
      "malicious_words")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "asteriskCount")

  private val listAdapter: JsonAdapter<List<String>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(),
      "maliciousWords")

  override fun fromJson(reader: JsonReader): MaliciousWords {
    var asteriskCount: Int? = null
    var maliciousWords: List<String>? = null
    reader.beginObject()
    // If a key appears twice, the later value overwrites the earlier one.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          asteriskCount = intAdapter.fromJson(reader)
          // A key that is present with a JSON null value fails here with unexpectedNull. An absent
          // key fails below with missingProperty instead.
          if (asteriskCount == null) {
            throw Util.unexpectedNull("asteriskCount", "asterisk_count", reader)
          }
        }
        1 -> {
          maliciousWords = listAdapter.fromJson(reader)
          if (maliciousWords == null) {
            throw Util.unexpectedNull("maliciousWords", "malicious_words", reader)
          }
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // Both fields are required: for example, {"asterisk_count": 3} with no word list throws
    // missingProperty for maliciousWords.
    return MaliciousWords(
        asteriskCount = asteriskCount ?: throw Util.missingProperty("asteriskCount",
            "asterisk_count", reader),
        maliciousWords = maliciousWords ?: throw Util.missingProperty("maliciousWords",
            "malicious_words", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: MaliciousWords?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("asterisk_count")
    intAdapter.toJson(writer, value_.asteriskCount)
    writer.name("malicious_words")
    listAdapter.toJson(writer, value_.maliciousWords)
    writer.endObject()
  }

  override fun toString(): String = buildString(36) {
      append("GeneratedJsonAdapter(").append("MaliciousWords").append(')')
    }
}
