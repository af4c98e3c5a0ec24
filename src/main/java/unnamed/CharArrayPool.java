/*
 * Pool of reusable char arrays, capped by the total length of the cached arrays. obtain hands out
 * a cached array if one exists, whatever its length; the size argument only applies when the pool
 * is empty. recycle keeps an array only while the running total stays under
 * PoolLimits.getMaxSize().
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import kotlin.Unit;

public abstract class CharArrayPool {
    /**
     * Sum of the lengths of the arrays held in pool, updated only while holding this.
     */
    public int cachedSize;
    public final ArrayDequeBuffer pool = new ArrayDequeBuffer();

    public final char[] obtain(int i) {
        char[] cArr;
        synchronized (this) {
            cArr = (char[]) this.pool.removeFirstOrNull();
            if (cArr != null) {
                this.cachedSize -= cArr.length;
            }
        }
        return cArr == null ? new char[i] : cArr;
    }

    public final void recycle(char[] cArr) {
        Intrinsics.checkNotNullParameter(cArr, "array");
        synchronized (this) {
            // Strict less-than: with a maximum of 100 and 90 cached, a 10-element array is
            // dropped, because 100 is not below 100.
            if (this.cachedSize + cArr.length < PoolLimits.getMaxSize()) {
                this.cachedSize += cArr.length;
                this.pool.addLast(cArr);
            }
            Unit unit = Unit.INSTANCE;
        }
    }
}
