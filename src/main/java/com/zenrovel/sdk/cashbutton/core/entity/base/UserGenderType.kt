/*
 * A user's gender, with the letter code ReqUserLink sends for it.
 */
package com.zenrovel.sdk.cashbutton.core.entity.base

enum class UserGenderType(val value: String) {
    NONE(""),
    MALE("M"),
    FEMALE("F")
}
