package unnamed

/**
 * EventBus events of the audio permission.
 */
object PermissionEvents {
    object Granted
}
