package unnamed

class ActionHandler : BaseViewModel<MediaScanState, Nothing, Nothing>(MediaScanState()) {

    /**
     * The intent type is Nothing, so this override can never be called.
     */
    override fun handleIntent(intent: Nothing) {
        // Intents need no handling here.
    }
}
