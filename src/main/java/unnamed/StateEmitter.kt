package unnamed

suspend fun RewardedAdCache.emitRewardEvent(result: RewardAd) {
    // Wraps the result in AdEvent3.Ad; suspends for as long as emit does.
    rewardEvents.emit(AdEvent3.Ad(result))
}
