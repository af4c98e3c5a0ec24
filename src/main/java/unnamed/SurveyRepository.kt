package unnamed

/**
 * Whether an exit survey is on offer, and whether the user has opened it.
 */
interface SurveyRepository {
    suspend fun hasSurvey(): Boolean

    suspend fun setOpened(opened: Boolean)
}
