/*
 * Turns the member-info response into the app's AltoolsMyInfo, copying fields across and reducing
 * the grade string to one of two membership types.
 */
package unnamed

/**
 * The logged-in member as GET /members/me describes it.
 */
data class AltoolsMyInfo(
    val id: Long,
    val loginId: String,
    val userName: String,
    val membershipType: MembershipType,
    val passwordExpired: Boolean,
    val ci: String,
)

enum class MembershipType {
    NORMAL,
    PREMIUM
}

object MyInfoMapper {
    /**
     * Only a grade equal to "PREMIUM" gives PREMIUM; "premium" or any other value gives NORMAL.
     */
    fun toDomain(response: com.dorvira.altoolslogin.data.api.response.GetMyInfoResponse) = AltoolsMyInfo(
        id = response.id,
        loginId = response.loginId,
        userName = response.name,
        membershipType = if (response.grade == MembershipType.PREMIUM.name) MembershipType.PREMIUM else MembershipType.NORMAL,
        passwordExpired = response.isExpiredPassword,
        ci = response.ci,
    )
}
