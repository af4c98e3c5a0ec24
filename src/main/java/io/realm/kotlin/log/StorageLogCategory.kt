package io.realm.kotlin.log

import io.realm.kotlin.internal.newCategory

/**
 * Log category for Realm storage.
 */
public data object StorageLogCategory : LogCategory by newCategory("Storage", RealmLogCategory) {
    /**
     * Log category for messages related to realm transactions.
     */
    public val transaction: LogCategory = TransactionLogCategory
    /**
     * Log category for messages related to realm queries.
     */
    public val query: LogCategory = QueryLogCategory
    /**
     * Log category for messages related to realm objects.
     */
    public val `object`: LogCategory = ObjectLogCategory
    /**
     * Log category for messages related to notifications.
     */
    public val notification: LogCategory = NotificationLogCategory
}
