/*
 * Keeps one process-wide Realm database, opened by init with six model classes at schema version 7
 * and a migration for older files. If the open fails because of an unsupported file format, the
 * file is deleted and opened again. Any other IllegalStateException is rethrown. Both methods
 * synchronize on this object. getRealm needs a successful init first, because reading the lateinit
 * field before that throws.
 */
package unnamed

import com.dorvira.alsong.common.AlbumDetailRealmItem
import com.dorvira.alsong.common.AlbumRealmItem
import com.dorvira.alsong.common.HistoryRealmItem
import com.dorvira.alsong.common.LikeRealmItem
import com.dorvira.alsong.common.LocalRealmItem
import com.dorvira.alsong.common.SearchRecentRealmItem
import io.realm.kotlin.Realm
import io.realm.kotlin.RealmConfiguration

object RealmManager {
    private lateinit var realm: Realm

    @Synchronized
    fun init() {
        val config = RealmConfiguration.Builder(
            setOf(
                SearchRecentRealmItem::class,
                AlbumRealmItem::class,
                AlbumDetailRealmItem::class,
                HistoryRealmItem::class,
                LikeRealmItem::class,
                LocalRealmItem::class
            )
        ).schemaVersion(7L).migration(AlbumSortingMigration()).build()

        try {
            AlsongLog.log("RealmManager init try\ndatabase version: 7\nconfig: $config")

            realm = Realm.open(config)
        } catch (e: IllegalStateException) {
            AlsongLog.log("RealmManager catch Illegal state exception : ${e.message}")

            // A file in an unsupported format version is deleted and created anew
            if (e.message?.contains("RLM_ERR_UNSUPPORTED_FILE_FORMAT_VERSION") == true) {
                AlsongLog.log("RealmManager delete and reopen")

                AlsongLog.logError(e.message, e)
                // Deleting removes all stored records, so the reopened database starts empty at
                // version 7.
                Realm.deleteRealm(config)
                realm = Realm.open(config)
            } else {
                throw e
            }
        }
    }

    @Synchronized
    fun getRealm(): Realm {
        return realm
    }
}
