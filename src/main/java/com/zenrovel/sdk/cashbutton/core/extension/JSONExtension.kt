package com.zenrovel.sdk.cashbutton.core.extension

import org.json.JSONObject

/** the named value as text; null when the object has no such value */
fun JSONObject.toStringValue(name: String): String? = if (has(name) && !isNull(name)) optString(name) else null

/** runs [action] on each object of the array, in order */
fun org.json.JSONArray.until(action: (JSONObject) -> Unit) {
    for (index in 0 until length()) {
        action(getJSONObject(index))
    }
}
