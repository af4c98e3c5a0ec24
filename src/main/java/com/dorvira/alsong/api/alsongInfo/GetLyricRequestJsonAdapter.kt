/*
 * Reads and writes GetLyricRequest while keeping the Kotlin defaults of its four optional
 * parameters. fromJson records in mask0 which of those parameters appeared. If all of them
 * appeared, it calls the normal constructor. Otherwise it reflectively calls the defaults
 * constructor and passes the mask, so the absent ones take their defaults. The constructor it
 * finds is cached in constructorRef. toJson writes all five fields in declaration order.
 */
package com.dorvira.alsong.api.alsongInfo

import java.lang.reflect.Constructor
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

@Suppress(
  "DEPRECATION",
  "UNCHECKED_CAST",
  "ArrayInDataClass",
  "RedundantExplicitType",
  "LocalVariableName",
  "RedundantVisibilityModifier"
)
public class GetLyricRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<GetLyricRequest>() {
  public override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("GetLyricRequest").append(')') }

  private val options: JsonReader.Options =
      JsonReader.Options.of("title", "artist", "playtime", "page", "rowsPerPage")

  /**
   * Shared by title, artist and playtime: a JSON null comes back as null and is kept, because
   * those properties are nullable.
   */
  private val stringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
      "title")

  private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.javaPrimitiveType, emptySet(),
      "page")

  private val nullableIntAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
      emptySet(), "rowsPerPage")

  /**
   * Volatile so a constructor stored by one thread is visible to others; the reflective lookup
   * runs only while this is still null.
   */
  @kotlin.jvm.Volatile
  private var constructorRef: Constructor<GetLyricRequest>? = null

  public override fun fromJson(reader: JsonReader): GetLyricRequest = with(reader) {
    var title: String? = null
    var artist: String? = null
    var playtime: String? = null
    var page: Int? = null
    var rowsPerPage: Int? = null
    // Starts with every bit set. Bits 0, 1, 2 and 4 are cleared as title, artist, playtime and
    // rowsPerPage are read. Bit 3 belongs to page, which has no default, so it is never cleared.
    var mask0 = -1

    beginObject()
    while (hasNext()) {
      when (selectName(options)) {
        0 -> {
            title = stringAdapter.fromJson(this)
            mask0 = mask0 and (0x00000001.inv())
        }
        1 -> {
            artist = stringAdapter.fromJson(this)
            mask0 = mask0 and (0x00000002.inv())
        }
        2 -> {
            playtime = stringAdapter.fromJson(this)
            mask0 = mask0 and (0x00000004.inv())
        }
        3 -> {
            page = intAdapter.fromJson(this) ?: throw Util.unexpectedNull("page", "page", this)
        }
        4 -> {
            rowsPerPage = nullableIntAdapter.fromJson(this)
            mask0 = mask0 and (0x00000010.inv())
        }
        -1 -> {
          // Unknown name, skip it.
          skipName()
          skipValue()
        }
      }
    }
    endObject()
    // 0xffffffe8 is -1 with bits 0, 1, 2 and 4 cleared. For example, a body with only page and
    // title leaves mask0 at 0xfffffffe, so the else branch runs and the still-set bits make
    // artist, playtime and rowsPerPage use their defaults.
    if (mask0 == 0xffffffe8.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      GetLyricRequest(
          title = title,
          artist = artist,
          playtime = playtime,
          page = page ?: throw Util.missingProperty("page", "page", this),
          rowsPerPage = rowsPerPage
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor.
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<GetLyricRequest> = this@GetLyricRequestJsonAdapter.constructorRef ?:
          GetLyricRequest::class.java.getDeclaredConstructor(String::class.java, String::class.java,
          String::class.java, Int::class.javaPrimitiveType, Int::class.javaObjectType,
          Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
          this@GetLyricRequestJsonAdapter.constructorRef = it }
      // The arguments follow the parameter types above: three strings, page as a primitive,
      // rowsPerPage boxed, then the mask and null for the marker. page is still required on this
      // path.
      localConstructor.newInstance(
          /* p0 = */ title,
          /* p1 = */ artist,
          /* p2 = */ playtime,
          /* p3 = */ page ?: throw Util.missingProperty("page", "page", this),
          /* p4 = */ rowsPerPage,
          /* p5 = */ mask0,
          /* p6 = */ null
      )
    }
  }

  public override fun toJson(writer: JsonWriter, value_: GetLyricRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("title")
    stringAdapter.toJson(writer, value_.title)
    writer.name("artist")
    stringAdapter.toJson(writer, value_.artist)
    writer.name("playtime")
    stringAdapter.toJson(writer, value_.playtime)
    writer.name("page")
    intAdapter.toJson(writer, value_.page)
    writer.name("rowsPerPage")
    // Whether a null rowsPerPage or title is written as null or left out depends on the writer's
    // serializeNulls setting.
    nullableIntAdapter.toJson(writer, value_.rowsPerPage)
    writer.endObject()
  }
}
