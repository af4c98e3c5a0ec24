/*
 * Holds the change-password form state and runs either a full password change or a deferred change
 * through use cases. The five MutableValue fields feed canSubmit, which isFormValid recomputes
 * whenever any of them changes. Each submit path launches a coroutine that first posts
 * ShowErrorEvent on navigationEvents and then runs its use case. On success it posts
 * PasswordEffect.CompleteAuth on changePasswordResult, and most failures go to the logger and
 * ErrorRecoveryHandler. Either way it then posts CloseScreenEvent.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class ChangePasswordViewModel(
    private val changePasswordLater: ChangePasswordLaterUseCase,
    private val changePassword: ChangePasswordUseCase,
    private val handleDefaultError: ErrorRecoveryHandler
) : ViewModel() {
    val changePasswordResult = MutableLiveData<OneTimeEvent<Any>>()

    private val draftPassword = MutableValue("")
    val blocked = MutableValue(false)
    val canSubmit: MediatorLiveData<Boolean> = MediatorLiveData()
    private val navigationEventsMutable = MutableLiveData<OneTimeEvent<Any>>()

    val navigationEvents: LiveData<OneTimeEvent<Any>> = navigationEventsMutable

    val currentPassword = MutableValue("")

    val newPassword = MutableValue("")
    val confirmPassword = MutableValue("")
    val loading = MutableValue(false)

    init {
        // Each source change reruns the whole validity check, so the order of these registrations
        // does not affect the result.
        canSubmit.addSource(currentPassword) {canSubmit.value = isFormValid()}
        canSubmit.addSource(newPassword) {canSubmit.value = isFormValid()}
        canSubmit.addSource(blocked) {canSubmit.value = isFormValid()}
        canSubmit.addSource(confirmPassword) {canSubmit.value = isFormValid()}
        canSubmit.addSource(loading) {canSubmit.value = isFormValid()}
    }

    fun submitPasswordChange(newPassword: String, confirmPassword: String) {
        performChangePassword(newPassword, confirmPassword)
    }

    fun submitChangePasswordLater() {
        performChangePasswordLater()
    }

    fun performChangePassword(newPassword: String, confirmPassword: String) {
        launchInViewModel {
            emitDismissDialog()
            try {
                // The current password comes from the form field, but the new and confirmation
                // passwords come from the arguments, not from the newPassword and confirmPassword
                // fields.
                changePassword.execute(ChangePasswordUseCase.Params(currentPassword.value, newPassword, confirmPassword))
                loading.value = false
                changePasswordResult.value = OneTimeEvent(PasswordEffect.CompleteAuth)
            } catch (e: Throwable) {
                when (e) {
                    is ApiErrors.ApiError2009 -> {
                        loading.value = true
                    }
                    else -> {
                        ErrorLogger.log(ExceptionMessages.describe(e))
                        handleDefaultError.execute(
                            ErrorRecoveryHandler.ErrorEvent(
                                throwable = e
                            )
                        )
                    }
                }
            }
            // This runs after both success and a caught failure, so the close event is posted
            // either way.
            navigateBack()
        }
    }

    fun performChangePasswordLater() {
        launchInViewModel {
            emitDismissDialog()
            try {
                changePasswordLater.execute(Unit)
                changePasswordResult.value = OneTimeEvent(PasswordEffect.CompleteAuth)
            } catch (e: Throwable) {
                ErrorLogger.log(ExceptionMessages.describe(e))
                handleDefaultError.execute(
                    ErrorRecoveryHandler.ErrorEvent(
                        throwable = e
                    )
                )
            }
            navigateBack()
        }
    }

    private fun emitDismissDialog() {
        navigationEventsMutable.value = OneTimeEvent(ShowErrorEvent)
    }

    fun navigateBack() {
        navigationEventsMutable.value = OneTimeEvent(CloseScreenEvent)
    }

    /**
     * Example: with all three fields non-blank and loading and blocked both false, the result is
     * true; a confirm field holding only spaces gives false.
     */
    fun isFormValid(): Boolean {
        return currentPassword.value.isNotBlank() && newPassword.value.isNotBlank() &&
                confirmPassword.value.isNotBlank() && !loading.value && !blocked.value
    }
}
