package unnamed

/**
 * The login type as the join screen is started with it (LoginTypeMapper converts it).
 */
enum class LoginTypeIntent {
    ALTOOLS,
    UNKNOWN_SNS,
    KAKAO,
    NAVER,
    GOOGLE,
    APPLE
}

/**
 * A login type the join screen cannot be started with.
 */
class IllegalIntentException : IllegalArgumentException()
