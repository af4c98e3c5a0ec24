package unnamed

/**
 * Told when the server has a new day's ranking: the ranks of the songs held locally are asked for
 * again.
 */
object RankingUpdateNotifier {
    fun notifyRankingUpdated() {
        val md5s = LocalRealmRepository.getAll().mapNotNull { it.md5 }.toMutableList()
        RankingSyncManager.getInstance().requestRankingUpdate(md5s)
    }
}
