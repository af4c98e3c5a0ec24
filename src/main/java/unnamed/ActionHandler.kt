package unnamed

class ActionHandler : BaseViewModel<MediaScanState, Nothing, ActionIntent>(MediaScanState()) {

    /**
     * Takes Nothing, so this can never be called.
     */
    fun onIntent(intent: Nothing) {
        handleIntent(intent)
    }

    override fun handleIntent(intent: ActionIntent) {
        // Intents need no handling here.
    }
}

/** What the like list's screen may ask ActionHandler; it asks nothing. */
sealed interface ActionIntent
