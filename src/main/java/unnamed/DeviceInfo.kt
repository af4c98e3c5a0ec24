package unnamed

/**
 * The device sent with token requests.
 */
data class DeviceInfo(val uuid: String)
