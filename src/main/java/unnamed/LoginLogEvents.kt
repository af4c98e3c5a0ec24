package unnamed

/**
 * Analytics events of the login module's screens.
 */
class LoginLogEvent(val loginType: LoginType) : ElementMarker

class LoginStartEvent(val loginType: LoginType) : ElementMarker

class SnsLoginLogEvent(val loginType: LoginType) : ElementMarker

class JoinLogEvent(val loginType: LoginType) : ElementMarker

object AppLaunchLog : ElementMarker
