/*
 * Reads and writes VersionInfo as a JSON object whose only recognised key, version_android, holds
 * an UpdateVersion. Parsing that nested object is handed to the UpdateVersion adapter from Moshi,
 * so its required-field checks apply here too. Other keys are skipped, and output always holds
 * just the one key.
 */
package com.dorvira.alsong.api.cdn

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class VersionInfoJsonAdapter(moshi: Moshi) : JsonAdapter<VersionInfo>() {
    private val options = JsonReader.Options.of("version_android")

    /**
     * This adapter is looked up when the object is built, so Moshi must be able to supply an
     * UpdateVersion adapter at that point.
     */
    private val updateVersionAdapter: JsonAdapter<UpdateVersion> = moshi.adapter(UpdateVersion::class.java, emptySet(), "updateVersion")

    override fun toString(): String = buildString(33) {
        append("GeneratedJsonAdapter(").append("VersionInfo").append(')')
    }

    override fun fromJson(reader: JsonReader): VersionInfo {
        var updateVersion: UpdateVersion? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                // Errors give the Kotlin property name, updateVersion, followed by the JSON key,
                // version_android.
                0 -> updateVersion = updateVersionAdapter.fromJson(reader)
                    ?: throw Util.unexpectedNull("updateVersion", "version_android", reader)
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // If version_android never appeared, this throws even though the outer object itself was
        // well formed.
        return VersionInfo(
            updateVersion = updateVersion ?: throw Util.missingProperty("updateVersion", "version_android", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: VersionInfo?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("version_android")
        updateVersionAdapter.toJson(writer, value_.updateVersion)
        writer.endObject()
    }
}
