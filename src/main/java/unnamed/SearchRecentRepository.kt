/*
 * Stores recent search words in Realm, each paired with its date, and offers read, add and delete
 * operations on them. Writes run inside writeBlocking, and each public write reports success as a
 * Boolean, turning any exception into false.
 */
package unnamed

import com.dorvira.alsong.common.SearchRecentRealmItem
import io.realm.kotlin.MutableRealm
import io.realm.kotlin.Realm
import io.realm.kotlin.ext.query
import io.realm.kotlin.query.Sort

object SearchRecentRepository {
    /**
     * Declared on Any so it resolves inside this object; it calls RealmManager.getRealm() on every
     * access.
     */
    private val Any.realm: Realm
        get() = RealmManager.getRealm()

    // 최신순으로 정렬된 최근 검색 목록 반환
    fun getRecentSearches(): List<SearchKey> {
        val list = realm.query<SearchRecentRealmItem>().sort("date", Sort.DESCENDING).find()
        val searchList = mutableListOf<SearchKey>()
        for (item in list) {
            searchList.add(
                SearchKey(
                    item.searchWord ?: "",
                    item.date
                )
            )
        }
        return searchList
    }

    // 최근 검색어 추가
    fun addRecentSearch(searchKey: SearchKey): Boolean {
        return try {
            // copyToRealm has to run inside the write transaction, which is why the extension
            // takes the MutableRealm receiver.
            realm.writeBlocking { searchKey.toRealmItem(this) }
            true
        } catch (e: Exception) {
            false
        }
    }

    // 모든 최근 검색어 삭제
    fun deleteAll(): Boolean {
        return try {
            // Returns false both when nothing was stored and when the write throws, so a false
            // result does not tell an empty store apart from a failure.
            realm.writeBlocking { deleteAllInRealm() }
        } catch (e: Exception) {
            false
        }
    }

    // 특정 최근 검색어 삭제
    fun deleteByDate(date: Long): Boolean {
        return try {
            realm.writeBlocking { deleteByDateInRealm(date) }
        } catch (e: Exception) {
            false
        }
    }

    // region Extension Function

    private fun SearchKey.toRealmItem(realm: MutableRealm): SearchRecentRealmItem {
        val item = SearchRecentRealmItem()
        item.date = this.searchDate
        item.searchWord = this.searchWord
        return realm.copyToRealm(item)
    }

    private fun MutableRealm.deleteAllInRealm(): Boolean {
        val results = this.query<SearchRecentRealmItem>().find()
        if (results.isEmpty()) return false
        this.delete(results)
        return true
    }

    private fun MutableRealm.deleteByDateInRealm(date: Long): Boolean {
        // Removes every item whose date equals the argument, so entries that share a date are
        // deleted together.
        val results = this.query<SearchRecentRealmItem>("date == $0", date).find()
        if (results.isEmpty()) return false
        this.delete(results)
        return true
    }

    // endregion
}
