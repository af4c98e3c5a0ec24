package unnamed

import com.dorvira.altoolslogin.data.api.request.RefreshTokenRequest
import com.dorvira.altoolslogin.data.api.response.RefreshTokenResponse
import com.dorvira.altoolslogin.data.error.ApiErrorResponse
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import okhttp3.Authenticator
import okhttp3.Request
import okhttp3.Response
import okhttp3.Route
import java.util.concurrent.CancellationException

/**
 * AccessToken 만료 또는 무효 응답 시 RefreshToken을 이용하여 토큰을 자동으로 갱신.
 *
 * 토큰 리프레시 요청의 동시성을 제어하기 위해 sharedMutex를 사용하며,
 * 락을 획득한 하나의 요청만 토큰 갱신을 수행하고 나머지는 잠금이 풀릴 때까지 대기한다.
 */
internal class TokenRefreshAuthenticator(
    private val tokenDataStore: TokenStore,
    private val jsonUtil: JsonParser,
    private val refreshTokenApi: RefreshApi
) : Authenticator, Cancelable {

    private val sharedMutex = Mutex() // 경쟁 요청 간의 동시성 제어를 위한 Mutex
    private val job = SupervisorJob() // 요청 취소를 위한 SupervisorJob

    /**
     * 인증 실패 응답 시 호출되어 토큰 리프레시 및 재요청 로직을 수행.
     *
     * 인증 실패 이유가 "토큰 무효 or 만료"인 경우 AccessToken을 자동으로 갱신한 후 재시도를 수행한다.
     *
     * @param route 요청이 호출되는 주소정보
     * @param response 원본 응답 정보
     * @return 재시도 요청을 하기 위한 요청 정보 객체 or null(재시도 하지 않음을 의미)
     */
    override fun authenticate(route: Route?, response: Response): Request? {
        return try {
            // Blocks the OkHttp thread until the refresh ends. Using the shared job lets cancel()
            // abort every pending refresh, and the resulting CancellationException becomes null,
            // so OkHttp gives up on the request.
            runBlocking(context = job) {
                refreshAndAuthorize(response)
            }
        } catch (e: CancellationException) {
            ErrorLogger.log("AltoolsLoginAndroid - 토큰 리프레시 중 취소", false)
            null
        } catch (e: Throwable) {
            ErrorLogger.log("AltoolsLoginAndroid - ${ExceptionMessages.getMessage(e)}", false)
            null
        }
    }

    /**
     * 네트워크 요청 취소를 위한 Job 취소
     */
    override fun cancel() {
        job.cancel()
    }

    /**
     * 재시도 조건 판단 후 sharedMutex 잠금 안에서 AccessToken을 갱신하고 재요청 요청정보를 업데이트한다.
     *
     * @param response 원본 응답 정보
     * @return 최신 토큰이 반영된 재요청 request 객체
     */
    private suspend fun refreshAndAuthorize(response: Response): Request {
        ErrorLogger.debug("AltoolsLoginAndroid - authenticate in [Thread ID : ${Thread.currentThread().id}]")

        // With MAX_RETRY_COUNT = 1, a first failure has 0 prior responses and is retried. A
        // failure of that retried request has 1 prior response and stops here.
        val isOverMaxRetryCount = response.countPriorResponses() >= MAX_RETRY_COUNT

        val hasInValidOrExpiredTokenCode = response.hasInValidOrExpiredTokenCode()

        val shouldRetry = !isOverMaxRetryCount && hasInValidOrExpiredTokenCode

        if (shouldRetry) {
            // Requests that waited on the lock reuse the tokens saved by the previous holder
            // instead of refreshing again.
            return sharedMutex.withLock {
                // 저장된 토큰으로 리프레시 요청 수행
                val tokenData = tokenDataStore.loadTokens()
                if (response.request.header(AUTHORIZATION) != "${tokenData.grantType} ${tokenData.accessToken}") {
                    return@withLock response.withAuthorizationHeader(tokenData)
                }

                val refreshRequest = RefreshTokenRequest(
                    tokenData.accessToken, tokenData.refreshToken
                )
                // A result of any other type throws here, and authenticate turns that into null.
                val result =
                    refreshTokenApi.refreshToken(refreshRequest).result as RefreshTokenResponse

                // 리프레시 응답으로 토큰 정보를 갱신
                val refreshedTokenData = TokenData(
                    grantType = result.grantType,
                    accessToken = result.accessToken,
                    refreshToken = result.refreshToken,
                    expiresIn = result.expiresIn
                )
                tokenDataStore.saveTokens(refreshedTokenData)

                ErrorLogger.log("AltoolsLoginAndroid - 토큰 리프레시 완료", false)
                // 원본 요청의 Authorization Header를 최신 토큰으로 업데이트 후 반환
                response.withAuthorizationHeader(tokenDataStore.loadTokens())
            }
        } else {
            // authenticate catches this and returns null, which tells OkHttp not to retry.
            throw IllegalStateException(
                "AltoolsLoginAndroid - 토큰 갱신 재시도 조건이 맞지않음 [isOverMaxRetryCount : $isOverMaxRetryCount, hasInValidOrExpiredTokenCode : $hasInValidOrExpiredTokenCode]"
            )
        }
    }

    /**
     * 재시도 횟수 확인을 위한 이전 응답 정보 계산
     *
     * @return 응답의 이전 응답의 개수
     */
    private fun Response.countPriorResponses(): Int {
        var prior = this.priorResponse
        var count = 0
        while (prior != null) {
            count++
            prior = prior.priorResponse
        }
        return count
    }

    /**
     * 오류 코드 응답의 유효성 검증
     *
     * @return 토큰 무효 또는 만료 여부
     */
    private fun Response.hasInValidOrExpiredTokenCode(): Boolean {
        return try {
            // Peeking leaves the original body readable for the caller. The copy is capped at 1024
            // * 1024 = 1,048,576 bytes, so a longer body is cut off and its parse failure yields
            // false.
            val peekBody = this.peekBody(1024 * 1024)
            val errorResponse =
                jsonUtil.fromJson(ApiErrorResponse::class.java, peekBody.string())

            // These codes come from the JSON error body, not the HTTP status line.
            errorResponse.code == UNAUTHORIZED_CODE || errorResponse.code == INVALID_ACCESS_TOKEN_CODE || errorResponse.code == EXPIRED_ACCESS_TOKEN_CODE
        } catch (e: Throwable) {
            ErrorLogger.log("AltoolsLoginAndroid - hasInValidOrExpiredTokenCode 내부 오류 : ${ExceptionMessages.getMessage(e)}", false)
            false
        }
    }

    /**
     * 원본 요청 객체에 저장된 최신 토큰으로 "Authorization 헤더" 업데이트
     *
     * @param tokenData 최신 토큰 정보
     * @return 최신 토큰으로 업데이트 된 새로운 요청 객체
     */
    private fun Response.withAuthorizationHeader(tokenData: TokenData): Request {
        // header() replaces any existing Authorization value with "<grantType> <accessToken>".
        return request.newBuilder()
            .header(AUTHORIZATION, "${tokenData.grantType} ${tokenData.accessToken}")
            .build()
    }

    companion object {
        private const val MAX_RETRY_COUNT = 1
        private const val UNAUTHORIZED_CODE = 401
        private const val INVALID_ACCESS_TOKEN_CODE = 2005
        private const val EXPIRED_ACCESS_TOKEN_CODE = 2007
        private const val AUTHORIZATION = "Authorization"
    }
}
