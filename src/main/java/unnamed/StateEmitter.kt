package unnamed

suspend fun emitRewardEvent(result: RewardAd) {
    // Wraps the result in MaxAdEvent.LoadTry; suspends for as long as emit does.
    RewardedAdCache.rewardEvents.emit(MaxAdEvent.LoadTry(result))
}
