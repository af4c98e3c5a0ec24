/*
 * Sends a blocking JSON POST over HttpURLConnection and returns the status code and body. HTTP
 * error statuses come back as a normal HttpResponse. Every exception raised here is rethrown as
 * NetworkException, and the connection is disconnected in every case.
 */
package com.dorvira.splunk.internal.data.api

import com.dorvira.splunk.internal.domain.NetworkException
import com.dorvira.splunk.internal.util.LogConfig
import com.dorvira.splunk.internal.util.LogLevel
import com.dorvira.splunk.internal.util.Logger
import java.io.BufferedReader
import java.io.InputStream
import java.io.InputStreamReader
import java.net.HttpURLConnection
import java.net.URL

internal object HttpPostClient {

    fun post(
        url: String,
        headers: Map<String, String>,
        body: String,
    ): HttpResponse {
        var connection: HttpURLConnection? = null
        try {
            if (LogConfig.isEnabled) {
                // Header values are left out because they carry the access token
                Logger.log(
                    LogLevel.DEBUG,
                    """
                HTTP POST: $url
                Headers: ${headers.keys}
                Body: $body
                """.trimIndent(),
                    null
                )
            }

            val urlObj = URL(url)
            connection = urlObj.openConnection() as HttpURLConnection
            connection.apply {
                requestMethod = "POST"
                doOutput = true
                doInput = true
                // Sixty seconds each for connecting and for reading.
                connectTimeout = 60000
                readTimeout = 60000
                setRequestProperty("Content-Type", "application/json; charset=UTF-8")
            }

            // These are set after Content-Type, so a caller header with the same name replaces it.
            headers.forEach { (key, value) ->
                connection.setRequestProperty(key, value)
            }

            // 요청 본문 전송
            connection.outputStream.use { outputStream ->
                outputStream.write(body.toByteArray(Charsets.UTF_8))
                outputStream.flush()
            }

            val responseCode = connection.responseCode
            val responseBody = runCatching {
                readBody(connection.inputStream)
            }.getOrElse {
                connection.errorStream?.let { errorStream ->
                    readBody(errorStream)
                } ?: ""
            }

            if (LogConfig.isEnabled) {
                Logger.log(LogLevel.DEBUG, "HTTP Response: $responseCode, Response Body: $responseBody", null)
            }
            return HttpResponse(responseBody, responseCode)
        } catch (e: Exception) {
            // This also wraps a malformed URL and read failures.
            throw NetworkException("HTTP request failed: ${e.message}", e)
        } finally {
            connection?.disconnect()
        }
    }

    private fun readBody(inputStream: InputStream): String {
        // Reads the whole stream as UTF-8; use closes the reader and the stream.
        val reader = BufferedReader(InputStreamReader(inputStream, Charsets.UTF_8), 8192)
        return reader.use { text ->
            text.readText()
        }
    }
}
