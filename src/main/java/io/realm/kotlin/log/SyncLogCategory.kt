package io.realm.kotlin.log

import io.realm.kotlin.internal.newCategory

/**
 * Log category for Realm Sync.
 */
public data object SyncLogCategory : LogCategory by newCategory("Sync", RealmLogCategory) {
    /**
     * Log category for messages related to the Realm Sync client.
     */
    public val client: ClientLogCategory = ClientLogCategory
    /**
     * Log category for messages related to the Realm Sync server.
     */
    public val server: LogCategory = ServerLogCategory
}
