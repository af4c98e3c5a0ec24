package io.realm.kotlin.log

import io.realm.kotlin.internal.newCategory

/**
 * Log category for Realm transactions.
 */
public data object TransactionLogCategory : LogCategory by newCategory("Transaction", StorageLogCategory)
