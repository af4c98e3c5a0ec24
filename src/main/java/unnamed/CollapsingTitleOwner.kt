package unnamed

/**
 * A main tab page that shows its own title, so the collapsing toolbar keeps its title off.
 */
interface CollapsingTitleOwner {
    fun hasOwnTitle(): Boolean
}
