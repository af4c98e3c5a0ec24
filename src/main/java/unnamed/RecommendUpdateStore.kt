package unnamed

/**
 * Remembers that the user chose "later" on the recommended-update dialog.
 */
object RecommendUpdateStore {
    private const val KEY_POSTPONED = "recommendUpdatePostponed"

    @JvmStatic
    fun isPostponed(): Boolean = Prefs.getBooleanPref(AppContextProvider.getContext(), KEY_POSTPONED, false)

    @JvmStatic
    fun postpone() {
        Prefs.putBooleanPref(AppContextProvider.getContext(), KEY_POSTPONED, true)
    }
}
