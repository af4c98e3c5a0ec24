package com.dorvira.splunk.internal.data.api

import kotlinx.serialization.Contextual
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
internal data class EventRequest(
    @SerialName("event")
    val eventProperties: Map<String, @Contextual Any?>,
    val source: String,
    @SerialName("sourcetype")
    val sourceType: String,
    @SerialName("time")
    val timeInMillis: Long
)
