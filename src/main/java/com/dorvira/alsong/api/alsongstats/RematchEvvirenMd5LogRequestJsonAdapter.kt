/*
 * Converts RematchEvvirenMd5LogRequest to and from a JSON object with keys md5, newEvvirenID and
 * prevEvvirenID. Reading walks the object once and matches each key against a prebuilt options
 * table. Each value goes to a shared String or Int adapter. Both IDs are required, while md5 may
 * be absent or null. Writing emits the three keys in fixed order.
 */
package com.dorvira.alsong.api.alsongstats

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class RematchEvvirenMd5LogRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RematchEvvirenMd5LogRequest>() {
  /**
   * Key order sets the indices selectName returns: 0 for md5, 1 for newEvvirenID, 2 for
   * prevEvvirenID, so reordering it breaks the when branches.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("md5", "newEvvirenID",
      "prevEvvirenID")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "md5")

  /**
   * One Int adapter reads and writes both newEvvirenId and prevEvvirenId.
   */
  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(),
      "newEvvirenId")

  override fun fromJson(reader: JsonReader): RematchEvvirenMd5LogRequest {
    reader.beginObject()
    var md5: String? = null
    var newEvvirenId: Int? = null
    var prevEvvirenId: Int? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // Whatever the String adapter returns is stored unchecked, so md5 stays null if absent or
        // read as null.
        0 -> md5 = stringAdapter.fromJson(reader)
        1 -> newEvvirenId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("newEvvirenId",
            "newEvvirenID", reader)
        2 -> prevEvvirenId = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("prevEvvirenId",
            "prevEvvirenID", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // A key that never appeared leaves its local null and throws missingProperty here, after the
    // whole object is consumed; a repeated key keeps its last value.
    return RematchEvvirenMd5LogRequest(
        md5 = md5,
        newEvvirenId = newEvvirenId ?: throw Util.missingProperty("newEvvirenId", "newEvvirenID",
            reader),
        prevEvvirenId = prevEvvirenId ?: throw Util.missingProperty("prevEvvirenId", "prevEvvirenID",
            reader)
    )
  }

  /**
   * Throws for a null value instead of writing JSON null; callers wanting that must wrap the
   * adapter with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: RematchEvvirenMd5LogRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("md5")
    stringAdapter.toJson(writer, value.md5)
    writer.name("newEvvirenID")
    intAdapter.toJson(writer, value.newEvvirenId)
    writer.name("prevEvvirenID")
    intAdapter.toJson(writer, value.prevEvvirenId)
    writer.endObject()
  }

  override fun toString(): String = buildString(48) {
      append("GeneratedJsonAdapter(").append("RematchMurekaMd5LogRequest").append(')')
    }
}
