package com.zenrovel.sdk.cashbutton.core.entity.banking

/** the withdrawal being put together: the product (won paid for the cash taken), the bank and the account with its holder */
class BankingTransferEntity(
    var bankCode: String = "",
    var bankName: String = "",
    var bankIcon: String = "",
    var imageUrl: String = "",
    var accountNumber: String = "",
    var accountName: String = "",
    var won: Int = 0,
    var cash: Int = 0,
) {
    /** the server named the account's holder, and there is something to transfer */
    fun isValid(): Boolean = bankCode.isNotEmpty() && accountNumber.isNotEmpty() && accountName.isNotEmpty() && won > 0
}
