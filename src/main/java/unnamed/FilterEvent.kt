package unnamed

/**
 * EventBus events telling that the folder filters changed; LocalSongRepository reloads its filters
 * on Changed, which HideFolderChanged also is.
 */
sealed class FilterEvent {
    open class Changed : FilterEvent()

    object HideFolderChanged : Changed()
}
