/*
 * An immutable flag and count, with a default of false and zero.
 */
package unnamed

class FlagCountState(val flag: Boolean, val count: Int) {
    companion object {
        val default = FlagCountState(false, 0)
    }
}
