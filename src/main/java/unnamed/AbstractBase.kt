/*
 * Declares AbstractBase, a sealed class with no members of its own.
 */
package unnamed

sealed class AbstractBase
