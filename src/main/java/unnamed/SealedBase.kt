/*
 * Defines a sealed hierarchy whose Idle case is a stateless singleton.
 */
package unnamed

sealed class SealedBase {
    object Idle : SealedBase()
}
