/*
 * Wraps the ad server's JSON-over-HTTP calls. Each public method builds a path or a JSON body,
 * sends it through request to the current base URL and parses the reply with org.json. Calls block
 * on network I/O. A non-2xx status throws ApiException, and a malformed reply throws
 * JSONException.
 */
package com.zenvitec.buzzad.benefit.core.network

import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.ad.AdRevenueType
import com.zenvitec.buzzad.benefit.core.models.Ad
import com.zenvitec.buzzad.benefit.core.models.Creative
import com.zenvitec.buzzad.benefit.presentation.nativead.NativeAd
import org.json.JSONArray
import org.json.JSONObject
import java.net.HttpURLConnection
import java.net.URL
import java.net.URLEncoder

/** The ad server's calls: the ads/articles of a unit, the reward of an ad, events and points. */
object BuzzAdApi {
    class Item(
        val id: String, val title: String, val description: String, val iconUrl: String?,
        val callToAction: String?, val reward: Int, val landingUrl: String?, val creative: Creative?,
        val participated: Boolean, val revenueType: AdRevenueType? = null,
    )

    /**
     * Items become NativeAds of the unit, with empty impression and click-beacon lists and the
     * participated flag carried over.
     */
    fun loadAds(unitId: String, userId: String?, amount: Int): List<NativeAd> =
        loadItems("ads", unitId, userId, amount).map {
            NativeAd(unitId, Ad(it.id, it.title, it.description, it.iconUrl, it.callToAction, it.reward, it.landingUrl, it.creative, it.revenueType))
                .apply { isParticipated = it.participated }
        }

    fun loadItems(kind: String, unitId: String, userId: String?, amount: Int): List<Item> {
        // For example, kind ads, unit u1, no user and amount 3 give GET
        // /ads?unit_id=u1&user_id=&amount=3. A null user is sent as empty, and the reply must be a
        // JSON array.
        val array = JSONArray(request("GET", "/$kind?unit_id=${enc(unitId)}&user_id=${enc(userId ?: "")}&amount=$amount", null))
        return (0 until array.length()).map { toItem(array.getJSONObject(it)) }
    }

    /** Asks the reward of an ad for the user; the server answers the reward given and the user's total. */
    fun requestReward(unitId: String, userId: String?, adId: String): JSONObject {
        // A null user id is sent as an empty string, as in every call here.
        val body = JSONObject().put("unit_id", unitId).put("user_id", userId ?: "").put("ad_id", adId)
        return JSONObject(request("POST", "/rewards", body.toString()))
    }

    /** Sends an event of the unit, with its attributes, to the server's event log. */
    fun sendEvent(unitId: String, userId: String?, type: String, name: String, attributes: Map<String, Any>) {
        val body = JSONObject().put("unit_id", unitId).put("user_id", userId ?: "").put("type", type).put("name", name)
            .put("attributes", JSONObject(attributes))
        // The reply body is read, which confirms success, and is then dropped.
        request("POST", "/events", body.toString())
    }

    /** The app's point settings: how many points the user needs to redeem them. */
    fun loadPointConfig(): JSONObject = JSONObject(request("GET", "/points/config", null))

    /** The points the user holds. */
    fun loadPointBalance(userId: String?): Int =
        JSONObject(request("GET", "/points/balance?user_id=${enc(userId ?: "")}", null)).getInt("balance")

    /** The hours (0-23) the app's push may come at. */
    fun loadPushHours(appId: String): List<Int> {
        val hours = JSONObject(request("GET", "/push/hours?app_id=${enc(appId)}", null)).getJSONArray("hours")
        // Hours are returned as the server gives them, in its order, without range checks.
        return (0 until hours.length()).map { hours.getInt(it) }
    }

    private fun toItem(o: JSONObject): Item {
        val creative = o.optJSONObject("creative")?.let {
            // A missing type means IMAGE; an unknown type name makes valueOf throw
            // IllegalArgumentException.
            Creative(Creative.Type.valueOf(it.optString("type", "IMAGE")), it.optString("url", null), it.optString("click_url", null))
        }
        // Only id is required, since getString throws without it. Missing text fields become
        // empty, reward becomes 0 and participated becomes false. An absent or unknown
        // revenue_type gives null.
        return Item(
            o.getString("id"), o.optString("title"), o.optString("description"), o.optString("icon_url", null),
            o.optString("call_to_action", null), o.optInt("reward"), o.optString("landing_url", null), creative,
            o.optBoolean("participated"), AdRevenueType.values().firstOrNull { it.name == o.optString("revenue_type") },
        )
    }

    /**
     * Form encoding, so a space becomes + and & becomes %26.
     */
    private fun enc(s: String) = URLEncoder.encode(s, "UTF-8")

    private fun request(method: String, path: String, body: String?): String {
        val connection = URL(BuzzAdBenefit.baseUrl() + path).openConnection() as HttpURLConnection
        try {
            connection.requestMethod = method
            if (body != null) {
                connection.doOutput = true
                connection.setRequestProperty("Content-Type", "application/json")
                connection.outputStream.use { it.write(body.toByteArray()) }
            }
            // For example, a 404 Not Found reply throws an HTTP_ERROR ApiException with the
            // message "404 Not Found".
            if (connection.responseCode !in 200..299) throw ApiException(connection.responseCode, connection.responseMessage)
            return connection.inputStream.bufferedReader().use { it.readText() }
        } finally {
            // Runs on success and on any throw, so no connection stays open.
            connection.disconnect()
        }
    }
}
