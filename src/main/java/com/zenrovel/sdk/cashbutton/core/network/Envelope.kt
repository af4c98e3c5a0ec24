/*
 * Runs requests one at a time, in the order they come, on a single background thread, and posts
 * each outcome to the main thread as one Runnable. A 401 or 403 also broadcasts through Flower
 * before onFailure. Any thrown exception, including one from the parser or from unreadable JSON,
 * becomes a NETWORK failure.
 */
package com.zenrovel.sdk.cashbutton.core.network

import android.os.Handler
import android.os.Looper
import com.zenrovel.sdk.cashbutton.CashButtonConfig
import com.zenrovel.sdk.cashbutton.core.entity.settings.InspectionSetting
import com.zenrovel.sdk.cashbutton.core.flow.Flower
import com.zenrovel.sdk.cashbutton.core.platform.LogTracer
import com.zenrovel.sdk.cashbutton.core.repository.local.PrefRepository
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.util.concurrent.Executors

/**
 * The SDK's calls to its rewards server: JSON in and out, the app's id/secret and the user's
 * access token in the headers, the answer handed to the callback on the main thread.
 * An answer is `{"result": {...}}`, or `{"error": {"code": ..., "message": ...}}` with an HTTP error status.
 * A 503 answer puts the SDK under inspection (its message the notice); a later answer that succeeds ends it.
 */
object Envelope {
    enum class FailureType { NETWORK, SERVER, UNAUTHORIZED, FORBIDDEN, INSPECTION }

    /** the server's base URL: a setting, this machine by default */
    val baseUrl: String
        get() = System.getProperty("zenrovel.cashbutton.url", "http://127.0.0.1:18085")

    /**
     * A single thread keeps requests in order, so one slow call holds up those behind it for as
     * long as its 10-second connect and read timeouts allow.
     */
    private val executor = Executors.newSingleThreadExecutor()
    private val mainHandler = Handler(Looper.getMainLooper())

    fun <T> request(
        method: String,
        path: String,
        body: JSONObject?,
        parser: (JSONObject) -> T,
        callback: IEnvelopeCallback<T>
    ) {
        executor.execute {
            var opened: HttpURLConnection? = null
            // Each branch builds a Runnable and does not call back here, so callbacks never run on
            // the executor thread, and exactly one Runnable is posted per request.
            val outcome: Runnable = try {
                val connection = (URL(baseUrl + path).openConnection() as HttpURLConnection).also { opened = it }
                connection.requestMethod = method
                connection.connectTimeout = 10_000
                connection.readTimeout = 10_000
                connection.setRequestProperty("Content-Type", "application/json")
                connection.setRequestProperty("X-App-Id", CashButtonConfig.appID)
                connection.setRequestProperty("X-App-Secret", CashButtonConfig.appSecret)
                // The Authorization header is left out while no token is stored, as happens before
                // FlowLogin has a guest account.
                PrefRepository.Account.accessToken.takeIf { it.isNotEmpty() }?.let {
                    connection.setRequestProperty("Authorization", "Bearer $it")
                }
                if (body != null) {
                    connection.doOutput = true
                    connection.outputStream.use { it.write(body.toString().toByteArray()) }
                }
                val status = connection.responseCode
                // An error status reads errorStream, which may be null and gives an empty body: a
                // 500 with no body becomes a SERVER failure with an empty code and message,
                // because parsing "" fails inside runCatching.
                val stream = if (status < 400) connection.inputStream else connection.errorStream
                val raw = stream?.bufferedReader()?.use { it.readText() } ?: ""
                connection.disconnect()
                if (status < 400) {
                    // A missing result object is parsed as an empty one, so the parser still runs
                    // on a 2xx answer that has none.
                    val result = parser(JSONObject(raw).optJSONObject("result") ?: JSONObject())
                    Runnable {
                        CashButtonConfig.updateInspectingStatus(false, null)
                        callback.onSuccess(result)
                    }
                } else {
                    val error = runCatching { JSONObject(raw).optJSONObject("error") }.getOrNull()
                    val type = when (status) {
                        401 -> FailureType.UNAUTHORIZED
                        403 -> FailureType.FORBIDDEN
                        503 -> FailureType.INSPECTION
                        else -> FailureType.SERVER
                    }
                    val failure = EnvelopeFailure(type, error?.optString("code") ?: "", error?.optString("message") ?: "", raw)
                    Runnable {
                        when (type) {
                            FailureType.UNAUTHORIZED -> Flower.unauthorized()
                            FailureType.FORBIDDEN -> Flower.forbidden()
                            // The inspection notice carries only the server's message, with no
                            // period and no link.
                            FailureType.INSPECTION -> CashButtonConfig.updateInspectingStatus(true, InspectionSetting(null, null, failure.serverMessage, ""))
                            else -> {}
                        }
                        callback.onFailure(failure)
                    }
                }
            } catch (e: Exception) {
                // opened is set as soon as the connection exists, so a failure while writing or
                // reading still disconnects it.
                opened?.disconnect()
                LogTracer.e { "Envelope -> $method $path -> ${e.message}" }
                val failure = EnvelopeFailure(FailureType.NETWORK, rawValue = e.toString())
                Runnable { callback.onFailure(failure) }
            }
            mainHandler.post(outcome)
        }
    }
}
