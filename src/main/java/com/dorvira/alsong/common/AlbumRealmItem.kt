package com.dorvira.alsong.common

import io.realm.kotlin.types.RealmObject
import unnamed.SortOrder

/**
 * Stored by Realm, which needs defaults for every property.
 */
class AlbumRealmItem : RealmObject {

    var albumNameId: String? = null

    var date: Long = 0

    var newItems: Int = 0

    // Ordinal of a SortOrder value
    var sorting: Int = SortOrder.CUSTOM_ORDER.ordinal
}
