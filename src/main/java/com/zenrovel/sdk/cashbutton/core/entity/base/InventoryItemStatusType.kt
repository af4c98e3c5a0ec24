package com.zenrovel.sdk.cashbutton.core.entity.base

/** where an inventory item stands: new, its barcode checked, used, or expired */
enum class InventoryItemStatusType {
    NONE,
    CHECKED,
    USED,
    EXPIRED;

    companion object {
        fun of(name: String) = values().firstOrNull { it.name == name } ?: NONE
    }
}
