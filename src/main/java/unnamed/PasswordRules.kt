package unnamed

/**
 * The altools password rule: 8 to 20 characters with at least one letter and one digit, no spaces.
 */
object PasswordRules {
    fun isValid(password: String): Boolean =
        password.length in 8..20 &&
            password.any { it.isLetter() } &&
            password.any { it.isDigit() } &&
            password.none { it.isWhitespace() }
}
