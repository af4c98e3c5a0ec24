package unnamed

/**
 * A song's evviren tagging entry (song id, file md5, evviren id, ranking), as LocalRealmRepository
 * saves and reads it.
 */
class EvvirenItem {
    var id: String? = null
    var md5: String? = null
    var evvirenId: String? = null
    var ranking: String? = null
    var playCount: Int = 0
    var isEvviren: Int = 0
    var isRanking: Int = 0
}
