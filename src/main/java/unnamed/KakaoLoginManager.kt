/*
 * Signs a user in through the Kakao SDK and hands the outcome to a registered callback. login()
 * runs loginWithActivity() for an access token and then fetchUserInfo() for the account email, and
 * packs both into a LoginTokenPair. loginWithActivity() shows a one-time toast, logs out any
 * existing session, then tries KakaoTalk login when it is available and otherwise, or on most
 * KakaoTalk errors, uses Kakao account login. Each callback-based SDK call is wrapped in
 * suspendCoroutine, so each step finishes before the next one starts.
 */
package unnamed

import android.content.Context
import com.dorvira.altoolslogin.domain.entity.SocialToken
import com.kakao.sdk.common.model.AuthError
import com.kakao.sdk.common.model.AuthErrorCause
import com.kakao.sdk.common.model.ClientError
import com.kakao.sdk.common.model.ClientErrorCause
import com.kakao.sdk.user.UserApiClient
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class KakaoLoginManager(
    private val context: Context,
    private val config: LoginConfig,
    private val currentActivityProvider: ActivityProvider
) : SocialLoginProvider {

    /**
     * Set after the first toast, so later login attempts on the same instance do not show it
     * again.
     */
    private var toastShown = false
    /**
     * Receives each login outcome; while it is null, the result of a finished login is dropped.
     */
    private var loginCallback: LoginCallback? = null
    /**
     * Main-dispatcher scope for login(); nothing here cancels it, so a login that has started
     * keeps running after clearLoginCallback().
     */
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun setLoginCallback(loginCallback: LoginCallback) {
        this.loginCallback = loginCallback
    }

    override fun clearLoginCallback() {
        this.loginCallback = null
    }

    override fun login() {
        scope.launch {
            // A failure in either step ends this block with a failed Result, so the callback sees
            // success only when both the token and the user info were obtained.
            val result = runCatching {
                val socialToken = loginWithActivity()
                val socialLoginInfo = fetchUserInfo()
                LoginTokenPair(socialToken, socialLoginInfo)
            }

            loginCallback?.onResult(result)
        }
    }

    override fun getProviderType() = SnsLoginType.KAKAO

    /**
     * Issues the SDK user request from the IO dispatcher and resumes with its error or with the
     * email, which is null when the user or account data is absent.
     */
    suspend fun fetchUserInfo(): SnsLoginInfo = withContext(Dispatchers.IO) {
        suspendCoroutine { cont ->
            UserApiClient.instance.me { user, error ->
                if (error != null) {
                    cont.resumeWithException(error)
                } else {
                    cont.resume(
                        SnsLoginInfo(
                            snsLoginType = SnsLoginType.KAKAO,
                            email = user?.kakaoAccount?.email
                        )
                    )
                }
            }
        }
    }

    fun showLoginToast() {
        if (!toastShown) {
            showToast(
                context,
                config.getToastMessage(),
                context.getString(MessageStringIds.E)
            )
            toastShown = true
        }
    }

    suspend fun loginWithActivity(): SocialToken {
        return withContext(Dispatchers.Main) {
            showLoginToast()
            // Runs before the login screen so any stored session is cleared before a new token is
            // requested.
            loginWithAccountSdk()
            val activity = currentActivityProvider.getActivity()
            // Each resume is launched as a child of the withContext scope, so the continuation
            // resumes on the main dispatcher rather than on the SDK callback thread.
            suspendCoroutine { continuation ->
                if (UserApiClient.instance.isKakaoTalkLoginAvailable(activity)) {
                    UserApiClient.instance.loginWithKakaoTalk(activity) { token, error ->
                        if (error != null) {
                            // A user cancel or denied consent ends the login with NetworkException
                            // and no fallback; for example, closing KakaoTalk gives ClientError
                            // Cancelled and stops here.
                            if (error is ClientError && error.reason == ClientErrorCause.Cancelled ||
                                (error is AuthError && error.reason == AuthErrorCause.AccessDenied)
                            ) {
                                launch { // main 스레드 재진입
                                    continuation.resumeWithException(
                                        NetworkException(error.message)
                                    )
                                }
                            } else {
                                // 카카오톡 로그인 실패 시 오류 메시지는 최초 오류의 것을 사용
                                val talkError = error
                                // Any other KakaoTalk error falls back to account login with the
                                // same activity.
                                UserApiClient.instance.loginWithKakaoAccount(
                                    activity
                                ) { token, error ->
                                    launch { // main 스레드 재진입
                                        if (error != null) {
                                            // If the user also cancels the fallback, the result is
                                            // still NetworkException; any other fallback error is
                                            // passed through unchanged.
                                            if (error is ClientError && error.reason == ClientErrorCause.Cancelled ||
                                                (error is AuthError && error.reason == AuthErrorCause.AccessDenied)
                                            ) {
                                                continuation.resumeWithException(NetworkException(talkError.message))
                                            } else {
                                                continuation.resumeWithException(error)
                                            }
                                        } else if (token != null) {
                                            continuation.resume(
                                                SocialToken(
                                                    authorizationToken = token.accessToken,
                                                )
                                            )
                                        }
                                    }
                                }
                            }
                        } else if (token != null) {
                            launch { // main 스레드 재진입
                                continuation.resume(
                                    SocialToken(
                                        authorizationToken = token.accessToken,
                                    )
                                )
                            }
                        }
                    }
                } else {
                    // Without KakaoTalk, account login runs directly; non-cancel errors here are
                    // wrapped in a plain Exception, unlike the fallback branch, which passes them
                    // through unchanged.
                    UserApiClient.instance.loginWithKakaoAccount(activity) { token, error ->
                        launch { // main 스레드 재진입
                            if (error != null) {
                                if (error is ClientError && error.reason == ClientErrorCause.Cancelled ||
                                    (error is AuthError && error.reason == AuthErrorCause.AccessDenied)
                                ) {
                                    continuation.resumeWithException(NetworkException(error.message))
                                } else {
                                    continuation.resumeWithException(Exception(error))
                                }
                            } else if (token != null) {
                                continuation.resume(
                                    SocialToken(
                                        authorizationToken = token.accessToken,
                                    )
                                )
                            }
                        }
                    }
                }
            }
        }
    }

    // 기존 세션 로그아웃 (오류는 무시하고 계속 진행)
    private suspend fun loginWithAccountSdk() {
        // Resumes from the logout callback whatever it reports, so a missing session or a failed
        // logout never blocks the login that follows.
        suspendCoroutine<Unit> { continuation ->
            UserApiClient.instance.logout { continuation.resume(Unit) }
        }
    }
}
