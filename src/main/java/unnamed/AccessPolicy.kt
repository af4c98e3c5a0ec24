/*
 * Sealed policy; each subclass reports enablement and accepted Dimension values.
 */
package unnamed

import coil.size.Dimension

sealed class AccessPolicy {
    abstract val enabled: Boolean
    abstract fun accepts(dimension: Dimension): Boolean
}
