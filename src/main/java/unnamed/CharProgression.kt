/*
 * Represents a stepped sequence of characters that iterates from first to last by step. Its last
 * value is computed by intProgressionLast from the bounds' character codes rather than taken
 * directly from endInclusive.
 */
package unnamed

public abstract class CharProgression
internal constructor (
    start: Char,

    endInclusive: Char,
    step: Int) : Iterable<Char> {

    public val first: Char
    public val last: Char
    public val step: Int

    init {
        if (step == 0) throw IllegalArgumentException("Step must be non-zero.")
        if (step == Int.MIN_VALUE) throw IllegalArgumentException("Step must be greater than Int.MIN_VALUE to avoid overflow on negation.")

        this.first = start
        this.last = intProgressionLast(start.code, endInclusive.code, step).toChar()
        this.step = step
    }

    public override fun iterator(): CharIterator = CharProgressionIterator(first, last, step)

    public companion object
}
