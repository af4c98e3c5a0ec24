/*
 * Converts ProductAcknowledgeRequest to and from a JSON object whose keys packageName, productId
 * and purchaseToken all hold strings. fromJson reads the keys in any order through an options
 * table and one shared String adapter, and it skips unknown keys. It rejects an explicit null at
 * once and a missing key once the object ends. toJson writes the three keys in fixed order and
 * refuses a null value.
 */
package com.dorvira.alsong.api.billing

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class ProductAcknowledgeRequestJsonAdapter(
  moshi: Moshi
) : JsonAdapter<ProductAcknowledgeRequest>() {
  /**
   * Indices 0, 1 and 2 returned by selectName follow this key order, and -1 marks a key not
   * listed.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("packageName", "productId",
      "purchaseToken")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "packageName")

  override fun fromJson(reader: JsonReader): ProductAcknowledgeRequest {
    reader.beginObject()
    var packageName: String? = null
    var productId: String? = null
    var purchaseToken: String? = null
    // Unknown keys need both skipName and skipValue so the reader is positioned at the next name
    // when the loop continues.
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> packageName = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("packageName", "packageName", reader)
        1 -> productId = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("productId", "productId", reader)
        2 -> purchaseToken = stringAdapter.fromJson(reader) ?:
            throw Util.unexpectedNull("purchaseToken", "purchaseToken", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return ProductAcknowledgeRequest(
        packageName = packageName ?: throw Util.missingProperty("packageName", "packageName",
            reader),
        productId = productId ?: throw Util.missingProperty("productId", "productId", reader),
        purchaseToken = purchaseToken ?: throw Util.missingProperty("purchaseToken",
            "purchaseToken", reader)
    )
  }

  /**
   * Throws for a null value instead of writing JSON null; callers wanting that must use
   * nullSafe().
   */
  override fun toJson(writer: JsonWriter, value: ProductAcknowledgeRequest?) {
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("packageName")
    stringAdapter.toJson(writer, value.packageName)
    writer.name("productId")
    stringAdapter.toJson(writer, value.productId)
    writer.name("purchaseToken")
    stringAdapter.toJson(writer, value.purchaseToken)
    writer.endObject()
  }

  /**
   * Capacity 47 is the exact length: 21 characters of prefix, 25 of class name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(47) {
      append("GeneratedJsonAdapter(").append("ProductAcknowledgeRequest").append(')')
    }
}
