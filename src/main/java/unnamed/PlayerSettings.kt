package unnamed


/** The shuffle setting (pref "playerShuffleMode"), read once and again on refresh. */
object PlayerSettings {
    private var enabled: Boolean? = null

    @JvmStatic
    fun isEnabled(): Boolean =
        enabled ?: Prefs.getBooleanPref(AppContextProvider.getContext(), "playerShuffleMode", false)
            .also { enabled = it }

    @JvmStatic
    fun refresh() {
        enabled = null
    }

    @JvmStatic
    fun setEnabled(value: Boolean) {
        Prefs.putBooleanPref(AppContextProvider.getContext(), "playerShuffleMode", value)
        enabled = value
    }
}
