/*
 * Runs the account lookup once on creation and again on each retry, and turns its outcome into an
 * event for the screen. A Multiple result fills email, accounts and socialToken before it sends
 * SocialLoginEvent, so an observer reacting to the event can already read all three values.
 * Verified sends FindPasswordEvent and leaves those values as they were, and any failure is logged
 * and sends ErrorEvent.
 */
package unnamed

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvira.altoolslogin.domain.entity.SocialAccount
import kotlinx.coroutines.launch

/**
 * Finds the accounts of the certified person for SignUpFragment: found accounts go to the result
 * screen (SocialLoginEvent), none to the join screen (FindPasswordEvent), a failure to an alert.
 */
class LoginScreenViewModel(
    private val findAccountByIamport: FindAccountByIamportUseCase,
) : ViewModel() {
    val event = MutableLiveData<OneTimeEvent<LoginEvent>>()
    val email = MutableLiveData<String?>()
    val accounts = MutableLiveData<List<SocialAccount>?>()
    val socialToken = MutableLiveData<String>()

    init {
        // Each call starts a new coroutine, and a lookup still running is not cancelled, so two
        // results can arrive one after the other.
        retry()
    }

    fun retry() {
        viewModelScope.launch {
            // The use case is invoked as a function with Unit, so it takes no input here.
            runCatching { findAccountByIamport(Unit) }
                .onSuccess { result ->
                    when (result) {
                        is FindAccountByIamportUseCase.Result.Multiple -> {
                            email.value = result.accountInfo.id
                            accounts.value = result.accountInfo.snsTypeList
                            socialToken.value = result.connectionInfo
                            event.value = OneTimeEvent(LoginEvent.SocialLoginEvent)
                        }
                        is FindAccountByIamportUseCase.Result.Verified ->
                            event.value = OneTimeEvent(LoginEvent.FindPasswordEvent)
                    }
                }
                .onFailure { error ->
                    ErrorLogger.log(ExceptionMessages.describe(error))
                    event.value = OneTimeEvent(LoginEvent.ErrorEvent)
                }
        }
    }
}

/**
 * The outcomes retry can send to the screen.
 */
sealed class LoginEvent {
    object SocialLoginEvent : LoginEvent()
    object FindPasswordEvent : LoginEvent()
    object ErrorEvent : LoginEvent()
}
