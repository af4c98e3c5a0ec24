/*
 * Holds one static buffer pool, created at class load and returned by getPool.
 */
package unnamed;

public abstract class PoolHolder {
    public static final ReleasableValueHolder pool = new BufferPool(2048, 4098);

    public static final ReleasableValueHolder getPool() {
        return pool;
    }
}
