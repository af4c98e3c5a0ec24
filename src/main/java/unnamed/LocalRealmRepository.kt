/*
 * Stores and reads EvvirenItem data as LocalRealmItem objects in the realm from
 * RealmManager.getRealm. Writes run in writeBlocking, so each batch commits as one transaction on
 * the calling thread. Reads query the realm and map each result back with toModel.
 */
package unnamed

import com.dorvira.alsong.common.LocalRealmItem
import io.realm.kotlin.ext.query

object LocalRealmRepository {
    fun saveAll(evvirenItems: List<EvvirenItem>) {
        val realm = RealmManager.getRealm()

        realm.writeBlocking {
            evvirenItems.forEach { evvirenItem ->
                val localRealmItem = LocalRealmItem().apply {
                    id = evvirenItem.id
                    md5 = evvirenItem.md5
                    ranking = evvirenItem.ranking
                    evvirenId = evvirenItem.evvirenId
                    isEvviren = evvirenItem.isEvviren
                    playCount = evvirenItem.playCount
                }
                // Inserts one new object per item. saveAll does not clear earlier rows, so call
                // deleteAll first to replace the whole set.
                copyToRealm(localRealmItem)
            }
        }
    }

    fun getAll(): List<EvvirenItem> {
        val realm = RealmManager.getRealm()

        return realm.query<LocalRealmItem>().find()
            .map { it.toModel() }
    }

    fun getBySongId(songId: String): List<EvvirenItem> {
        val realm = RealmManager.getRealm()
        return realm.query<LocalRealmItem>("id == $0", songId).find()
            .map { it.toModel() }
    }

    fun deleteAll() {
        val realm = RealmManager.getRealm()

        realm.writeBlocking {
            val list = query<LocalRealmItem>().find()
            delete(list)
        }
    }

    fun interface Callback<T> {
        fun invoke(item: T)
    }

    /**
     * The callback runs inside the write transaction, so it may modify each matching item and all
     * changes commit together; with no match it is never called.
     */
    fun forEachByMd5(md5: String, doOnUpdate: Callback<LocalRealmItem>) {
        val realm = RealmManager.getRealm()
        realm.writeBlocking {
            val songs = query<LocalRealmItem>("md5 == $0", md5).find()

            songs.forEach { song ->
                doOnUpdate.invoke(song)
            }
        }
    }
}
