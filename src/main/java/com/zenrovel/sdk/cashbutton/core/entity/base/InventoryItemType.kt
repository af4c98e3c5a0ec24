package com.zenrovel.sdk.cashbutton.core.entity.base

/** a row of the inventory: a section title or an item (a voucher with a barcode, or another item) */
enum class InventoryItemType(val value: Int) {
    SECTION(0),
    VOUCHER(1),
    ITEM(2);

    companion object {
        fun of(value: Int) = values().firstOrNull { it.value == value } ?: ITEM
    }
}
