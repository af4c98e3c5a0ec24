package unnamed

/**
 * 종료 다이얼로그 출력 전, 광고와 설문의 표시 조건을 점검하고 결과를 반환하는 UseCase.
 *
 * 정책:
 * - 설문은 항상 점검하며, 설문이 있으면 설문을 우선 표시.
 * - 설문이 없을 때, 유료 사용자이거나 adPolicy 조건이 충족되면 아무 것도 표시하지 않음.
 * - 그 외에는 광고 표시.
 *
 * 반환 값:
 * - ExitDialogType.SURVEY → 설문 표시
 * - ExitDialogType.AD → 광고 표시
 * - ExitDialogType.NONE → 아무 것도 표시하지 않음
 */
class AdEligibilityUseCase(
    private val surveyRepository: SurveyRepository,
    private val adPolicy: AdPreferenceGate
) {
    data class Params(val isPaidUser: Boolean)

    sealed class Outcome {
        data class Success(val exitDialogType: ExitDialogType) : Outcome()
        data class Failure(val throwable: Throwable) : Outcome()
    }

    suspend fun execute(params: Params): Outcome {
        return runCatching {
            // For paid users the check stops early, so adPolicy.updateVisibility() runs only for
            // unpaid users.
            val adEligible = params.isPaidUser || adPolicy.updateVisibility()
            // 설문 존재 여부와 광고 가능 여부에 따라 최종 타입 결정
            val hasSurvey = surveyRepository.hasSurvey()
            // A survey wins over both other outcomes, whatever the ad result.
            val finalType = when {
                hasSurvey -> ExitDialogType.SURVEY
                !adEligible -> ExitDialogType.AD
                else -> ExitDialogType.NONE
            }
            Outcome.Success(finalType)
        }.getOrElse { e -> Outcome.Failure(e) }
    }
}
