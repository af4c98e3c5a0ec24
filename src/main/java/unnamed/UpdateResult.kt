package unnamed

/**
 * What the CDN's version requirements ask of the installed app.
 */
enum class UpdateResult {
    FORCE_UPDATE,
    RECOMMEND_UPDATE,
    NONE,
}
