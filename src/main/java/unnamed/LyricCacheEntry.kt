package unnamed

/**
 * A row of the lyric cache (alsong_lyric).
 */
class LyricCacheEntry {
    var data: String? = null
    var infoId: Int = -1
    var firstRegister: String? = null
    var lastRegister: String? = null
}
