package unnamed

/**
 * What the main screen shows when the user leaves it with back: the exit survey, the exit ad,
 * or nothing.
 */
enum class ExitDialogType {
    SURVEY,
    AD,
    NONE,
}
