package unnamed

class ActionHandler : BaseViewModel<MediaScanState, Nothing, Nothing>(MediaScanState()) {

    /**
     * The intent type is Nothing, so this override can never be called.
     */
    override fun onIntent(intent: Nothing) {
        handleIntent(intent)
    }

    fun handleIntent(intent: ActionIntent) {
        // Intents need no handling here.
    }
}
