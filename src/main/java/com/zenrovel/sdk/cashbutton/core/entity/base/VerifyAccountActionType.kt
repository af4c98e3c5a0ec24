package com.zenrovel.sdk.cashbutton.core.entity.base

/** what the account is checked for before it goes on: gathering cash, a voucher's barcode, a reward inquiry */
enum class VerifyAccountActionType {
    ACQUIRE_CASH,
    BARCODE,
    CONTACT_REWARD
}
