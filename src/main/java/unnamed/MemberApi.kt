/*
 * Declares the member-account endpoints as a Retrofit interface: each suspend function makes one
 * HTTP call, and @Body objects are sent as the request body. Functions without a return type give
 * the caller no payload. The others return the server's payload wrapped in Response, such as Int
 * for the unlock time, Boolean for whether a login ID exists, or GetMyInfoResponse.
 */
package unnamed

import com.dorvira.altoolslogin.data.api.request.ChangePasswordRequest
import com.dorvira.altoolslogin.data.api.request.CheckMemberByEmailRequest
import com.dorvira.altoolslogin.data.api.request.FindAccountByCertRequest
import com.dorvira.altoolslogin.data.api.request.GetLoginUnLockTimeRequest
import com.dorvira.altoolslogin.data.api.request.JoinRequest
import com.dorvira.altoolslogin.data.api.request.ResetPasswordRequest
import com.dorvira.altoolslogin.data.api.request.SnsJoinRequest
import com.dorvira.altoolslogin.data.api.request.UnlinkSnsAccountRequest
import com.dorvira.altoolslogin.data.api.response.FindAccountByCertResponse
import com.dorvira.altoolslogin.data.api.response.GetMyInfoResponse
import com.dorvira.altoolslogin.data.api.response.Response

import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.PATCH
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Query

/**
 * Paths start with a slash, so Retrofit resolves them against the host of the base URL. For
 * getMyInfo, Retrofit repeats the fields query parameter once for each list element.
 */
interface MemberApi {

    /**
     * The only endpoint with no arguments: a PATCH without a body. Like the other Unit-returning
     * calls, it completes normally on success and throws Retrofit's HttpException on a non-2xx
     * reply.
     */
    @PATCH("/members/password/next-change")
    suspend fun changePasswordNext()

    /**
     * SNS 계정 연결 해제 API
     */
    @PUT("/members/social-accounts")
    suspend fun unlinkSocialAccount(@Body unlinkSnsAccountRequest: UnlinkSnsAccountRequest)

    /**
     * 아이디(이메일), 패스워드 기반 회원가입
     */
    @POST("/members/v1/join")
    suspend fun join(@Body joinRequest: JoinRequest)

    /**
     * 비밀번호 재설정
     */
    @PATCH("/members/password/reset")
    suspend fun resetPassword(@Body resetPasswordByEmailRequest: ResetPasswordRequest)

    /**
     * 계정 잠김 시 해제 예정 시간을 응답
     */
    @POST("/members/check/unlock-time")
    suspend fun getLoginUnlockTime(
        @Body getLoginUnLockTimeRequest: GetLoginUnLockTimeRequest
    ): Response<Int>

    /**
     * SNS 회원가입
     */
    @POST("/members/v1/social-join")
    suspend fun socialJoin(@Body snsJoinRequest: SnsJoinRequest)

    /**
     * 아이디(이메일) 존재 여부 확인 API
     */
    @POST("/members/check/loginId")
    suspend fun checkLoginIdExists(
        @Body checkMemberByEmailRequest: CheckMemberByEmailRequest
    ): Response<Boolean>

    /**
     * 비밀번호 변경
     */
    @PATCH("/members/password")
    suspend fun changePassword(@Body changePasswordRequest: ChangePasswordRequest)

    /**
     * 내 정보 가져오기
     */
    @GET("/members/me")
    suspend fun getMyInfo(@Query("fields") fields: List<String>): Response<GetMyInfoResponse>

    /**
     * 본인인증 정보로 회원 계정 조회
     */
    @POST("/members/account")
    suspend fun findAccountByCert(@Body findAccountByCertRequest: FindAccountByCertRequest): Response<FindAccountByCertResponse>
}
