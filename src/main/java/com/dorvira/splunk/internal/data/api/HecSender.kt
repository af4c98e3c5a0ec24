/*
 * Posts an already serialized body to the HEC endpoint with a "Splunk <token>" Authorization
 * header. Any non-2xx status becomes HttpStatusException carrying the response body and code.
 */
package com.dorvira.splunk.internal.data.api

import com.dorvira.splunk.internal.domain.HttpStatusException

internal class HecSender(
    private val hecEndpoint: String,
    private val hecToken: String,
) {
    suspend fun send(body: String) {
        val headers = mapOf(
            "Authorization" to "Splunk $hecToken"
        )

        val response = HttpPostClient.post(
            url = hecEndpoint,
            headers = headers,
            body = body
        )

        // 299 passes, 300 throws.
        if (response.statusCode !in 200..299) {
            throw HttpStatusException(
                message = response.body,
                code = response.statusCode
            )
        }
    }
}
