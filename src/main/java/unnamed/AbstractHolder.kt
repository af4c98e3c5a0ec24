/*
 * Declares an empty abstract base class that takes an optional constructor argument, null by
 * default.
 */
package unnamed

abstract class AbstractHolder(value: Any? = null) {
}
