/*
 * Connects a social (SNS) login to the app's SSO token issue. checkSocialLogin registers an
 * AuthResultObserver, and loginWithSns then starts the provider login. When a token pair arrives,
 * the observer fetches device info, asks for an SSO token and stores it, then reports
 * LoginSuccess. Two API errors become results that carry the social token and email, so the caller
 * can go on from there. Other errors are passed on as failures.
 */
package unnamed

import kotlin.Result
import com.dorvira.altoolslogin.domain.entity.SocialToken
import kotlinx.coroutines.launch

class SsoLoginAndIssueToken(
    private val socialLoginRepository: SocialLoginRepository,
    private val authRepository: AuthRepository,
    private val tokenRepository: TokenStore,
    private val deviceUuidRepository: DeviceUuidRepository,
    private val eventLogger: EventLogger,
) : LoginBaseViewModel() {

    class SnsLoginParameter(val snsLoginType: SnsLoginType)

    fun checkSocialLogin(callback: ResultCallback<LoginResult>) {
        socialLoginRepository.observeLogin(AuthResultObserver(callback, this))
    }

    fun loginWithSns(parameter: SnsLoginParameter) {
        socialLoginRepository.requestSnsLogin(parameter.snsLoginType)
    }

    fun logout(callback: ResultCallback<LoginResult>) {
        socialLoginRepository.clearSession()
    }

    sealed class LoginResult {
        class LoginSuccess(val snsLoginType: SnsLoginType) : LoginResult()
        data class NotCertificated(
            val snsLoginType: SnsLoginType,
            val socialToken: SocialToken,
            val email: String,
        ) : LoginResult()
        data class NotFoundSocialAccount(val snsLoginType: SnsLoginType, val socialToken: SocialToken, val email: String)
            : LoginResult()
    }

    class AuthResultObserver(
        private val callback: ResultCallback<LoginResult>,
        private val viewModel: SsoLoginAndIssueToken
    ) : LoginCallback {

        override fun onResult(result: Result<LoginTokenPair>) {
            if (result.isFailure) {
                // isFailure is true here, so exceptionOrNull is not null.
                callback.onResult(Result.failure(result.exceptionOrNull()!!))
                return
            }

            // The issue and the save run in this coroutine, and the callback is called from it.
            LoginBaseViewModel.scope().launch {

                val (socialToken, loginInfo) = result.getOrNull()!!

                // This call sits outside runCatching, so its errors get none of the result mapping
                // below.
                val deviceInfo = viewModel.deviceUuidRepository.getDeviceInfo()
                val loginResult = runCatching {
                    val authToken = viewModel.authRepository.issueSsoToken(loginInfo.snsLoginType, socialToken, deviceInfo)
                    // Tokens are saved before the success result is built, so an exception from
                    // saveTokens is handled by the same fold.
                    viewModel.tokenRepository.saveTokens(authToken)

                    LoginResult.LoginSuccess(loginInfo.snsLoginType)
                }.fold(onSuccess = { it }){ throwable ->
                    val email = loginInfo.email ?: ""
                    when (throwable) {
                        // 가입하지 않은 계정으로 로그인 중
                        is ApiErrors.ApiError2003 -> LoginResult.NotFoundSocialAccount(loginInfo.snsLoginType, socialToken, email)
                        // 본인 인증해야함
                        is ApiErrors.ApiError2004 -> LoginResult.NotCertificated(loginInfo.snsLoginType, socialToken, email)

                        else -> {
                            callback.onResult(Result.failure(throwable))
                            // Returning here skips the success callback below, so each path calls
                            // the callback once.
                            return@launch
                        }

                    }
                }

                callback.onResult(Result.success(loginResult))

            }


        }
    }

}
