/*
 * Holds the form's chosen birth year and gender, and exposes three LiveData flags that the screen
 * observes: one for each invalid field and one to close. A setter clears its field's error as soon
 * as a valid value arrives. submit checks both fields, and only when both are set does it merge
 * them into the current user profile and close the form.
 */
package com.zenvitec.buzzad.benefit.profile.presentation.viewmodel

import android.app.Application
import androidx.lifecycle.AndroidViewModel
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.zenvitec.buzzad.benefit.BuzzAdBenefit
import com.zenvitec.buzzad.benefit.core.models.UserProfile
import com.zenvitec.lib.BuzzLog
import java.util.Calendar

/**
 * [ProfileFormViewModel]은 프로필 입력 폼의 출생연도와 성별을 받아 검사하고, 제출되면 사용자 프로필에 저장합니다.
 */
internal class ProfileFormViewModel(application: Application, private val unitId: String) : AndroidViewModel(application) {
    enum class Gender { MALE, FEMALE }

    private var birthYear: Int? = null
    private var gender: Gender? = null
    private val birthYearInvalid = MutableLiveData<Boolean>()
    private val genderInvalid = MutableLiveData<Boolean>()
    private val close = MutableLiveData<Boolean>()

    /** A form opened again on the same activity starts empty and open. */
    fun init() {
        birthYear = null
        gender = null
        birthYearInvalid.value = false
        genderInvalid.value = false
        close.value = false
    }

    fun isBirthYearInvalid(): LiveData<Boolean> = birthYearInvalid

    fun isGenderInvalid(): LiveData<Boolean> = genderInvalid

    fun getClose(): LiveData<Boolean> = close

    /** This year's fourteen-year-olds down to the hundred-year-olds, the latest first. */
    fun getBirthYears(): Array<String> {
        val year = Calendar.getInstance().get(Calendar.YEAR)
        // For calendar year Y the list runs from Y−14 down to Y−100, which is 87 entries with the
        // newest first.
        return (year - MIN_AGE downTo year - MAX_AGE).map { it.toString() }.toTypedArray()
    }

    /** The spinner's prompt row is no year: the birth year is then unset. */
    fun setBirthYear(text: String) {
        // Non-numeric text yields null, and the error flag is left as it was until submit.
        birthYear = text.toIntOrNull()
        if (birthYear != null) birthYearInvalid.value = false
    }

    fun setGender(gender: Gender) {
        this.gender = gender
        genderInvalid.value = false
    }

    fun skip() {
        close.value = true
    }

    fun submit() {
        val year = birthYear
        val selected = gender
        // Both flags are set before the early return, so the screen can show both errors at once.
        birthYearInvalid.value = year == null
        genderInvalid.value = selected == null
        if (year == null || selected == null) return
        // Builds on the existing profile, so fields other than birth year and gender carry over.
        BuzzAdBenefit.setUserProfile(UserProfile.Builder(BuzzAdBenefit.getUserProfile())
            .birthYear(year)
            .gender(if (selected == Gender.MALE) UserProfile.Gender.MALE else UserProfile.Gender.FEMALE)
            .build())
        BuzzLog.d(TAG, "profile submitted for $unitId")
        close.value = true
    }

    fun onDismiss() {
        BuzzLog.d(TAG, "profile form dismissed for $unitId")
    }

    private companion object {
        const val TAG = "ProfileFormViewModel"
        const val MIN_AGE = 14
        const val MAX_AGE = 100
    }
}
