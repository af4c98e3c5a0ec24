package unnamed

/**
 * A subscription benefit that could not be resolved for a service code.
 */
sealed class ResolveFailure : Exception() {
    class ResolveException : ResolveFailure()
}
