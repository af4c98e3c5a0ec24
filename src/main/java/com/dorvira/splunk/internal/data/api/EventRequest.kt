/*
 * Defines the JSON body for one event sent to Splunk's HTTP Event Collector, using its field names
 * event, source, sourcetype and time.
 */
package com.dorvira.splunk.internal.data.api

import kotlinx.serialization.Contextual
import kotlinx.serialization.KSerializer
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.descriptors.PrimitiveKind
import kotlinx.serialization.descriptors.PrimitiveSerialDescriptor
import kotlinx.serialization.descriptors.SerialDescriptor
import kotlinx.serialization.encoding.Decoder
import kotlinx.serialization.encoding.Encoder

/**
 * HEC expects time in epoch seconds, so milliseconds are written as a fractional double: 1500 ms
 * becomes 1.5.
 */
private object MillisAsSecondsSerializer : KSerializer<Long> {
    override val descriptor: SerialDescriptor =
        PrimitiveSerialDescriptor("com.dorvira.splunk.internal.data.api.MillisAsSeconds", PrimitiveKind.DOUBLE)

    override fun serialize(encoder: Encoder, value: Long) = encoder.encodeDouble(value / 1000.0)

    /**
     * Reading multiplies back and truncates: 1.5 becomes 1500.
     */
    override fun deserialize(decoder: Decoder): Long = (decoder.decodeDouble() * 1000).toLong()
}

@Serializable
internal data class EventRequest(
    @SerialName("event")
    val eventProperties: Map<String, @Contextual Any?>,
    val source: String,
    @SerialName("sourcetype")
    val sourceType: String,
    @SerialName("time")
    @Serializable(with = MillisAsSecondsSerializer::class)
    val timeInMillis: Long
)
