/*
 * Links a social login token to the current member's account. login registers a listener with the
 * social repository; on success a coroutine fetches the member's ci and passes it, the login type
 * and the token to the auth repository, then reports to the caller's callback. Social-step
 * failures pass straight through, and errors from fetching or linking are caught and reported the
 * same way.
 */
package unnamed

import kotlin.Result
import kotlinx.coroutines.launch

class SocialLoginViewModel(
    private val socialLoginRepository: SocialLoginRepository,
    private val authRepository: AuthRepository,
    private val memberRepository: MemberRepository
): LoginBaseViewModel() {

    fun login(callback: ResultCallback<LoginResult>) {
        socialLoginRepository.observeLogin(object: LoginCallback {
            override fun onResult(loginResult: Result<LoginTokenPair>) {
                if (loginResult.isFailure) {
                    // A failed Result always carries an exception, so the non-null assertion
                    // holds.
                    callback.onResult(Result.failure(loginResult.exceptionOrNull()!!))
                    return
                }

                LoginBaseViewModel.scope.launch {
                    // Cannot throw, since failures returned above.
                    val (token, loginInfo) = loginResult.getOrThrow()
                    try {
                        // Authenticates the current member with the received social token
                        val memberId = memberRepository.fetchMyInfo().ci
                        authRepository.linkSnsAccountLoggedIn(memberId, loginInfo.snsLoginType, token)

                        callback.onResult(Result.success(LoginResult.Completed))
                    } catch (throwable: Throwable) {
                        callback.onResult(Result.failure(throwable))
                    }
                }
            }
        })
    }

    fun unlinkSnsAccount(parameter: SocialLoginParameter) {
        socialLoginRepository.requestSnsLogin(parameter.snsLoginType)
    }

    fun logout(callback: ResultCallback<LoginResult>) {
        socialLoginRepository.clearSession()
    }

    class SocialLoginParameter(val snsLoginType: SnsLoginType)

    sealed class LoginResult {
        object Completed : LoginResult()
    }
}
