package unnamed

/**
 * Build flavor of the altools login server; AltoolsConfig parses it from its upper-cased name and
 * each one has its own base URL resource.
 */
enum class ProductFlavor {
    DEV,
    STAGE,
    QA,
    STORE
}
