package unnamed

/**
 * Whether the device has a network connection.
 */
enum class ConnectionState {
    CONNECTED,
    DISCONNECTED,
}
