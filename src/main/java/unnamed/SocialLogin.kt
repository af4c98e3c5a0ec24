package unnamed

import kotlin.Result
import com.dorvira.altoolslogin.domain.entity.SocialToken

/**
 * The SNS account a provider signed in.
 */
data class SnsLoginInfo(val snsLoginType: SnsLoginType, val email: String?)

data class LoginTokenPair(val socialToken: SocialToken, val snsLoginInfo: SnsLoginInfo)

/**
 * Receives the result of an SNS sign-in.
 */
fun interface LoginCallback {
    fun onResult(result: Result<LoginTokenPair>)
}

fun interface ResultCallback<T> {
    fun onResult(result: Result<T>)
}

/**
 * Failures of an SNS sign-in.
 */
sealed class SnsAccountException : Exception() {
    class NetworkFailure : SnsAccountException()
}

/**
 * One SNS sign-in (Kakao, Naver, Google, Apple).
 */
interface SocialLoginProvider {
    fun setLoginCallback(loginCallback: LoginCallback)
    fun clearLoginCallback()
    fun login()
    fun getProviderType(): SnsLoginType
}

/**
 * Starts the sign-in of the provider of a type and hands its results to the observer.
 */
interface SocialLoginRepository {
    fun observeLogin(callback: LoginCallback)
    fun requestSnsLogin(snsLoginType: SnsLoginType)
    fun clearSession()
}

class SocialLoginRepositoryImpl(private val providers: List<SocialLoginProvider>) : SocialLoginRepository {
    override fun observeLogin(callback: LoginCallback) {
        providers.forEach { it.setLoginCallback(callback) }
    }

    override fun requestSnsLogin(snsLoginType: SnsLoginType) {
        providers.first { it.getProviderType() == snsLoginType }.login()
    }

    override fun clearSession() {
        providers.forEach { it.clearLoginCallback() }
    }
}
