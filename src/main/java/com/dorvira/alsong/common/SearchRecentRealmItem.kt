/*
 * Realm-stored record of one recent search: the searched word and a Long date.
 */
package com.dorvira.alsong.common

import io.realm.kotlin.types.RealmObject

open class SearchRecentRealmItem : RealmObject {
    var date: Long = 0
    var searchWord: String? = null
}
