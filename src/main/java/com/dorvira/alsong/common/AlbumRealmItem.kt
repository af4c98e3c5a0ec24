/*
 * Realm-stored album record: nullable name id, Long date, new-item count, and a SongSorting
 * ordinal defaulting to CUSTOM_ORDER.
 */
package com.dorvira.alsong.common

import io.realm.kotlin.types.RealmObject
import unnamed.SongSorting

class AlbumRealmItem : RealmObject {

    var albumNameId: String? = null

    var date: Long = 0

    var newItems: Int = 0

    // Ordinal of a SongSorting value
    var sorting: Int = SongSorting.CUSTOM_ORDER.ordinal
}
