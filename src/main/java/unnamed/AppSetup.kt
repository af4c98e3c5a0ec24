package unnamed

/**
 * One-time set-up step of the application's onCreate, run after AppContextProvider.initialize().
 * Nothing else in the tree names work for it, so it has none yet.
 */
object AppSetup {
    fun setUp() {
    }
}
