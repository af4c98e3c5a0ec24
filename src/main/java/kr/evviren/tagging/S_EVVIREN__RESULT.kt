/*
 * Mutable holder for one tagging result; every field has a default, so a no-argument constructor
 * exists.
 */
package kr.evviren.tagging

data class S_EVVIREN__RESULT(
    var result: Int = 0,
    var id: Int = 0,
    var track_no: Int = 0,
    var url : String? = null,
    var title: String? = null,
    var artist: String? = null,
    var album: String? = null,
    var disk: String? = null,
    var err_code: Int = 0
)
