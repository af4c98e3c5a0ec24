/*
 * Runs a Naver social login and reports the outcome to a registered LoginCallback. login launches
 * a coroutine on the main dispatcher that runs the SDK login flow with the current activity,
 * turning its callback into a suspended result. It then fetches the user's profile on the IO
 * dispatcher with the SDK access token. The authorization code and the profile email are paired
 * into a LoginTokenPair, and any failure reaches the callback as a failed Result.
 */
package unnamed

import android.content.Context
import com.dorvira.altoolslogin.domain.entity.SocialToken
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import com.navercorp.nid.NaverIdLoginSDK
import com.navercorp.nid.oauth.NidOAuthErrorCode
import com.navercorp.nid.oauth.OAuthLoginCallback
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class NaverLoginManager(
    private val context: Context,
    private val config: LoginConfig,
    private val activityProvider: ActivityProvider,
) : SocialLoginProvider {

    override fun getProviderType(): SnsLoginType = SnsLoginType.NAVER

    /**
     * Read only when a login finishes, so a callback cleared or replaced during a login decides
     * who gets that result, and a null one drops it.
     */
    private var loginCallback: LoginCallback? = null
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun setLoginCallback(callback: LoginCallback) {
        loginCallback = callback
    }

    override fun clearLoginCallback() {
        loginCallback = null
    }

    override fun login() {
        scope.async {
            // A failing step becomes a failure Result for the callback rather than escaping the
            // coroutine.
            val result = runCatching {
                val code = awaitLoginActivity()
                val naverProfileResponse = requestNaverProfile()
                LoginTokenPair(
                    SocialToken(code), naverProfileResponse
                )
            }
            loginCallback?.onResult(result)
        }
    }

    /**
     * Lets SDK initialization run once per instance; it is set only on the main-dispatched login
     * path.
     */
    private var initialized = false

    private fun initializeSdkOnce() {
        if (!initialized) {
            NaverIdLoginSDK.initialize(
                context, config.clientId, config.clientSecret, config.clientName
            )
            initialized = true
        }
    }

    fun logoutNaverSdk() {
        NaverIdLoginSDK.logout()
    }

    private suspend fun requestNaverProfile(): SnsLoginInfo = withContext(Dispatchers.IO) {
        val naverApiService = NaverApiFactory.create("https://openapi.naver.com")
        val naverProfileResponse = naverApiService.getProfile(
            "Bearer ${NaverIdLoginSDK.getAccessToken()}",
        )
        // Only the email is taken from the profile; it is null when the response part is absent.
        SnsLoginInfo(
            SnsLoginType.NAVER,
            naverProfileResponse.response?.email
        )
    }

    private suspend fun awaitLoginActivity(): String = withContext(Dispatchers.Main) {
        // Captures the withContext scope so the SDK callbacks can launch their resume work on the
        // main dispatcher.
        val scope = this
        initializeSdkOnce()
        // Logging out first means each attempt starts without the previous SDK session.
        logoutNaverSdk()

        val activity = activityProvider.getActivity()
        suspendCoroutine { cont ->
            NaverIdLoginSDK.login(
                activity,
                callback = object : OAuthLoginCallback {

                    override fun onFailure(
                        httpStatus: Int,
                        message: String,
                    ) {
                        scope.async {
                            // The SDK's user-cancel message and the literal text both map to
                            // NetworkException; any other message becomes a plain Exception.
                            if (message == NidOAuthErrorCode.CLIENT_USER_CANCEL.message || message == "Canceled By User") {
                                cont.resumeWithException(NetworkException(message))
                            } else {
                                cont.resumeWithException(Exception(message))
                            }
                            NaverIdLoginSDK.setCallback(null)
                        }
                    }

                    override fun onError(
                        errorCode: Int,
                        message: String,
                    ) {
                        scope.async {
                            if (message == NidOAuthErrorCode.CLIENT_USER_CANCEL.message || message == "Canceled By User") {
                                cont.resumeWithException(NetworkException(message))
                            } else {
                                cont.resumeWithException(Exception(message))
                            }
                            NaverIdLoginSDK.setCallback(null)
                        }
                    }

                    override fun onSuccess() {
                        scope.async {
                            val code = NaverIdLoginSDK.authorizationCode()
                            // A missing authorization code resumes with an empty string rather
                            // than failing.
                            cont.resume(code ?: "")
                        }
                        // Unlike the failure paths, this clear runs right away, before the
                        // launched resume block.
                        NaverIdLoginSDK.setCallback(null)
                    }
                }
            )
        }
    }

    companion object
}
