package unnamed

/**
 * Settings changes other screens hear about through the event bus.
 */
sealed class SettingEvent {
    /** The app language was changed in the settings screen. */
    object LanguageChanged : SettingEvent()
}
