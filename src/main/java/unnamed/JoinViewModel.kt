/*
 * Drives a sign-up screen that creates an account either from an ID and password or from an SNS
 * social token, then issues a login token and reports the result as one-shot LiveData events.
 * Initial login type, social token and email come from SavedStateHandle; form fields live in
 * MutableValue holders that the UI writes through setters, which validate as they go. A
 * MediatorLiveData recomputes canSubmit whenever a watched field changes, and submitJoinIfNeeded
 * dispatches to the ID or SNS join path based on loginType. Each network action follows the same
 * order: loading page event, use case calls, logging, a result dialog or popup, and an idle page
 * event.
 */
package unnamed

import androidx.lifecycle.LiveData
import androidx.lifecycle.MediatorLiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.dorvira.altoolslogin.AltoolsConfig
import com.dorvira.altoolslogin.domain.entity.IamportCertInfo
import com.dorvira.altoolslogin.domain.entity.SocialToken
import kotlinx.coroutines.launch

/**
 * Every use case is injected and invoked as a function; failures from them are caught per action,
 * logged, and either mapped to a specific popup or passed to handleDefaultError.
 */
class JoinViewModel(
    savedStateHandle: SavedStateHandle,
    private val altoolsConfig: AltoolsConfig,
    private val checkMember: CheckMemberUseCase,
    private val idJoin: SignUpUseCase,
    private val snsJoin: SnsJoinUseCase,
    private val issueTokenById: IssueTokenByIdUseCase,
    private val issueTokenBySso: SocialLoginUseCase,
    private val findAccountByIamport: FindAccountByIamportUseCase,
    private val linkSnsAccountNotLoggedIn: LinkSnsAccountNotLoggedInUseCase,
    private val replaceSnsAccountNotLoggedIn: LoginUseCase,
    private val handleDefaultError: ErrorRecoveryHandler,
    private val eventLogger: EventLogger,
) : ViewModel() {

    //events for show dialog
    val dialogLiveData = MutableLiveData<OneTimeEvent<Any>>()
    /**
     * Carries account-selection, duplicate-account, success and empty-result popups;
     * handleDialogResult later turns a dialog result into a dialogLiveData event.
     */
    val popupEvent = MutableLiveData<OneTimeEvent<Any>>()
    /**
     * Only the SNS branch of loginWithSnsAccount writes here, with either a replace or a link
     * dialog state.
     */
    val joinResultEvent = MutableLiveData<OneTimeEvent<Any>>()

    /**
     * The !! makes construction throw if the saved state has no value under the login type key, so
     * the screen must always be opened with it.
     */
    val loginType: MutableValue<LoginType> = MutableValue(
        LoginTypeMapper.fromLoginTypeIntent(savedStateHandle.get<LoginTypeIntent>("join_login_type_key")!!)
    )

    /**
     * Written only by showLoadingPage and showIdlePage; pageEventLive exposes the same object
     * read-only.
     */
    val pageEvent = MutableLiveData<OneTimeEvent<Any>>()
    val pageEventLive: LiveData<OneTimeEvent<Any>> = pageEvent

    /**
     * Null when the screen was opened without a token; every SNS path below then silently does
     * nothing, because each use is wrapped in socialToken?.let.
     */
    private val socialToken = savedStateHandle.get<SocialToken>("join_sns_token_key")
    /**
     * Defaults to an empty string when no email was passed in; an empty email skips the format
     * check in validateEmail.
     */
    val email = MutableValue<String>(savedStateHandle.get<String>("join_email_key") ?: "")
    val idText: MutableValue<String> = MutableValue<String>("")
    val idState: MutableValue<IdCheckResult> = MutableValue(IdCheckResult.NONE)
    val password = MutableValue<String>("")
    val passwordConfirm = MutableValue<String>("")
    val termsAgreed = MutableValue<Boolean>(false)
    val iamportCertInfo = MutableValue(IamportCertInfo.createDefault())
    val loadingFlag = MutableValue(false)
    val emailInvalid = MutableValue<Boolean>(false)
    val ciVerified = MutableValue<Boolean>(false)
    /**
     * Kept as an immutable JoinTerms that is replaced by copy on each change, so joinCheckLive
     * always receives a new instance.
     */
    private var joinCheckState: JoinTerms = JoinTerms.createDefault()
    val joinCheckLive = MutableLiveData<JoinTerms>(joinCheckState)
    /**
     * Sources are registered once at construction; idText and email are not sources, so changes to
     * them reach canSubmit only through the idState and emailInvalid writes made by validateId and
     * validateEmail.
     */
    val canSubmit = MediatorLiveData<Boolean>().also {
        it.addSource(idState) { updateSubmitState() }
        it.addSource(password) { updateSubmitState() }
        it.addSource(passwordConfirm) { updateSubmitState() }
        it.addSource(termsAgreed) { updateSubmitState() }
        it.addSource(iamportCertInfo) { updateSubmitState() }
        it.addSource(emailInvalid) { updateSubmitState() }
        it.addSource(joinCheckLive) { updateSubmitState() }
    }

    /**
     * Emits ShowErrorEvent as the page event; callers use it as the first step before a network
     * call.
     */
    private fun showLoadingPage() {
        pageEvent.value = OneTimeEvent(ShowErrorEvent)
    }

    /**
     * Paired with showLoadingPage; each action calls it after its try/catch so it runs on success
     * and on handled failure alike.
     */
    private fun showIdlePage() {
        pageEvent.value = OneTimeEvent(CloseScreenEvent)
    }


    /**
     * Logs the login type once per ViewModel instance, using the value resolved from saved state.
     */
    init {
        viewModelScope.launch {
            eventLogger.log(LoginTypeLogEvent(loginType.value))
        }
    }

    /**
     * 아이디 회원정보와 sns 로그인 으로 가입하려는 정보에 따라서 적합한 팝업 데이터를 넘겨줘야함.
     */
    fun loginWithSnsAccount() {
        // Multiple means an existing account was found; Verified carries certification info that
        // gets stored so the form can continue.
        launchInViewModel {
            try {
                when (val result = findAccountByIamport(Unit)) {
                    is FindAccountByIamportUseCase.Result.Multiple -> {
                        // Turned off before any dialog is emitted for an existing account.
                        loadingFlag.setValue(false)
                        when (loginType.value) {
                            LoginType.Id ->
                                popupEvent.value =
                                    OneTimeEvent(AccountSelectDialog(result.accountInfo.id, result.accountInfo.snsTypeList))
                            is LoginType.Sns -> {
                                // The cast is safe here because this branch is reached only when
                                // loginType.value is LoginType.Sns.
                                val snsLogin = loginType.value as LoginType.Sns
                                // 선택한 sns 와 현 계정의 sns 가 동일 하면 교체 다이얼로그
                                // 아닌 경우는 연결 다이얼로그
                                when (result.accountInfo.snsTypeList.any { it.type == snsLogin.snsType }) {
                                    // Example: the account already has the same snsType as the one
                                    // being signed in, so a replace dialog is offered instead of a
                                    // link dialog.
                                    true -> {
                                        socialToken?.let {
                                            joinResultEvent.value = OneTimeEvent(
                                                ReplaceAccountDialogState(
                                                    result.accountInfo.id,
                                                    result.accountInfo.snsTypeList,
                                                    result.connectionInfo,
                                                    snsLogin.snsType,
                                                    it,
                                                )
                                            )
                                        }
                                    }
                                    false -> {
                                        socialToken?.let {
                                            joinResultEvent.value = OneTimeEvent(
                                                LinkAccountDialogState(
                                                    result.accountInfo.id,
                                                    result.accountInfo.snsTypeList,
                                                    result.connectionInfo,
                                                    snsLogin.snsType,
                                                    it
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        }
                    }
                    is FindAccountByIamportUseCase.Result.Verified -> {
                        // Setting iamportCertInfo to a non-default value also satisfies one of the
                        // conditions checked by updateSubmitState.
                        loadingFlag.setValue(true)
                        iamportCertInfo.setValue(result.certInfo)
                    }
                }
            } catch (t: Throwable) {
                ErrorLogger.log(ExceptionMessages.describe(t))

                // AuthException is only logged here; every other throwable also goes to
                // handleDefaultError.
                if (t !is AuthException) {
                    handleDefaultError(ErrorRecoveryHandler.ErrorEvent(t))
                }
            }
        }
    }

    /**
     * 아이디 회원 가입 > 아이디 팝업 처리
     */
    @Throws
    fun submitJoinAccount(
        id: String,
        email: String,
        password: String,
        iamportCertInfo: IamportCertInfo,
        termsAgreed: JoinTerms,
    ) {
        // The form values are passed in rather than read from fields, so callers decide which
        // snapshot is submitted.
        launchInViewModel {
            showLoadingPage()

            try {
                idJoin(
                    SignUpUseCase.SignUpParams(
                        id, email, password, iamportCertInfo, termsAgreed
                    )
                )

                // Runs only if the sign-up call returned without throwing, and reuses the same id
                // and password to obtain a token.
                issueTokenById(IssueTokenByIdUseCase.Params(id, password))

                eventLogger.log(JoinLogEvent(LoginType.Id))

                // The success popup shows the name from the certification info passed in.
                dialogLiveData.value = OneTimeEvent(JoinCompletePopup(iamportCertInfo.name))
            } catch (t: Throwable) {
                ErrorLogger.log(ExceptionMessages.describe(t))

                // ApiError2006 is mapped to the duplicate-account popup; any other error goes to
                // the default handler.
                if (t is ApiErrors.ApiError2006) {
                    popupEvent.value = OneTimeEvent(DuplicateAccountDialog)
                } else {
                    handleDefaultError(ErrorRecoveryHandler.ErrorEvent(t))
                }
            }

            showIdlePage()
        }
    }

    /**
     * Recomputes canSubmit from the current field values and joinCheckState, and is called by
     * every source of the mediator.
     */
    fun updateSubmitState() {
        canSubmit.value = when (loginType.value) {
            LoginType.Id -> {
                // For the ID path every condition must hold; for example an AVAILABLE_ID state,
                // filled passwords and a non-default cert info still yield false if
                // joinCheckState.collect is false. The marketing flag is not read.
                idText.value.isNotBlank()
                        && idState.value == IdCheckResult.AVAILABLE_ID
                        && password.value.isNotBlank()
                        && passwordConfirm.value.isNotBlank()
                        && !termsAgreed.value
                        && iamportCertInfo.value != IamportCertInfo.createDefault()
                        && email.value.isNotBlank()
                        && !emailInvalid.value
                        && joinCheckState.age
                        && joinCheckState.collect
                        && joinCheckState.document
            }
            is LoginType.Sns -> {
                    // The SNS path checks only certification, email and the required terms, since
                    // no ID or password is entered.
                    iamportCertInfo.value != IamportCertInfo.createDefault()
                        && email.value.isNotBlank()
                        && !emailInvalid.value
                        && joinCheckState.age
                        && joinCheckState.collect
                        && joinCheckState.document
            }
        }
    }

    /**
     * Chooses the join path from the current login type and passes the current field values and
     * terms snapshot.
     */
    fun submitJoinIfNeeded() {
        launchInViewModel {
            when (val type = loginType.value) {
                LoginType.Id -> {
                    submitJoinAccount(
                        id = idText.value,
                        email = email.value,
                        password = password.value,
                        iamportCertInfo = iamportCertInfo.value,
                        termsAgreed = joinCheckState
                    )
                }
                is LoginType.Sns -> {
                    // The SNS join receives email.value as its ci argument and the snsType taken
                    // from the login type.
                    socialToken?.let {
                        joinWithSns(
                            ci = email.value,
                            snsLoginType = type.snsType,
                            socialToken = it,
                            certInfo = iamportCertInfo.value,
                            terms = joinCheckState
                        )
                    }
                }
            }
        }
    }

    /**
     * Links the SNS account to an existing account without a logged-in session, using the given
     * ci.
     */
    fun signInWithSns(snsLoginType: SnsLoginType, socialToken: SocialToken, ci: String) {
        launchInViewModel {
            showLoadingPage()

            try {
                linkSnsAccountNotLoggedIn(LinkSnsAccountNotLoggedInUseCase.Params(
                    ci = ci, snsLoginType = snsLoginType, socialToken = socialToken
                ))
                eventLogger.log(SnsLoginLogEvent(LoginType.Sns(snsLoginType)))
                // Singleton.INSTANCE signals success; handleDialogResult maps it to
                // CloseDialogEvent.
                popupEvent.value = OneTimeEvent(Singleton.INSTANCE)
            } catch (t: Throwable) {
                ErrorLogger.log(ExceptionMessages.describe(t))

                // ApiError2008 produces the EmptyResult popup; other errors use the default
                // handler.
                if (t is ApiErrors.ApiError2008) {
                    popupEvent.value = OneTimeEvent(EmptyResult.instance)
                } else {
                    handleDefaultError(ErrorRecoveryHandler.ErrorEvent(t))
                }
            }

            showIdlePage()
        }
    }

    /**
     * Joins with the SNS token, then logs in with the same token so the user ends up signed in.
     */
    @Throws
    fun joinWithSns(
        ci: String,
        snsLoginType: SnsLoginType,
        socialToken: SocialToken,
        certInfo: IamportCertInfo,
        terms: JoinTerms,
    ) {
        launchInViewModel {
            showLoadingPage()

            try {
                snsJoin(
                    SnsJoinUseCase.Params(
                        ci, snsLoginType, socialToken, certInfo, terms
                    )
                )

                // Runs only if snsJoin returned without throwing.
                issueTokenBySso(
                    SocialLoginUseCase.LoginParams(
                        loginType = snsLoginType, socialToken = socialToken
                    )
                )

                eventLogger.log(JoinLogEvent(LoginType.Sns(snsLoginType)))
                dialogLiveData.value = OneTimeEvent(JoinCompletePopup(name = certInfo.name))
            } catch (t: Throwable) {
                ErrorLogger.log(ExceptionMessages.describe(t))

                // Errors are checked in order: ApiError2008 yields the EmptyResult popup,
                // ApiError2006 the duplicate-account popup, and anything else the default handler.
                if (t is ApiErrors.ApiError2008) {
                    popupEvent.value = OneTimeEvent(EmptyResult.instance)
                } else if (t is ApiErrors.ApiError2006) {
                    // 보유계정 존재
                    popupEvent.value = OneTimeEvent(DuplicateAccountDialog)
                } else {
                    handleDefaultError(ErrorRecoveryHandler.ErrorEvent(t))
                }
            }

            showIdlePage()
        }
    }

    /**
     * Uses LoginUseCase with ci as the accountId, and reports success and failure the same way
     * signInWithSns does.
     */
    @Throws
    fun replaceSnsAccount(snsLoginType: SnsLoginType, socialToken: SocialToken, ci: String) {
        launchInViewModel {
            showLoadingPage()

            try {
                replaceSnsAccountNotLoggedIn(LoginUseCase.LoginParams(
                    accountId = ci,
                    snsLoginType = snsLoginType,
                    socialToken = socialToken
                ))
                eventLogger.log(SnsLoginLogEvent(LoginType.Sns(snsLoginType)))
                popupEvent.value = OneTimeEvent(Singleton.INSTANCE)
            } catch (t: Throwable) {
                ErrorLogger.log(ExceptionMessages.describe(t))

                if (t is ApiErrors.ApiError2008) {
                    popupEvent.value = OneTimeEvent(EmptyResult.instance)
                } else {
                    handleDefaultError(ErrorRecoveryHandler.ErrorEvent(t))
                }
            }

            showIdlePage()
        }
    }

    /**
     * Each setter replaces joinCheckState and republishes it, which triggers updateSubmitState
     * through the mediator.
     */
    fun setFirstTermChecked(isChecked: Boolean) {
        joinCheckState = joinCheckState.copy(age = isChecked)
        joinCheckLive.value = joinCheckState
    }

    fun setSecondTermChecked(isChecked: Boolean) {
        joinCheckState = joinCheckState.copy(document = isChecked)
        joinCheckLive.value = joinCheckState
    }

    /**
     * Sets only the marketing flag, which does not affect whether the form can be submitted.
     */
    fun setThirdTermChecked(isChecked: Boolean) {
        joinCheckState = joinCheckState.copy(marketing = isChecked)
        joinCheckLive.value = joinCheckState
    }

    /**
     * Stores the text first so validateEmail checks the new value.
     */
    fun setEmail(emailText: String) {
        email.value = emailText
        validateEmail()
    }

    /**
     * Any edit resets idState to NONE or INVALIDATE_ID, so a previous duplicate check no longer
     * counts and must be run again.
     */
    fun setId(idText: String) {
        this.idText.value = idText
        validateId()
    }

    /**
     * Both non-success branches, including the else, yield DialogDismissedEvent; only
     * Singleton.INSTANCE yields CloseDialogEvent.
     */
    fun handleDialogResult(dialog: DialogResult) {
        dialogLiveData.value = OneTimeEvent(
            when (dialog) {
                Singleton.INSTANCE -> CloseDialogEvent
                EmptyResult.instance, DuplicateAccountDialog, is AccountSelectDialog -> DialogDismissedEvent
                else -> DialogDismissedEvent
            }
        )
    }


    /**
     * Delegates directly to submitJoinIfNeeded without checking canSubmit.
     */
    fun submitJoin() {
        submitJoinIfNeeded()
    }

    /**
     * Example: an empty email returns true and clears emailInvalid; a non-empty email rejected by
     * EmailValidator sets emailInvalid, forces canSubmit to false, and returns false.
     */
    fun validateEmail(): Boolean {
        return if (email.value.isNotEmpty() && !EmailValidator.isValid(email.value)) {
            emailInvalid.value = true
            canSubmit.value = false
            false
        } else {
            emailInvalid.value = false
            true
        }
    }

    /**
     * Example: "" returns true with state NONE; a non-empty ID rejected by IdValidator sets
     * INVALIDATE_ID, forces canSubmit to false, and returns false.
     */
    fun validateId(): Boolean {
        return if (idText.value.isNotEmpty() && !IdValidator.isValid(idText.value)) {
            idState.value = IdCheckResult.INVALIDATE_ID
            canSubmit.value = false
            false
        } else {
            idState.value = IdCheckResult.NONE
            true
        }
    }

    /**
     * 가입된 ID 체크.
     */
    fun checkIdDuplicate() {
        // Skips blank IDs and IDs already marked invalid, so no loading page is shown for them.
        launchInViewModel {
            if (idText.value.isBlank() || idState.value == IdCheckResult.INVALIDATE_ID) {
                return@launchInViewModel
            }

            showLoadingPage()

            try {
                // A true result from checkMember means the ID is already taken, so the state
                // becomes UNAVAILABLE_ID; false gives AVAILABLE_ID.
                idState.value = if (checkMember(CheckMemberUseCase.Params(idText.value))) {
                    IdCheckResult.UNAVAILABLE_ID
                } else {
                    IdCheckResult.AVAILABLE_ID
                }
            } catch (t: Throwable) {
                ErrorLogger.log(ExceptionMessages.describe(t))

                // ApiError2006 is also treated as the ID being taken rather than as a general
                // error.
                if (t is ApiErrors.ApiError2006) {
                    idState.value = IdCheckResult.UNAVAILABLE_ID
                } else {
                    handleDefaultError(ErrorRecoveryHandler.ErrorEvent(t))
                }
            }

            // Runs after both success and handled failure, but not on the early return for blank
            // or invalid IDs.
            showIdlePage()
        }
    }
}
