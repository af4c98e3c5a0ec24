/*
 * Requests a certification as soon as the view model is created and publishes one OneTimeEvent to
 * getLiveResult. On success that event is CertSuccess with the returned info; on failure the
 * message is logged and a state is chosen by exception type.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

class CertViewModel (
    private val certIamport: CertIamport
): ViewModel() {

    private val liveResult = MutableLiveData<OneTimeEvent<Any>>()
    fun getLiveResult(): LiveData<OneTimeEvent<Any>> = liveResult

    init {
        viewModelScope.launch {
            val result = runCatching { certIamport.requestCert(Unit) }

            result
                .onSuccess { info ->
                    liveResult.value = OneTimeEvent(CertSuccess(info))
                }

            result.exceptionOrNull()?.let { e ->
                ErrorLogger.log(msg = ExceptionMessages.getMessage(e))
                // NoInternetException maps to CertCancel rather than an error state, and any
                // unlisted exception becomes UnknownErrorState.
                liveResult.value = when (e) {
                    is NoInternetException -> OneTimeEvent(CertCancel)
                    is AuthException -> OneTimeEvent(CertFailure)
                    is CertificationException -> OneTimeEvent(CertError)
                    else -> OneTimeEvent(UnknownErrorState)
                }
            }
        }
    }
}
