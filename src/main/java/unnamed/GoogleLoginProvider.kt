/*
 * Runs Google sign-in and turns its result into a login token. login() gets an Activity from
 * ActivityResultDispatcher, and startSignIn builds the client, signs out any earlier session and
 * opens Google's sign-in screen. The result arrives at the listener registered in
 * setLoginCallback, which trades the account's server auth code for an access token through
 * loginWithServer and reports success or failure to the callback. Register the callback before
 * calling login, because mGoogleSignInClient is only set once sign-in starts.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.dorvira.altoolslogin.data.api.LoginGoogleRequest
import com.dorvira.altoolslogin.domain.entity.SocialToken
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInClient
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.ApiException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import kotlin.Result
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

/**
 * [SocialLoginProvider] 구글 구현체
 */
class GoogleLoginProvider(
    private val context: Context,
    private val config: GoogleLoginConfig,
) : SocialLoginProvider {

    /**
     * Asks for a server auth code for config.clientId and the email, so the returned account has
     * the code that loginWithServer exchanges and the email put into SnsLoginInfo.
     */
    private val signInOptions = GoogleSignInOptions
        .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestServerAuthCode(config.clientId)
        .requestEmail()
        .build()

    /**
     * Set only in startSignIn, so calling signOut before any login throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var mGoogleSignInClient: GoogleSignInClient
    private val scope = CoroutineScope(Dispatchers.Main)

    override fun getProviderType() = SnsLoginType.GOOGLE

    suspend fun loginWithServer(code: String): String {
        // A system property named GOOGLE_URL_PROPERTY overrides the base URL taken from the string
        // resource.
        val baseUrl = System.getProperty(GOOGLE_URL_PROPERTY) ?: context.getString(R.string.google_login_api_url)
        // The exchange runs on the IO dispatcher, and any exception it throws reaches the caller,
        // which in the listener becomes Result.failure.
        return withContext(Dispatchers.IO) {
            val loginGoogleRequest = LoginGoogleRequest(
                context.getString(R.string.security_default_use_google_request_param),
                config.clientId,
                config.clientSecret,
                code,
            )

            LoginGoogleApi
                .createService(baseUrl)
                .loginGoogle(loginGoogleRequest)
                .access_token
        }
    }

    override fun setLoginCallback(loginCallback: LoginCallback) {
        // The listener checks for RC_SIGN_IN and RESULT_OK, so a cancel, a non-OK result or any
        // other request code reports a NetworkException.
        ActivityResultDispatcher.registerResultListener(REQUEST_CODE_GOOGLE_LOGIN) { requestCode, resultCode, data ->
            if (requestCode == RC_SIGN_IN && resultCode == Activity.RESULT_OK) {
                try {
                    // 구글 로그인 성공
                    val account =
                        GoogleSignIn.getSignedInAccountFromIntent(data).getResult(
                            ApiException::class.java,
                        )
                    scope.launch {
                        val accessToken = try {
                            // A null server auth code is sent as an empty string, not rejected
                            // here.
                            loginWithServer(account.serverAuthCode.orEmpty())
                        } catch (e: Exception) {
                            loginCallback.onResult(Result.failure(e))
                            return@launch
                        }
                        loginCallback.onResult(
                            Result.success(
                                LoginTokenPair(
                                    SocialToken(accessToken),
                                    SnsLoginInfo(SnsLoginType.GOOGLE, account.email),
                                ),
                            ),
                        )
                    }
                } catch (e: ApiException) {
                    // 로그인 실패 처리
                    loginCallback.onResult(Result.failure(e))
                }
            } else {
                // 취소 또는 실패
                loginCallback.onResult(Result.failure(NetworkException("google login no result")))
            }
            Unit
        }
    }

    suspend fun signOut() {
        // The listener resumes whether the sign-out task succeeded or failed, so the caller never
        // sees an error from this call.
        return suspendCoroutine { continuation ->
            mGoogleSignInClient.signOut()
                .addOnCompleteListener {
                    continuation.resume(Unit)
                }
        }
    }

    private fun startSignIn(activity: Activity) {
        scope.launch {
            // A new client is built for each login with the current Activity, and the earlier
            // session is cleared before the sign-in intent is launched.
            mGoogleSignInClient = GoogleSignIn.getClient(activity, signInOptions)
            signOut()
            activity.startActivityForResult(
                mGoogleSignInClient.signInIntent,
                RC_SIGN_IN,
            )
        }
    }

    override fun login() {
        ActivityResultDispatcher.startRequest(REQUEST_CODE_GOOGLE_LOGIN, context) {
            startSignIn(it)
        }
    }

    override fun clearLoginCallback() {
        ActivityResultDispatcher.unregisterResultListener(REQUEST_CODE_GOOGLE_LOGIN)
    }

    companion object {
        /**
         * RC_SIGN_IN is the activity request code checked in the listener, and
         * REQUEST_CODE_GOOGLE_LOGIN is the dispatcher key.
         */
        private const val RC_SIGN_IN = 10
        private const val REQUEST_CODE_GOOGLE_LOGIN = 10001L

        /** The setting that points the token exchange at this machine (default: google_login_api_url). */
        const val GOOGLE_URL_PROPERTY = "altools.google.url"
    }
}
