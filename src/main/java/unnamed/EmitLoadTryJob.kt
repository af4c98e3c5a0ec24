/*
 * Emits a LoadTry event for its banner ad on AdScheduler.events.
 */
package unnamed

class EmitLoadTryJob(
    private val source: BannerAd
) {
    suspend operator fun invoke() {
        AdScheduler.events.emit(
            MaxAdEvent.LoadTry(source)
        )
    }
}
