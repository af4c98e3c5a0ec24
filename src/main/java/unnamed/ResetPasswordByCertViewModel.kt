/*
 * Drives a password-reset form that sends the saved ciKey and the entered password to the reset
 * use case. Three editable values feed canSubmit, which recomputes isFormValid whenever any of
 * them changes. resetPassword posts a navigation event, runs the use case, then posts resetSuccess
 * or passes the error to the recovery handler, and finally posts a second navigation event.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel

class ResetPasswordByCertViewModel(
    savedStateHandle: SavedStateHandle,
    private val resetPasswordByCert: ResetPasswordByCertUseCase,
    private val handleDefaultError: ErrorRecoveryHandler,
) : ViewModel() {

    /**
     * Read once at construction, so creation throws if the saved state lacks this key.
     */
    val ciKey: String = savedStateHandle.get<String>("reset_password_ci_key")!!

    val resetSuccess = MutableLiveData<OneTimeEvent<Any>>()
    private val _navigation = MutableLiveData<OneTimeEvent<Any>>()
    val navigation: LiveData<OneTimeEvent<Any>> get() = _navigation

    val password = MutableValue("")
    val confirmPassword = MutableValue("")
    val processing = MutableValue(false)

    /**
     * A MediatorLiveData listens to its sources only while it has an active observer, so canSubmit
     * stays unset until then.
     */
    val canSubmit = MediatorLiveData<Boolean>().apply {
        addSource(password) { value = isFormValid }
        addSource(confirmPassword) { value = isFormValid }
        addSource(processing) { value = isFormValid }
    }

    val isFormValid: Boolean
        get() = password.value.isNotBlank()
                && confirmPassword.value.isNotBlank()
                && !processing.value

    fun resetPassword() {
        launchInViewModel {
            onRequestStarted()
            try {
                resetPasswordByCert(ResetPasswordByCertUseCase.ResetParams(ciKey, password.value))
                resetSuccess.value = OneTimeEvent(ResetSuccessEvent)
            } catch (t: Throwable) {
                ErrorLogger.log(ExceptionMessages.describe(t))
                handleDefaultError(ErrorRecoveryHandler.ErrorEvent(t))
            }
            // Runs after both success and failure, because the catch takes every Throwable.
            onRequestFinished()
        }
    }

    private fun onRequestStarted() {
        _navigation.value = OneTimeEvent(ShowErrorEvent)
    }

    private fun onRequestFinished() {
        _navigation.value = OneTimeEvent(CloseScreenEvent)
    }
}
