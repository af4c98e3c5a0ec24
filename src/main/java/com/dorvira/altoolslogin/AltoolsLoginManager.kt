/*
 * Runs the login SDK's entry point as a single process-wide manager, created by newInstance and
 * torn down by releaseInstance. At construction it sets up Koin, builds a SessionManager from
 * Koin-provided repositories and registers an ActivityProvider on the application. The session
 * classes are thin wrappers: SessionImpl and SessionV2 are suspend/Flow-based, SessionV1 uses
 * callbacks and LiveData, and LoginStateFetchOnlySession exposes only awaitLoginState. Each
 * session holds a session code, which registerLoginCallback must set before login, linkSns or
 * certIamport can start an activity. Activity results come back through ActivityResultDispatcher
 * keyed by that code and are routed by request code on a Main-thread scope. Login-state fetches
 * are de-duplicated through one shared Deferred that the premium and subscription checks can wait
 * on.
 */
package com.dorvira.altoolslogin

import android.app.Activity
import android.app.Application
import android.content.Intent
import android.os.Bundle
import androidx.annotation.Keep
import androidx.annotation.MainThread
import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.LiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.asLiveData
import androidx.lifecycle.lifecycleScope
import androidx.lifecycle.map
import com.dorvira.altoolslogin.domain.entity.LoginResult
import com.dorvira.altoolslogin.domain.entity.LoginStateResult
import com.dorvira.altoolslogin.ui.MainActivity
import com.dorvira.altoolslogin.ui.cert.CertIamportActivity
import com.dorvira.altoolslogin.ui.link.LinkSnsActivity
import com.safedk.android.utils.Logger
import java.util.LinkedHashMap
import java.util.concurrent.atomic.AtomicLong
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Deferred
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlinx.coroutines.withTimeoutOrNull
import org.koin.core.Koin
import unnamed.ActivityProvider
import unnamed.ActivityResultDispatcher
import unnamed.KoinSetup
import unnamed.SessionVersion
import unnamed.SnsLoginType
import unnamed.TokenData
import unnamed.UiAction

/**
 * Only the companion's newInstance can construct it, so at most one instance is held in the
 * companion at a time.
 */
