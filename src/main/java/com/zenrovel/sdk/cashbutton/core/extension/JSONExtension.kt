package com.zenrovel.sdk.cashbutton.core.extension

import org.json.JSONObject

/** the named value as text; null when the object has no such value */
fun JSONObject.toStringValue(name: String): String? = if (has(name) && !isNull(name)) optString(name) else null
