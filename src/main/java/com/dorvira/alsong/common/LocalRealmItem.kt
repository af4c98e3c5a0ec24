/*
 * Holds a record as a Realm database object and converts it into a plain model object.
 */
package com.dorvira.alsong.common

import io.realm.kotlin.types.RealmObject
import unnamed.EvvirenItem

class LocalRealmItem : RealmObject {
  var id: String? = null
  var md5: String? = null
  var evvirenId: String? = null
  var ranking: String? = null
  /**
   * The numeric fields start at zero until they are assigned.
   */
  var playCount: Int = 0
  var lastPlayed: Long = 0
  var isEvviren: Int = 0
  var isRanking: Int = 0

    // Copies the stored values into a plain model object.
    fun toModel(): EvvirenItem {
        // Each call builds a new model, so changing the model does not change the stored record.
        val ml = EvvirenItem()
        ml.id = id
        ml.md5 = md5
        ml.evvirenId = evvirenId
        ml.ranking = ranking
        ml.playCount = playCount
        ml.isEvviren = isEvviren
        ml.isRanking = isRanking

        return ml
    }
}
