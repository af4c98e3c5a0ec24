package unnamed

/**
 * Where the login screen goes next (LoginRequest: to the join screen).
 */
interface LoginParams {
    // logged in
    object LoginCancel : LoginParams

    // logged in with an expired password: to the password screen
    object TermsAgreed : LoginParams
}
