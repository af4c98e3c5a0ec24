package unnamed

/**
 * The screen size kept in the preferences for the floating lyric window. storedHeight is 0 until
 * a height is saved, and then the window measures the screen itself.
 */
class ScreenPrefs private constructor() {

    val storedHeight: Int
        get() = Prefs.getIntPref(AppContextProvider.getContext(), "screenHeight", 0)

    companion object {
        private val INSTANCE = ScreenPrefs()

        @JvmStatic
        fun instance(): ScreenPrefs = INSTANCE
    }
}
