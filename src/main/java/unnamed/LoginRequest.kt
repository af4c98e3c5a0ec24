/*
 * Holds the parameters for a login: the login type plus an optional social token and ci.
 */
package unnamed

import com.dorvira.altoolslogin.domain.entity.SocialToken

class LoginRequest(
    val loginType: LoginType,
    val socialToken: SocialToken? = null,
    val ci: String? = null,
) : LoginParams
