package unnamed

/**
 * SNS login providers. The constant's name is what the server receives and what is stored.
 */
enum class SnsLoginType {
    APPLE,
    GOOGLE,
    KAKAO,
    NAVER,
    UNKNOWN
}