@Keep
class AltoolsLoginManager private constructor(
    private val application: Application,
    // 로그인 초기화 구성
    private val altoolsConfig: AltoolsConfig,
    private val altoolsLoginEventLogger: AltoolsLoginEventLogger?
) {
    // SAM 인터페이스 난독화 방지
    @Keep
    fun interface OnLoginResult {
        // 메인 스레드의 onResult 콜백
        fun onResult(loginResult: LoginResult)
    }

    /**
     * Session API를 정의합니다. 각 클라이언트에서 쓸 수 있는 API들이 정의되어 있습니다.
     */
    interface Session {
        /**
         * Removes both the result listener and the stored callback for the session code; call it
         * when the owner goes away, or the map keeps the callback.
         */
        fun unregisterLoginCallback2()

        fun login2()
        fun registerLoginCallback2(savedStateHandle: SavedStateHandle, onLoginResult: OnLoginResult)
        /**
         * The Flow comes straight from SessionManager.loginState, so its emissions and replay
         * behaviour are those of that repository.
         */
        fun altoolsUserDataState2(): Flow<AltoolsUserData>
        /**
         * Waits first for any login-state fetch already in flight (bounded by timeout when given),
         * then reads the stored premium flag.
         */
        suspend fun isPremiumUser(timeout: Long? = null): Boolean
        suspend fun awaitLoginState(): LoginStateResult
        suspend fun logout2()
    }

    /**
     * getSession()이 반환하는 전체 기능 Session 구현입니다.
     */
    inner class SessionImpl: Session {
        /**
         * Stays INVALID_SESSION_CODE (-1) until registerLoginCallback2 runs; login2 throws
         * IllegalStateException while it is still -1.
         */
        private var sessionCode = INVALID_SESSION_CODE

        override fun unregisterLoginCallback2() {
            this@AltoolsLoginManager.unregisterLoginCallback(sessionCode)
        }

        override fun login2() {
            this@AltoolsLoginManager.login(sessionCode)
        }

        override fun registerLoginCallback2(
            savedStateHandle: SavedStateHandle,
            onLoginResult: OnLoginResult
        ) {
            // After recreation the SavedStateHandle already holds the earlier code, so the same
            // code is reused and a result for a login started before recreation still reaches the
            // new callback.
            sessionCode = savedStateHandle.get<Long>(SESSION_CODE_KEY) ?: generateSessionCode()
            // Writes the code back so that a newly generated code is also present after process
            // death and restoration.
            savedStateHandle[SESSION_CODE_KEY] = sessionCode
            this@AltoolsLoginManager.registerLoginCallback(sessionCode, onLoginResult)
        }

        override fun altoolsUserDataState2(): Flow<AltoolsUserData> {
            return this@AltoolsLoginManager.altoolsUserDataState()
        }

        override suspend fun isPremiumUser(timeout: Long?) =
            this@AltoolsLoginManager.isPremiumUser(timeout)

        override suspend fun awaitLoginState(): LoginStateResult {
            // Joins the shared fetch instead of starting a second one; concurrent callers all get
            // the same Deferred's result.
            return this@AltoolsLoginManager.ensureLoginStateFetchStarted().await()
        }

        override suspend fun logout2() {
            this@AltoolsLoginManager.logout()
        }
    }

    /**
     * 최소 액세스 권한을 가진 Session API입니다.
     * 로그인 상태 조회 전용으로, 로그인/연동/토큰/구독 관련 기능은 포함하지 않습니다.
     * 필요한 경우 getSession()으로 전체 권한을 가진 Session 객체를 받아 사용하세요.
     */
    inner class LoginStateFetchOnlySession : Session {
        /**
         * throwUnsupportedException only builds the exception; the throw here is what actually
         * raises UnsupportedOperationException.
         */
        override fun unregisterLoginCallback2(): Unit =
            throw throwUnsupportedException()

        override fun login2(): Unit =
            throw throwUnsupportedException()

        override fun registerLoginCallback2(
            savedStateHandle: SavedStateHandle,
            onLoginResult: OnLoginResult
        ): Unit =
            throw throwUnsupportedException()

        override fun altoolsUserDataState2(): Flow<AltoolsUserData> =
            throw throwUnsupportedException()

        override suspend fun isPremiumUser(timeout: Long?): Boolean =
            throw throwUnsupportedException()

        /**
         * The only member of this session that does work; it behaves exactly like
         * SessionImpl.awaitLoginState.
         */
        override suspend fun awaitLoginState(): LoginStateResult {
            return this@AltoolsLoginManager.ensureLoginStateFetchStarted().await()
        }

        override suspend fun logout2(): Unit =
            throw throwUnsupportedException()
    }

    /*
    Fragment 기반 API 입니다.
     */
    @Keep
    @SessionVersion
    inner class SessionV1 {
        /**
         * Set by registerLoginCallback; until then login, linkSns and certIamport throw
         * IllegalStateException.
         */
        private var sessionCode = INVALID_SESSION_CODE

        fun adZeroState(): LiveData<Boolean> {
            // Maps the user state to one Boolean: LoggedIn with premium = true gives true,
            // LoggedIn with premium = false and NotLoggedIn both give false.
            return altoolsUserDataState().map { it: AltoolsUserData ->
                when (it) {
                    is AltoolsUserData.LoggedIn -> it.premium
                    AltoolsUserData.NotLoggedIn -> false
                }
            }
        }

        fun altoolsUserDataState(): LiveData<AltoolsUserData> {
            // asLiveData collects the Flow only while the LiveData has active observers.
            return this@AltoolsLoginManager.altoolsUserDataState().asLiveData()
        }

        /*
        본인인증 화면(CertIamportActivity)을 띄운다.
       */
        @MainThread
        @Throws(IllegalStateException::class)
        fun certIamport() {
            this@AltoolsLoginManager.certIamport(sessionCode)
        }

        /*
         * toolsApp accessToken을 만료 시킨다.
         */
        @MainThread
        fun expire(lifecycleOwner: LifecycleOwner, function: () -> Unit) {
            // Runs in the owner's lifecycleScope, so function is never called if the owner is
            // destroyed before the refresh completes.
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                this@AltoolsLoginManager.expire()
                function()
            }
        }

        /*
         * fetch LoginState
         */
        @MainThread
        fun fetchLoginState(lifecycleOwner: LifecycleOwner, resultCallback: (LoginStateResult) -> Unit) {
            // Calls fetchLoginStateInternal directly, so unlike awaitLoginState it does not share
            // an in-flight fetch.
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                resultCallback(this@AltoolsLoginManager.fetchLoginStateInternal())
            }
        }

        /*
         * 현재 저장된 token을 가져와 resultCallback으로 전달한다.
         */
        @MainThread
        fun getCurrentToken(lifecycleOwner: LifecycleOwner, resultCallback: (TokenData?) -> Unit) {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                resultCallback(this@AltoolsLoginManager.getCurrentToken())
            }
        }

        /*
         * 갱신된 token을 받아 resultCallback으로 전달한다.
         */
        @MainThread
        fun getRefreshedToken(lifecycleOwner: LifecycleOwner, resultCallback: (TokenData?) -> Unit) {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                resultCallback(this@AltoolsLoginManager.getRefreshedToken())
            }
        }

        /*
         * altoolsService 이용권에 대한 구독 여부.
         *
         * 전달된 구독 아이디(subscriptionServiceCode)로 구독 여부를 확인한다.
         */
        @MainThread
        fun isAltoolsSubscriber(subscriptionServiceCode: String,
                                lifecycleOwner: LifecycleOwner,
                                resultCallback: (Boolean) -> Unit,
                                errorCallback: (Throwable) -> Unit = {}) {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                // Failures from the subscription check go to errorCallback, which by default
                // ignores them.
                runCatching { this@AltoolsLoginManager.isAltoolsSubscriber(subscriptionServiceCode) }
                    .onSuccess(resultCallback)
                    .onFailure(errorCallback)
            }
        }

        /*
         * 프리미엄 사용자 여부를 resultCallback으로 전달한다.
         */
        @MainThread
        fun isPremiumUser(lifecycleOwner: LifecycleOwner, resultCallback: (Boolean) -> Unit) {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                resultCallback(this@AltoolsLoginManager.isPremiumUser())
            }
        }

        /**
         * SnsLoginType에 맞는 소셜로그인 연동을 요청한다. 이 함수는 @MainThread에서 호출되어져야한다.
         */
        @MainThread
        @Throws(IllegalStateException::class)
        fun linkSns(snsLoginType: SnsLoginType) {
            this@AltoolsLoginManager.linkSns(sessionCode, snsLoginType)
        }

        /**
         * 로그인 화면(MainActivity)으로 넘어 간다.
         *
         * 이 함수는 @MainThread에서 호출되어져야한다.
         */
        @MainThread
        @Throws(IllegalStateException::class)
        fun login() {
            this@AltoolsLoginManager.login(sessionCode)
        }

        @MainThread
        fun logout(lifecycleOwner: LifecycleOwner, resultCallback: () -> Unit) {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                this@AltoolsLoginManager.logout()
                resultCallback()
            }
        }

        /**
         * @param savedStateInstance 저장된 sessionCode를 담은 Bundle
         * @param onLoginResult 로그인 결과를 전달한다.
         */
        @MainThread
        fun registerLoginCallback(savedStateInstance: Bundle?, onLoginResult: OnLoginResult) {
            // A non-null Bundle is expected to carry the code written by saveInstanceState;
            // otherwise a fresh code is generated.
            sessionCode = if (savedStateInstance != null) {
                savedStateInstance.getLong(SESSION_CODE_KEY)
            } else {
                generateSessionCode()
            }
            this@AltoolsLoginManager.registerLoginCallback(sessionCode, onLoginResult)
        }

        /*
         * toolsAPI accessToken을 제거 시킨다.
         */
        fun removeToken(lifecycleOwner: LifecycleOwner) {
            lifecycleOwner.lifecycleScope.launch(Dispatchers.Main) {
                this@AltoolsLoginManager.removeToken()
            }
        }

        /**
         * @param outState activity/fragment의 outState나 Bundle
         */
        @MainThread
        fun saveInstanceState(outState: Bundle) {
            // Must be called from onSaveInstanceState so registerLoginCallback can restore the
            // same code after recreation.
            outState.putLong(SESSION_CODE_KEY, sessionCode)
        }

        /*
             * linkedSns 연동을 취소합니다.
             */
        suspend fun unLinkSns(snsLoginType: SnsLoginType) {
            this@AltoolsLoginManager.unLinkSns(snsLoginType)
        }

        @MainThread
        fun unregisterLoginCallback() {
            this@AltoolsLoginManager.unregisterLoginCallback(sessionCode)
        }
    }

    /*
    suspend 기반의 API 입니다.
    */
    @SessionVersion
    @Keep
    inner class SessionV2 {
        /**
         * Independent of SessionV1's code; each session object gets its own code when it
         * registers.
         */
        private var sessionCode = INVALID_SESSION_CODE

        fun altoolsUserDataState(): Flow<AltoolsUserData> = this@AltoolsLoginManager.altoolsUserDataState()

        /*
        본인인증 화면(CertIamportActivity)을 띄운다.
       */
        @MainThread
        @Throws(IllegalStateException::class)
        fun certIamport() {
            this@AltoolsLoginManager.certIamport(sessionCode)
        }

        /*
         * toolsApp accessToken을 만료 시킨다.
         */
        suspend fun expire() {
            this@AltoolsLoginManager.expire()
        }

        /*
         * 현재 로그인 상태를 조회한다.
         */
        @MainThread
        suspend fun fetchLoginState(): LoginStateResult {
            // Like SessionV1.fetchLoginState, this runs a new fetch each call rather than joining
            // the shared Deferred.
            return this@AltoolsLoginManager.fetchLoginStateInternal()
        }

        /*
         * 현재 저장된 token을 가져온다.
         */
        suspend fun getCurrentToken(): TokenData? {
            return this@AltoolsLoginManager.getCurrentToken()
        }

        suspend fun getRefreshedToken(): TokenData? {
            return this@AltoolsLoginManager.getRefreshedToken()
        }

        /*
         * altoolsService 이용권에 대한 구독 여부.
         *
         * 전달된 구독 아이디(subscriptionServiceCode)로 구독 여부를 확인한다.
         */
        suspend fun isAltoolsSubscriber(subscriptionServiceCode: String, timeoutMillis: Long? = null): Boolean {
            return this@AltoolsLoginManager.isAltoolsSubscriber(subscriptionServiceCode, timeoutMillis)
        }

        /*
         * 프리미엄 사용자 여부를 반환한다.
         */
        suspend fun isPremiumUser(timeoutMillis: Long? = null): Boolean {
            return this@AltoolsLoginManager.isPremiumUser(timeoutMillis)
        }

        /**
         * SnsLoginType에 맞는 소셜로그인 연동을 요청한다. 이 함수는 @MainThread에서 호출되어져야한다.
         */
        @MainThread
        @Throws(IllegalStateException::class)
        fun linkSns(snsLoginType: SnsLoginType) {
            this@AltoolsLoginManager.linkSns(sessionCode, snsLoginType)
        }

        /**
         * 로그인 화면(MainActivity)으로 넘어 간다.
         *
         * 이 함수는 @MainThread에서 호출되어져야한다.
         */
        @MainThread
        @Throws(IllegalStateException::class)
        fun login() {
            this@AltoolsLoginManager.login(sessionCode)
        }

        suspend fun logout() {
            this@AltoolsLoginManager.logout()
        }

        /**
         * @param savedStateHandle SavedStateHandle activity/fragment의 SavedStateHandle 객체
         * @param onLoginResult 로그인 결과를 전달한다.
         */
        @MainThread
        fun registerLoginCallback(savedStateHandle: SavedStateHandle, onLoginResult: OnLoginResult) {
            // Same restore-or-generate step as SessionImpl.registerLoginCallback2, so both survive
            // recreation the same way.
            sessionCode = savedStateHandle.get<Long>(SESSION_CODE_KEY) ?: generateSessionCode()
            savedStateHandle[SESSION_CODE_KEY] = sessionCode
            this@AltoolsLoginManager.registerLoginCallback(sessionCode, onLoginResult)
        }

        /*
         * toolsAPI accessToken을 제거 시킨다.
         */
        suspend fun removeToken() {
            this@AltoolsLoginManager.removeToken()
        }

        /*
         * linkedSns 연동을 취소합니다.
         */
        suspend fun unLinkSns(snsLoginType: SnsLoginType) {
            this@AltoolsLoginManager.unLinkSns(snsLoginType)
        }

        @MainThread
        fun unregisterLoginCallback() {
            this@AltoolsLoginManager.unregisterLoginCallback(sessionCode)
        }
    }

    /**
     * Installs Koin with the config and optional logger before any koin.get() below; the property
     * order matters because later initializers read koin.
     */
    private val koin: Koin = KoinSetup.run {
        install(application, altoolsConfig, altoolsLoginEventLogger)
        koinApplication.koin
    }
    /**
     * Each dependency is resolved from the Koin instance created just above.
     */
    internal val altoolsUserRepository: SessionManager = SessionManager(
        authRepository = koin.get(),
        memberRepository = koin.get(),
        altoolsSubscriptionRepository = koin.get(),
        application = application,
        tokenRefreshDisposable = koin.get()
    )
    /**
     * Resolved from Koin; registered with the application in init and unregistered in destroy.
     */
    private val currentActivityProvider = koin.get<ActivityProvider>()
    /**
     * SupervisorJob keeps one failed result-dispatch coroutine from cancelling the others;
     * Dispatchers.Main runs callbacks on the UI thread.
     */
    private val coroutineScope = CoroutineScope(SupervisorJob() + Dispatchers.Main)
    /**
     *  Key : sessionCode, Value : OnLoginResult
     */
    internal var onLoginResults: MutableMap<Long, OnLoginResult> = LinkedHashMap()
    /**
     * Cached by getSession so every caller shares one SessionImpl and its session code.
     */
    private var sessionImpl: SessionImpl? = null
    /**
     * Holds the in-flight fetch Deferred, or null when none is running;
     * ensureLoginStateFetchStarted, its completion handler and destroy all update it atomically.
     */
    private val loginStateDeferredRef = AtomicReference<Deferred<LoginStateResult>?>(null)

    init {
        currentActivityProvider.register(application)
    }

    private fun altoolsUserDataState(): Flow<AltoolsUserData> {
        return altoolsUserRepository.loginState
    }

    /**
     * 진행 중인 loginState fetch가 있으면 끝날 때까지 기다린다.
     *
     * - timeoutMillis = null: 결과가 나올 때까지 무제한 대기
     * - timeoutMillis = Long: timeout 내에 완료되지 않으면 조용히 종료
     */
    private suspend fun awaitLoginStateFetch(timeoutMillis: Long?) {
        // No fetch in flight means return at once; this method never starts a fetch itself.
        val deferred = loginStateDeferredRef.get() ?: return
        if (timeoutMillis == null) {
            deferred.await()
        } else {
            // A timeout only ends the wait; the fetch keeps running and the caller goes on with
            // whatever is stored at that moment.
            withTimeoutOrNull(timeoutMillis) { deferred.await() }
        }
    }

    @MainThread
    private fun certIamport(sessionCode: Long) {
        // Without a registered code the dispatcher could not route the result back to a callback.
        if (sessionCode == INVALID_SESSION_CODE) {
            throw IllegalStateException("certIamport 전에 반드시 register를 호출해야 합니다.")
        }
        // The lambda receives an Activity from ActivityResultDispatcher, and the activity is
        // started for IAMPORT_REQUEST_CODE so the listener can route its result.
        ActivityResultDispatcher.startRequest(sessionCode, application) { activity ->
            startActivityForResultSafely(activity, Intent(activity, CertIamportActivity::class.java), IAMPORT_REQUEST_CODE)
        }
    }

    /**
     * loginState fetch를 중복 없이 시작한다.
     *
     * 호출 시점별 동작:
     * - 이미 deferred가 있으면 → 기존 것 반환 (중복 fetch 없음)
     * - 없으면 → LAZY로 생성 후 즉시 start() (백그라운드에서 즉시 fetch 시작)
     * - CAS 실패(다른 스레드가 먼저 설정) → 새로 생성한 deferred를 cancel, 기존 것 반환
     *
     * cancel 시점:
     * - invokeOnCompletion { CAS(this, null) }: 정상 완료/예외 시 ref를 null로 복구해
     *   다음 awaitLoginState() 호출이 새 fetch를 시작할 수 있도록 한다.
     * - destroy(): 실행 중인 fetch와 coroutineScope를 취소한다.
     */
    private fun ensureLoginStateFetchStarted(): Deferred<LoginStateResult> {
        // Retries until it either returns the existing Deferred or installs its own.
        while (true) {
            val existing = loginStateDeferredRef.get()
            if (existing != null) return existing
            // LAZY means the losing thread's Deferred never runs fetchLoginStateInternal before it
            // is cancelled below.
            val newDeferred = coroutineScope.async(Dispatchers.IO, CoroutineStart.LAZY) {
                fetchLoginStateInternal()
            }
            if (loginStateDeferredRef.compareAndSet(null, newDeferred)) {
                // CAS 성공: 이 스레드가 deferred를 설정함. 즉시 실행 시작 후 return
                newDeferred.start()
                // Clears the ref only if it still holds this Deferred; if destroy already set it
                // to null, the CAS fails and nothing changes. A Deferred that is already complete
                // runs the handler at once.
                newDeferred.invokeOnCompletion { loginStateDeferredRef.compareAndSet(newDeferred, null) }
                return newDeferred
            }
            // CAS 실패: 다른 스레드가 먼저 설정함. 생성한 LAZY deferred는 실행되지 않으므로 cancel
            newDeferred.cancel()
        }
    }

    /**
     * Despite the name, this asks SessionManager to refresh the auth token, on the IO dispatcher.
     */
    internal suspend fun expire() = withContext(Dispatchers.IO) {
        altoolsUserRepository.refreshAuthToken()
    }

    /**
     * 현재 로그인 상태를 내부적으로 조회하는 내부 함수.
     * 외부에서는 fetchLoginState() 또는 ensureLoginStateFetchStarted()를 통해 접근한다.
     *
     * 사용자 데이터 동기화 중 토큰 만료 예외가 나면 사용자 데이터를 지우고 TokenExpired를,
     * 그 밖의 예외는 LoggedIn을 반환한다.
     */
    internal suspend fun fetchLoginStateInternal(): LoginStateResult {
        // With no session there is nothing to sync, so the user data is neither synced nor
        // cleared.
        if (!altoolsUserRepository.checkSession()) return LoginStateResult.NotLoggedIn
        val expired = try {
            altoolsUserRepository.syncUserData()
            false
        } catch (e: Throwable) {
            // Only UiAction.UiActionFirst counts as expiry: if syncUserData throws it, the result
            // is TokenExpired and user data is cleared; any other throwable still gives LoggedIn.
            e is UiAction.UiActionFirst
        }
        return if (expired) {
            altoolsUserRepository.clearUserData()
            LoginStateResult.TokenExpired
        } else {
            LoginStateResult.LoggedIn
        }
    }

    /**
     * Last code handed out; starts at 0, so the first code is the current time in milliseconds.
     */
    private val lastSessionCode = AtomicLong(0L)

    /**
     * Wall-clock milliseconds, raised past the previous code when needed so codes stay unique.
     * Never -1, so a generated code never equals INVALID_SESSION_CODE.
     */
    private fun generateSessionCode(): Long {
        while (true) {
            val last = lastSessionCode.get()
            // Example: if last is 1700000000000 and the clock also reads 1700000000000, next
            // becomes 1700000000001, so two codes in the same millisecond still differ.
            val next = maxOf(last + 1, System.currentTimeMillis())
            // If another thread changed lastSessionCode in between, the CAS fails and the loop
            // recomputes from the new value.
            if (lastSessionCode.compareAndSet(last, next)) return next
        }
    }

    /**
     * Reads the stored token on the IO dispatcher; null when loadAuthToken has none.
     */
    internal suspend fun getCurrentToken(): TokenData? {
        return withContext(Dispatchers.IO) {
            altoolsUserRepository.loadAuthToken()
        }
    }

    /**
     * The refreshed token comes from SessionManager.fetchProfile, not from refreshAuthToken.
     */
    internal suspend fun getRefreshedToken(): TokenData? {
        return withContext(Dispatchers.IO) {
            altoolsUserRepository.fetchProfile()
        }
    }

    /**
     * Waiting first lets a fetch that is already running update stored subscription data before it
     * is read.
     */
    internal suspend fun isAltoolsSubscriber(subscriptionServiceCode: String, timeoutMillis: Long? = null): Boolean {
        awaitLoginStateFetch(timeoutMillis)
        return withContext(Dispatchers.IO) {
            altoolsUserRepository.isSubscribed(subscriptionServiceCode)
        }
    }

    /**
     * Same wait-then-read order as isAltoolsSubscriber, but reads the stored premium flag.
     */
    internal suspend fun isPremiumUser(timeoutMillis: Long? = null): Boolean {
        awaitLoginStateFetch(timeoutMillis)
        return withContext(Dispatchers.IO) {
            altoolsUserRepository.isPremiumStored()
        }
    }

    @MainThread
    private fun linkSns(sessionCode: Long, snsLoginType: SnsLoginType) {
        // Same register-first rule as login and certIamport.
        if (sessionCode == INVALID_SESSION_CODE) {
            throw IllegalStateException("linkSns 전에 반드시 register를 호출해야 합니다.")
        }
        ActivityResultDispatcher.startRequest(sessionCode, application) { activity ->
            val intent = Intent(activity, LinkSnsActivity::class.java)
            // The type is passed by enum name, so the receiving activity must read the same extra
            // key and parse the name back.
            intent.putExtra("extra_sns_type", snsLoginType.name)
            startActivityForResultSafely(activity, intent, LINK_SNS_REQUEST_CODE)
        }
    }

    @MainThread
    private fun login(sessionCode: Long) {
        if (sessionCode == INVALID_SESSION_CODE) {
            throw IllegalStateException("login 전에 반드시 register를 호출해야 합니다.")
        }
        ActivityResultDispatcher.startRequest(sessionCode, application) { activity ->
            startActivityForResultSafely(activity, Intent(activity, MainActivity::class.java), LOGIN_REQUEST_CODE)
        }
    }

    /**
     * Logout only clears local user data through SessionManager, on the IO dispatcher.
     */
    internal suspend fun logout() = withContext(Dispatchers.IO) {
        altoolsUserRepository.clearUserData()
    }

    private fun registerActivityStarter(sessionCode: Long, onLoginResult: OnLoginResult) {
        // Stored before the listener is added so that a result dispatch can look the callback up
        // by session code.
        onLoginResults[sessionCode] = onLoginResult
        // Request codes not listed below are ignored, so results for other requests under this
        // code do nothing.
        ActivityResultDispatcher.registerResultListener(sessionCode) { requestCode, resultCode, intent ->
            when (requestCode) {
                LOGIN_REQUEST_CODE -> {
                    // Each result is handled in its own coroutine on coroutineScope, so it stops
                    // running once destroy cancels the scope.
                    coroutineScope.launch {
                        dispatchLoginResultCoroutine(sessionCode, resultCode)
                    }
                }
                LINK_SNS_REQUEST_CODE -> {
                    coroutineScope.launch {
                        SnsLinkResultDispatcher(this@AltoolsLoginManager, sessionCode, resultCode).dispatch()
                    }
                }
                IAMPORT_REQUEST_CODE -> {
                    coroutineScope.launch {
                        CertResultDispatcher(this@AltoolsLoginManager, sessionCode, resultCode, intent).dispatch()
                    }
                }
            }
        }
    }

    @MainThread
    private fun registerLoginCallback(sessionCode: Long, onLoginResult: OnLoginResult) {
        registerActivityStarter(sessionCode, onLoginResult)
    }

    /**
     * Calls revokeSession on the IO dispatcher.
     */
    internal suspend fun removeToken() {
        withContext(Dispatchers.IO) {
            altoolsUserRepository.revokeSession()
        }
    }

    /**
     * Returns rather than throws so that each override can write a throw expression with a typed
     * return.
     */
    private fun throwUnsupportedException(): Exception {
        return UnsupportedOperationException("지원하지 않는 기능입니다. 로그인/연동/토큰/구독 기능이 필요하면 getSession()으로 Session 객체를 받아 사용하세요. (현재 세션은 로그인 상태 조회 전용입니다.)")
    }

    private suspend fun unLinkSns(snsLoginType: SnsLoginType) {
        altoolsUserRepository.saveLoginType(snsLoginType)
    }

    @MainThread
    private fun unregisterLoginCallback(sessionCode: Long) {
        // Removes the dispatcher listener and the stored callback.
        ActivityResultDispatcher.unregisterResultListener(sessionCode)
        // Removing an absent code is a no-op, so calling this twice is harmless.
        onLoginResults.remove(sessionCode)
    }

    /**
     * 로그인 상태 조회 전용 Session 객체를 생성한다.
     */
    fun createLoginStateFetchOnlySession(): Session {
        // Each call returns a new object; it holds no session code or other state.
        return LoginStateFetchOnlySession()
    }

    fun destroy() {
        // Clears the ref before cancelling, so the completion handler's CAS then fails and leaves
        // the ref null.
        loginStateDeferredRef.getAndSet(null)?.cancel()
        // Cancels every coroutine launched on coroutineScope; the scope cannot be reused after
        // this.
        coroutineScope.coroutineContext.cancel()
        currentActivityProvider.unregister(application)
    }

    fun getSession(): Session {
        // Created on the first call and cached, so later calls return the same SessionImpl.
        return sessionImpl ?: SessionImpl().also { sessionImpl = it }
    }

    @Keep
    companion object {
        /**
         * Request codes let the result listener tell login, SNS link and identity-check results
         * apart.
         */
        private const val LOGIN_REQUEST_CODE = 1000
        private const val LINK_SNS_REQUEST_CODE = 1001
        private const val IAMPORT_REQUEST_CODE = 1002
        /**
         * Key shared by the Bundle and SavedStateHandle paths for storing the session code.
         */
        private const val SESSION_CODE_KEY = "SESSION_CODE_KEY"
        /**
         * Marks an unregistered session; generateSessionCode never produces it.
         */
        private const val INVALID_SESSION_CODE = -1L

        /**
         * Set only by newInstance and cleared by releaseInstance.
         */
        private var instance: AltoolsLoginManager? = null

        /**
         * Throws NullPointerException if newInstance has not run or releaseInstance has cleared
         * the instance.
         */
        @JvmStatic
        fun getInstance(): AltoolsLoginManager = instance!!

        @JvmStatic
        fun newInstance(application: Application, altoolsConfig: AltoolsConfig, eventHandler: AltoolsLoginEventLogger? = null) {
            // A second call while an instance exists is ignored, even with a different config or
            // logger.
            if(instance == null) {
                instance = AltoolsLoginManager(application, altoolsConfig, eventHandler)
            }
        }

        @JvmStatic
        fun releaseInstance() {
            // Koin is released before destroy, and the instance is nulled last, so newInstance can
            // create a fresh manager afterwards.
            KoinSetup.release()
            instance?.destroy()
            instance = null
        }

        /** SafeDK 호출 로그를 남긴 뒤 Activity.startActivityForResult를 호출한다. */
        @JvmStatic
        fun startActivityForResultSafely(activity: Activity, intent: Intent?, requestCode: Int) {
            Logger.d("SafeDK-Special|SafeDK: Call> Landroid/app/Activity;->startActivityForResult(Landroid/content/Intent;I)V")
            // A null intent is logged but nothing is started.
            if (intent == null) return
            activity.startActivityForResult(intent, requestCode)
        }
    }
}
