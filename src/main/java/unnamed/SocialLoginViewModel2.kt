package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvira.altoolslogin.domain.entity.SocialToken
import kotlinx.coroutines.launch
import unnamed.SnsAccountException.NetworkFailure
import unnamed.SocialLoginViewModel3.LoginResult2
import unnamed.SocialLoginViewModel3.SnsLoginParameter

class SocialLoginViewModel2(
    private val issueTokenById: IssueTokenByIdUseCase,
    private val getMyInfo: GetMyInfoUseCase,
    private val getUnlockTime: GetUnlockTimeUseCase,
    private val ssoLoginAndIssueToken: SocialLoginViewModel3,
    private val linkSnsAccountNotLoggedIn: LinkSnsAccountNotLoggedInUseCase,
    private val replaceSnsAccountNotLoggedIn: LoginUseCase,
    private val handleDefaultError: ErrorRecoveryHandler,
    private val eventLogger: EventLogger
) : ViewModel() {
    val loginState = MutableLiveData<Event2<LoginState>>()
    val loginResult = MutableLiveData<Event2<Any>>()
    val snsState = MutableLiveData<Event2<SharedState>>()
    private val eventLiveData = MutableLiveData<Event2<Event>>()
    val events: LiveData<Event2<Event>> get() = eventLiveData
    val loadingState = MutableValue(true)

    val idInput = MutableValue("")
    val passwordInput = MutableValue("")

    // Re-evaluated whenever the id or the password changes
    val formValidity =
        MediatorLiveData<Boolean>().apply {
            addSource(idInput) { updateValidityFromId(this, it) }
            addSource(passwordInput) { updateValidityFromPassword(this, it) }
        }

    private fun emitDefaultEvent() {
        eventLiveData.value = Event2(ShowErrorEvent)
    }

    private fun emitNoneEvent() {
        eventLiveData.value = Event2(CloseScreenEvent)
    }

    private fun updateValidityFromId(data: MediatorLiveData<Boolean>, s: String) {
        data.value = isInputValid()
    }

    private fun updateValidityFromPassword(data: MediatorLiveData<Boolean>, s: String) {
        data.value = isInputValid()
    }

    fun loginWithGoogle() {
        launch {
            requestSsoLogin(SnsLoginType.GOOGLE)
        }
    }

    suspend fun loginWithId() {
        // emitDefaultEvent and emitNoneEvent bracket the request. runCatching catches every error,
        // so emitNoneEvent is reached on both success and failure.
        emitDefaultEvent()
        runCatching {
            // Only the id is trimmed. The password is sent exactly as typed.
            issueTokenById.withDispatcher(DispatcherHolder.get())
                .runInDispatcher(
                    IssueTokenByIdUseCase.Params(
                        idInput.value.trim(), passwordInput.value
                    )
                )

            eventLogger.log(LoginLogEvent(LoginType.Id))
            val hasMember = getMyInfo.withDispatcher(DispatcherHolder.get())
                .runInDispatcher(Unit).hasMember
            // An account that already has a member gets a separate state. All other successes go
            // back to idle.
            if (hasMember) loginState.value = Event2(MemberAlreadyRegistered)
            else loginState.value = Event2(LoginStateIdle)
        }.onFailure { error ->
            ErrorLogger.log(error.describe())
            when (error) {
                is StatusException.LoginRestricted -> {
                    checkUnlockTime(idInput.value)
                }

                is StatusException.AccountLocked,
                is StatusException.AccountBlocked -> {
                    loginResult.value = Event2(
                        AccountLockedEvent()
                    )
                }

                else -> {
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
                loginResult.value = Event2(Success)
            }.onFailure { error ->
                ErrorLogger.log(error.describe())
                // Network failures get their own result. Every other error goes to the shared
                // recovery handler.
                if (error is NetworkFailure) {
                    loginResult.value = Event2(ShowNetworkError)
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
        requestAppleLogin()
    }

    fun setLoginStateIdle() {
        loginState.value = Event2(LoginStateIdle)
    }

    fun setLoginStateDone() {
        loginState.value = Event2(NoopTracker)
    }

    fun logGoogleAndLogin() {
        viewModelScope.launch {
            eventLogger.log(LoginStartEvent(LoginType.Sns(SnsLoginType.GOOGLE)))
        }
        loginWithGoogle()
    }

    fun loginWithEmail() {
        loadingState.value = false
        launch {
            eventLogger.log(DefaultPolicy)
        }
    }

    fun showDefaultDialog() {
        viewModelScope.launch {
            eventLogger.log(NoOpElement)
        }
        loginState.value = Event2(LoginRequest(LoginType.Id))
    }

    fun logKakaoAndLogin() {
        viewModelScope.launch {
            eventLogger.log(LoginStartEvent(LoginType.Sns(SnsLoginType.KAKAO)))
        }
        loginWithKakao()
    }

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
            eventLogger.log(NoOpObserver)
        }
    }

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
                loginResult.value = Event2(Success)
            }.onFailure {
                ErrorLogger.log(it.describe())
                if (it is NetworkFailure) {
                    loginResult.value = Event2(ShowNetworkError)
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

    fun checkUnlockTime(id: String) {
        launch {
            runCatching {
                getUnlockTime.withDispatcher(DispatcherHolder.get())
                    .runInDispatcher(GetUnlockTimeUseCase.Params(id)).let {
                        loginResult.value = Event2(
                            UnlockTime(it)
                        )
                    }
            }.onFailure { error ->
                ErrorLogger.log(error.describe())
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
                    loginResult.value = Event2(ShowLoginError())
                }
                ErrorLogger.log(it.describe())
            }
            // Runs after every result, success or failure. It closes the emitDefaultEvent sent by
            // requestSsoLogin.
            emitNoneEvent()
        }
    }

    fun handleSsoResult(result: LoginResult2) {
        when (result) {
            is LoginResult2.LoginSuccess -> {
                loginState.value = Event2(LoginStateIdle)
                launch {
                    eventLogger.log(LoginLogEvent(LoginType.Sns(result.snsLoginType)))
                }
            }

            is LoginResult2.LoginNotFoundSocialAccount -> {
                loginState.value = Event2(
                    LoginRequest(
                        LoginType.Sns(result.snsLoginType),
                        result.socialToken,
                        result.email
                    )
                )
            }

            is LoginResult2.LoginNotCertificated -> {
                loginState.value = Event2(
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
        viewModelScope.launch {
            eventLogger.log(AppLaunchLog)
        }
        ssoLoginAndIssueToken.checkSocialLogin(ssoResultCallback)
    }

    override fun onCleared() {
        super.onCleared()
        // Passes the same callback that init registered.
        ssoLoginAndIssueToken.logout(ssoResultCallback)
    }
}
