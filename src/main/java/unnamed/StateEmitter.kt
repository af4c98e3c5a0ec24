package unnamed

suspend fun emitRewardEvent(result: RewardAd) {
    // Wraps the result in AdEvent3.LoadTry; suspends for as long as emit does.
    RewardedAdCache.rewardEvents.emit(AdEvent3.LoadTry(result))
}
