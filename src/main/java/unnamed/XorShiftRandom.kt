/*
 * Generates pseudo-random ints from a five-word xorshift state plus a counter that grows by 362437
 * on each call and is added to every output.
 */
package unnamed

import java.io.Serializable
import kotlin.random.Random

class XorShiftRandom(
    private var x: Int,
    private var y: Int,
    private var z: Int,
    private var w: Int,
    private var v: Int,
    private var addend: Int
) : Random(), Serializable {

    /**
     * With seed1 = 0, v becomes -1, so the state is never all zero and init cannot throw here.
     */
    constructor(seed1: Int, seed2: Int) : this(
        seed1,
        seed2,
        0,
        0,
        seed1.inv(),
        seed1 shl 10 xor (seed2 ushr 4)
    )

    init {
        if (((x or y) or z) or w or v == 0) {
            throw IllegalArgumentException("Initial state must have at least one non-zero element.")
        }
        // Runs 64 steps before first use, which moves both the state and addend.
        for (i in 0 until 64) nextInt()
    }

    override fun nextBits(bitCount: Int): Int = takeUpperBits(nextInt(), bitCount)

    override fun nextInt(): Int {
        val t = x xor (x ushr 2)
        x = y
        y = z
        z = w
        val v0 = v
        w = v0
        val v1 = t xor (t shl 1) xor v0 xor (v0 shl 4)
        v = v1
        addend += 362437
        return v1 + addend
    }

    companion object
}
