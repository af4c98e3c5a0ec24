package unnamed

/**
 * 지금까지 제거된 광고 수
 */
class RemovedAdCountUseCase(
    private val adCountRepo: PlaybackControl,
) {
    operator fun invoke(unit: Unit): Long = adCountRepo.getPosition()
}
