package unnamed

import android.content.Context

/**
 * The exit survey stays on offer until the user has opened it once; the choice is kept in the
 * app's preferences.
 */
class SurveyRepositoryImpl(private val context: Context) : SurveyRepository {
    override suspend fun hasSurvey(): Boolean = !Prefs.getBooleanPref(context, KEY_SURVEY_OPENED, false)

    override suspend fun setOpened(opened: Boolean) {
        Prefs.putBooleanPref(context, KEY_SURVEY_OPENED, opened)
    }

    private companion object {
        const val KEY_SURVEY_OPENED = "exitSurveyOpened"
    }
}
