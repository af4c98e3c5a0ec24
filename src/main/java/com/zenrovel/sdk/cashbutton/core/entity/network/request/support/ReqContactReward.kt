/*
 * Builds the JSON body of an inquiry about a missing reward, tied to an ad and the user's contact
 * details.
 */
package com.zenrovel.sdk.cashbutton.core.entity.network.request.support

import org.json.JSONObject

/** an inquiry about a reward that did not arrive */
class ReqContactReward(
    val adid: String,
    val advertiseID: String,
    val title: String,
    val content: String,
    val contactID: String?,
    val state: Int,
    val phoneNumber: String,
    val name: String,
) {
    /**
     * A null contactID is written as JSON null, so that key is always present.
     */
    fun toJson(): JSONObject = JSONObject()
        .put("adid", adid)
        .put("advertiseID", advertiseID)
        .put("title", title)
        .put("content", content)
        .put("contactID", contactID ?: JSONObject.NULL)
        .put("state", state)
        .put("phoneNumber", phoneNumber)
        .put("name", name)
}
