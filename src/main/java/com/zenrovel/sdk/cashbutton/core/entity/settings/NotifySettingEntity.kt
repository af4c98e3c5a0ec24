package com.zenrovel.sdk.cashbutton.core.entity.settings

/** the device's notification state as the cash box needs it: the box opens only while notifications reach the user */
class NotifySettingEntity(val usableCashbox: Boolean)
