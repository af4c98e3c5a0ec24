/*
 * Models a size that is either a pixel count or undefined; Px rejects zero and negative values
 * when it is constructed.
 */
package unnamed

sealed class Dimension {
    data class Px(
        val value: Int,
    ) : Dimension() {
        init {
            require(value > 0) { "px must be > 0." }
        }

        override fun hashCode(): Int = value

        override fun toString(): String = value.toString()
    }

    object Undefined : Dimension() {
        override fun toString(): String = "Dimension.Undefined"
    }
}
