/*
 * Runs an Apple sign-in for the SocialLoginProvider contract. login asks the backend for an
 * authorize URL on the IO dispatcher, then has ActivityResultDispatcher start AppleLoginActivity
 * with it. The result comes back through the listener registered under key 10002L to
 * handleActivityResult, which turns the returned AppleLoginData into a LoginTokenPair or a
 * failure. setLoginCallback must be called before login, because it stores the callback used for
 * early errors and registers the listener that delivers the activity result; clearLoginCallback
 * undoes both.
 */
package unnamed

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import kotlin.Result

import com.dorvira.altoolslogin.data.api.request.GetAppleLoginUrlRequest
import com.dorvira.altoolslogin.data.api.response.GetAppleLoginUrlData
import com.dorvira.altoolslogin.domain.entity.AppleLoginData
import com.dorvira.altoolslogin.domain.entity.SocialToken
import com.dorvira.altoolslogin.ui.apple.AppleLoginActivity

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.withContext

class AppleLoginManager(
    private val context: Context,
    private val appleLoginApi: UnauthenticatedApi,
    private val altoolsClientId: String
): SocialLoginProvider {
    /**
     * Only login's catch block reads this field; the activity result goes to the callback captured
     * when the listener was registered.
     */
    private var loginCallback: LoginCallback? = null

    /**
     * Main-dispatcher scope, so startRequest and the error callback in login run on the main
     * thread; only the URL request switches to IO.
     */
    private val scope: CoroutineScope = CoroutineScope(Dispatchers.Main)

    override fun clearLoginCallback() {
        loginCallback = null

        // Uses the same 10002L key as setLoginCallback and login; if the keys differed, this call
        // would leave the listener registered.
        ActivityResultDispatcher.unregisterResultListener(10002L)
    }

    override fun setLoginCallback(loginCallback: LoginCallback) {
        this.loginCallback = loginCallback

        // The lambda captures the parameter, not the field, so clearing or changing the field
        // later does not change which callback receives this result.
        ActivityResultDispatcher.registerResultListener(10002L) { requestCode, resultCode, data ->
            handleActivityResult(requestCode, resultCode, data, loginCallback)
        }
    }

    override fun login() {
        scope.async {
            try {
                // Suspends while the request runs on IO; any throwable that requestLoginUrl
                // rethrows skips startRequest and lands in the catch below.
                val appleLoginUrl = requestLoginUrl()

                // The request code 100 given to startActivityForResult must equal the one
                // handleActivityResult checks, or every result is reported as a wrong request
                // code.
                ActivityResultDispatcher.startRequest(
                    10002L,
                    context,
                    { activity ->
                        activity.startActivityForResult(
                            AppleLoginActivity.createIntent(context, appleLoginUrl.authorizeUrl, appleLoginUrl.redirectUrl),
                            100
                        )
                    }
                )
            } catch (throwable: Throwable) {
                // If no callback has been set, the error is dropped.
                loginCallback?.onResult(Result.failure(throwable))
            }
        }
    }

    override fun getProviderType(): SnsLoginType {
        return SnsLoginType.APPLE
    }

    private suspend fun requestLoginUrl(): GetAppleLoginUrlData {
        var appleLoginUrl: GetAppleLoginUrlData
        withContext(Dispatchers.IO) {
            // Every failure is logged and its stack trace printed; only NetworkException is
            // handled here, and all other throwables are rethrown to login's catch.
            appleLoginUrl = try {
                appleLoginApi.getLoginUrl(request = GetAppleLoginUrlRequest(altoolsClientId)).result
            } catch (ex: Throwable) {
                ErrorLogger.log(ex.message.toString())
                ex.printStackTrace()
                when (ex) {
                    is NetworkException -> GetAppleLoginUrlData("", "")
                    else -> throw ex
                }
            }
        }
        return appleLoginUrl
    }

    companion object {
        /**
         * Checked beside Activity.RESULT_OK; any other result code is reported as a generic
         * failure.
         */
        private const val RESULT_ERROR = 2

        /**
         * activity:   AppleLoginActivity
         * requestCode: 100
         */
        internal fun handleActivityResult(
            requestCode: Int,
            resultCode: Int,
            data: Intent?,
            loginCallback: LoginCallback
        ) {
            // A result for any other request code is not read and fails with "wrong request code".
            if (requestCode == 100) {
                // API 33 and up use the class-typed getParcelableExtra, older versions use the
                // deprecated untyped overload; either way the result is null when data is null or
                // lacks the extra.
                val result = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                    data?.getParcelableExtra(
                        "apple_login_data",
                        AppleLoginData::class.java
                    )
                } else {
                    @Suppress("DEPRECATION")
                    data?.getParcelableExtra<AppleLoginData>("apple_login_data")
                }
                // Example: RESULT_OK with the extra gives success, and RESULT_OK without it fails
                // with "result_ok but no result". A code of 2 gives a NetworkException failure,
                // and RESULT_CANCELED (0) falls to the else branch.
                when (resultCode) {
                    Activity.RESULT_OK -> {
                        // Maps idToken to authorizationToken and code to authorizationCode, and
                        // puts the email into SnsLoginInfo tagged as APPLE.
                        result?.let { appleLoginData ->
                            loginCallback.onResult(
                                Result.success(
                                    LoginTokenPair(
                                        socialToken = SocialToken(
                                            authorizationToken = appleLoginData.idToken,
                                            authorizationCode = appleLoginData.code
                                        ),
                                        snsLoginInfo = SnsLoginInfo(
                                            snsLoginType = SnsLoginType.APPLE,
                                            email = appleLoginData.email
                                        )
                                    )
                                )
                            )
                        }
                            ?: loginCallback.onResult(Result.failure(Exception("result_ok but no result")))
                    }
                    RESULT_ERROR -> {
                        loginCallback.onResult(Result.failure(NetworkException("AppleLoginActivity resultCode is not error, but no result")))
                    }
                    else -> {
                        loginCallback.onResult(Result.failure(Exception("apple login failed")))
                    }
                }
            } else {
                loginCallback.onResult(Result.failure(Exception("wrong request code")))
            }
        }
    }
}
