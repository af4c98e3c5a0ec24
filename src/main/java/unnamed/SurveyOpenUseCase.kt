/*
 * Passes the opened flag from its Params straight to the survey repository.
 */
package unnamed

class SurveyOpenUseCase(private val surveyRepository: SurveyRepository) {
    suspend fun updateOpened(params: Params) {
        surveyRepository.setOpened(params.isOpened)
    }

    data class Params(val isOpened: Boolean)
}
