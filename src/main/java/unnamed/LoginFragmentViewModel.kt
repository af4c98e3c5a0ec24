/*
 * Drives the login screen: ID-and-password login, SNS sign-in through the SSO helper, and linking
 * or replacing an SNS account. Each login, link and replace request sends ShowErrorEvent on events
 * before it starts and CloseScreenEvent once it ends, so the screen can bracket its progress.
 * Navigation goes out through loginState and results or error messages through loginResult, each
 * wrapped in a OneTimeEvent. SSO logins return nothing to their caller: init registers
 * ssoResultCallback, which receives every SSO result, maps it through handleSsoResult and closes
 * the bracket, and onCleared hands the same callback back. Failures are logged, then either mapped
 * to a specific message or passed to the shared recovery handler.
 */
package unnamed

import kotlin.Result
import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvira.altoolslogin.domain.entity.SocialToken
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import unnamed.SnsAccountException.NetworkFailure
import unnamed.SsoLoginAndIssueToken.LoginResult as LoginResult2
import unnamed.SsoLoginAndIssueToken.SnsLoginParameter

class LoginFragmentViewModel(
    private val issueTokenById: IssueTokenByIdUseCase,
    private val getMyInfo: GetMyInfoUseCase,
    private val getUnlockTime: GetUnlockTimeUseCase,
    private val ssoLoginAndIssueToken: SsoLoginAndIssueToken,
    private val linkSnsAccountNotLoggedIn: LinkSnsAccountNotLoggedInUseCase,
    private val replaceSnsAccountNotLoggedIn: LoginUseCase,
    private val handleDefaultError: ErrorRecoveryHandler,
    private val eventLogger: EventLogger
) : ViewModel() {
    /**
     * Carries the next screen: a LoginParams value, a LoginRequest for the join flow, or
     * NoopTracker.INSTANCE.
     */
    val loginState = MutableLiveData<OneTimeEvent<LoginParams>>()
    /**
     * Carries ErrorMessage values for failures, and LoginParams.LoginCancel after a link or
     * replace succeeds.
     */
    val loginResult = MutableLiveData<OneTimeEvent<Any>>()
    val snsState = MutableLiveData<OneTimeEvent<DialogState>>()
    /**
     * Private so only this class emits; screens observe it through events.
     */
    private val eventLiveData = MutableLiveData<OneTimeEvent<Any>>()
    val events: LiveData<OneTimeEvent<Any>> get() = eventLiveData
    /**
     * Starts true; startLoading sets it back to true and loginWithEmail sets it to false.
     */
    val loadingState = MutableValue(true)

    val idInput = MutableValue("")
    val passwordInput = MutableValue("")

    // Re-evaluated whenever the id or the password changes
    val formValidity =
        MediatorLiveData<Boolean>().apply {
            // Both sources run the same full check, so a change to either field recomputes
            // validity from the current values of both. For example, id "a" with password "pw"
            // gives true, and an empty id gives false whatever the password.
            addSource(idInput) { updateValidityFromId(this, it) }
            addSource(passwordInput) { updateValidityFromPassword(this, it) }
        }

    /**
     * Opens a request bracket; each caller pairs it with emitNoneEvent once the request ends.
     */
    private fun emitDefaultEvent() {
        eventLiveData.value = OneTimeEvent(ShowErrorEvent)
    }

    private fun emitNoneEvent() {
        eventLiveData.value = OneTimeEvent(CloseScreenEvent)
    }

    private fun updateValidityFromId(data: MediatorLiveData<Boolean>, s: String) {
        data.value = isInputValid()
    }

    private fun updateValidityFromPassword(data: MediatorLiveData<Boolean>, s: String) {
        data.value = isInputValid()
    }

    /**
     * Starts the shared SSO request for Google; the result arrives later in ssoResultCallback, not
     * here.
     */
    fun loginWithGoogle() {
        launch {
            requestSsoLogin(SnsLoginType.GOOGLE)
        }
    }

    /**
     * Suspends until the token request and the member-info request finish, so it must run inside a
     * coroutine, as reloginWithId does.
     */
    suspend fun loginWithId() {
        // emitDefaultEvent and emitNoneEvent bracket the request. runCatching catches every error,
        // so emitNoneEvent is reached on both success and failure.
        emitDefaultEvent()
        runCatching {
            // Only the id is trimmed. The password is sent exactly as typed.
            issueTokenById.withDispatcher(Dispatchers.IO)
                .runInDispatcher(
                    IssueTokenByIdUseCase.Params(
                        idInput.value.trim(), passwordInput.value
                    )
                )

            // Reached only after a token was issued; a failed token request skips this log and the
            // member lookup.
            eventLogger.log(LoginLogEvent(LoginType.Id))
            // The passwordExpired flag picks the next screen: true sends TermsAgreed, false sends
            // LoginCancel.
            val hasMember = getMyInfo.withDispatcher(Dispatchers.IO)
                .runInDispatcher(Unit).passwordExpired
            // An account that already has a member gets a separate state. All other successes go
            // back to idle.
            if (hasMember) loginState.value = OneTimeEvent(LoginParams.TermsAgreed)
            else loginState.value = OneTimeEvent(LoginParams.LoginCancel)
        }.onFailure { error ->
            ErrorLogger.log(ExceptionMessages.describe(error))
            when (error) {
                is ApiErrors.ApiError2002 -> {
                    // A 2002 error starts a separate unlock-time lookup for the typed id. That
                    // lookup runs in its own coroutine, so emitNoneEvent below does not wait for
                    // it.
                    checkUnlockTime(idInput.value)
                }

                is ApiErrors.ApiError2012,
                is ApiErrors.ApiError2013 -> {
                    // Both 2012 and 2013 map to the same service-unavailable message.
                    loginResult.value = OneTimeEvent(
                        ErrorMessage.ServiceUnavailable
                    )
                }

                else -> {
                    // Any other error goes to the shared recovery handler.
                    handleDefaultError.runInDispatcher(ErrorRecoveryHandler.ErrorEvent(error))
                }
            }
        }
        emitNoneEvent()
    }

    fun loginWithKakao() {
        launch {
            requestSsoLogin(SnsLoginType.KAKAO)
        }
    }

    fun loginWithNaver() {
        launch {
            requestSsoLogin(SnsLoginType.NAVER)
        }
    }

    /**
     * Passes null as the first use-case parameter, along with the SNS type and token, and logs the
     * SNS login only after the call succeeds.
     */
    fun linkSnsAccount(snsLoginType: SnsLoginType, socialToken: SocialToken) {
        launch {
            emitDefaultEvent()
            runCatching {
                linkSnsAccountNotLoggedIn.runInDispatcher(
                    LinkSnsAccountNotLoggedInUseCase.Params(
                        null, snsLoginType, socialToken
                    )
                )
                eventLogger.log(LoginLogEvent(LoginType.Sns(snsLoginType)))
                // Success is reported on loginResult here, not on loginState as in the ID and SSO
                // logins.
                loginResult.value = OneTimeEvent(LoginParams.LoginCancel)
            }.onFailure { error ->
                ErrorLogger.log(ExceptionMessages.describe(error))
                // Network failures get their own result. Every other error goes to the shared
                // recovery handler.
                if (error is NetworkFailure) {
                    loginResult.value = OneTimeEvent(ErrorMessage.Failure(MessageStringIds.retry_message))
                } else {
                    handleDefaultError.runInDispatcher(ErrorRecoveryHandler.ErrorEvent(error))
                }
            }
            emitNoneEvent()
        }
    }

    fun loginWithApple() {
        // The log is started in its own coroutine, so the login request below does not wait for
        // it.
        viewModelScope.launch {
            eventLogger.log(LoginStartEvent(LoginType.Sns(SnsLoginType.APPLE)))
        }
        // requestAppleLogin launches its own coroutine, so this returns at once.
        requestAppleLogin()
    }

    fun setLoginStateIdle() {
        loginState.value = OneTimeEvent(LoginParams.LoginCancel)
    }

    fun setLoginStateDone() {
        loginState.value = OneTimeEvent(NoopTracker.INSTANCE)
    }

    /**
     * Logs the start, then starts the Google SSO request; the log runs in its own coroutine, so it
     * may finish after the request begins.
     */
    fun logGoogleAndLogin() {
        viewModelScope.launch {
            eventLogger.log(LoginStartEvent(LoginType.Sns(SnsLoginType.GOOGLE)))
        }
        loginWithGoogle()
    }

    fun loginWithEmail() {
        loadingState.value = false
        launch {
            eventLogger.log(DefaultPolicy.INSTANCE)
        }
    }

    /**
     * Sends the screen to the join flow with a LoginRequest built from LoginType.Id alone.
     */
    fun showDefaultDialog() {
        viewModelScope.launch {
            eventLogger.log(NoOpElement.INSTANCE)
        }
        loginState.value = OneTimeEvent(LoginRequest(LoginType.Id))
    }

    fun logKakaoAndLogin() {
        viewModelScope.launch {
            eventLogger.log(LoginStartEvent(LoginType.Sns(SnsLoginType.KAKAO)))
        }
        loginWithKakao()
    }

    /**
     * Entry point for callers outside a coroutine; loginWithId itself suspends.
     */
    fun reloginWithId() {
        launch {
            loginWithId()
        }
    }

    fun logNaverAndLogin() {
        viewModelScope.launch {
            eventLogger.log(LoginStartEvent(LoginType.Sns(SnsLoginType.NAVER)))
        }
        loginWithNaver()
    }

    fun startLoading() {
        loadingState.value = true
        launch {
            eventLogger.log(NoOpObserver.INSTANCE)
        }
    }

    /**
     * Same flow as linkSnsAccount but through the replace use case. The result, the logging and
     * the network-versus-other error split are identical.
     */
    fun replaceSnsAccount(snsLoginType: SnsLoginType, socialToken: SocialToken) {
        launch {
            emitDefaultEvent()
            runCatching {
                replaceSnsAccountNotLoggedIn.runInDispatcher(
                    LoginUseCase.LoginParams(
                        null, snsLoginType, socialToken
                    )
                )
                eventLogger.log(LoginLogEvent(LoginType.Sns(snsLoginType)))
                loginResult.value = OneTimeEvent(LoginParams.LoginCancel)
            }.onFailure {
                ErrorLogger.log(ExceptionMessages.describe(it))
                if (it is NetworkFailure) {
                    loginResult.value = OneTimeEvent(ErrorMessage.Failure(MessageStringIds.retry_message))
                } else {
                    handleDefaultError.runInDispatcher(ErrorRecoveryHandler.ErrorEvent(it))
                }
            }
            emitNoneEvent()
        }
    }

    fun requestSsoLogin(snsLoginType: SnsLoginType) {
        // The matching emitNoneEvent is not sent here. It is sent in ssoResultCallback.onResult,
        // after both success and failure.
        emitDefaultEvent()
        // Only starts the sign-in; the outcome comes back through the callback that init
        // registered.
        ssoLoginAndIssueToken.loginWithSns(
            SnsLoginParameter(
                snsLoginType = snsLoginType
            )
        )
    }

    fun requestAppleLogin() {
        launch {
            requestSsoLogin(SnsLoginType.APPLE)
        }
    }

    /**
     * Not bracketed by the request events. The use case's unlock time is converted to an Int and
     * sent inside UnlockTimeEvent.
     */
    fun checkUnlockTime(id: String) {
        launch {
            runCatching {
                getUnlockTime.withDispatcher(Dispatchers.IO)
                    .runInDispatcher(GetUnlockTimeUseCase.Params(id)).let {
                        loginResult.value = OneTimeEvent(
                            ErrorMessage.UnlockTimeEvent(it.toInt())
                        )
                    }
            }.onFailure { error ->
                ErrorLogger.log(ExceptionMessages.describe(error))
                // A failed lookup falls back to the shared recovery handler without a specific
                // message.
                handleDefaultError.runInDispatcher(ErrorRecoveryHandler.ErrorEvent(error))
            }
        }
    }

    // Receives the results of SSO logins started through requestSsoLogin
    private val ssoResultCallback: ResultCallback<LoginResult2> = object : ResultCallback<LoginResult2> {
        override fun onResult(result: Result<LoginResult2>) {
            runCatching {
                // getOrThrow rethrows a failed result, so failed SSO logins and errors raised
                // while handling them both end up in onFailure.
                handleSsoResult(result.getOrThrow())
            }.onFailure {
                // Network exceptions are only logged. Every other failure also shows a login
                // error.
                if (it !is NetworkException) {
                    loginResult.value = OneTimeEvent(ErrorMessage.Failure(MessageStringIds.errorMessage))
                }
                ErrorLogger.log(ExceptionMessages.describe(it))
            }
            // Runs after every result, success or failure. It closes the emitDefaultEvent sent by
            // requestSsoLogin.
            emitNoneEvent()
        }
    }

    /**
     * LoginSuccess navigates with LoginCancel and logs the SNS type. NotFoundSocialAccount and
     * NotCertificated both send the same LoginRequest with the SNS type, token and email, so
     * loginState alone cannot tell them apart.
     */
    fun handleSsoResult(result: LoginResult2) {
        when (result) {
            is LoginResult2.LoginSuccess -> {
                loginState.value = OneTimeEvent(LoginParams.LoginCancel)
                // The log runs after loginState is set, in its own coroutine.
                launch {
                    eventLogger.log(LoginLogEvent(LoginType.Sns(result.snsLoginType)))
                }
            }

            is LoginResult2.NotFoundSocialAccount -> {
                loginState.value = OneTimeEvent(
                    LoginRequest(
                        LoginType.Sns(result.snsLoginType),
                        result.socialToken,
                        result.email
                    )
                )
            }

            is LoginResult2.NotCertificated -> {
                loginState.value = OneTimeEvent(
                    LoginRequest(
                        LoginType.Sns(result.snsLoginType),
                        result.socialToken,
                        result.email
                    )
                )
            }
        }
    }

    /**
     * A password containing any space is rejected. For example, id "a" with password "p w" gives
     * false.
     */
    fun isInputValid() = idInput.value.isNotEmpty() && passwordInput.value.isNotEmpty() && !passwordInput.value.contains(" ")

    /**
     * Registers the callback once per ViewModel. The same instance is handed back in onCleared, so
     * both calls must use this property rather than a new object.
     */
    init {
        // The launch log runs in its own coroutine and does not delay registering the callback
        // below.
        viewModelScope.launch {
            eventLogger.log(AppLaunchLog)
        }
        ssoLoginAndIssueToken.checkSocialLogin(ssoResultCallback)
    }

    /**
     * Ends the SSO registration made in init once the ViewModel is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        // Passes the same callback that init registered.
        ssoLoginAndIssueToken.logout(ssoResultCallback)
    }
}
