package com.zenrovel.sdk.cashbutton.core.entity.network.response.advertising

import org.json.JSONObject

/** whether the user may open the external offerwall, and its list (as the server hands it) */
class ResExternal(json: JSONObject) {
    val useExternal: Boolean = json.optBoolean("useExternal")
    val dataString: String? = json.optJSONArray("outList")?.toString()
}
