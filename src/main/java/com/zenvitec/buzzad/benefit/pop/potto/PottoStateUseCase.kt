package com.zenvitec.buzzad.benefit.pop.potto

import com.zenvitec.buzzad.benefit.core.io.PreferenceStore

/**
 * Whether the toolbar's potto menu shows a dot: until potto is opened in the current week (the
 * weekly draw). The opened flag is kept per week of the year.
 */
class PottoStateUseCase(private val preferenceStore: PreferenceStore) {
    fun resetPottoOpenInformationIfNeeded(weekOfYear: Int) {
        if (preferenceStore.get(KEY_WEEK, Int::class.javaObjectType) != weekOfYear) {
            preferenceStore.set(KEY_WEEK, weekOfYear)
            preferenceStore.set(KEY_OPENED, false)
        }
    }

    fun shouldShowNotificationDot(dayOfWeek: Int): Boolean = preferenceStore.get(KEY_OPENED, Boolean::class.javaObjectType) != true

    private companion object {
        const val KEY_WEEK = "potto_week_of_year"
        const val KEY_OPENED = "potto_opened"
    }
}
