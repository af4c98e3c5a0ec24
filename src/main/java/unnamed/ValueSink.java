/*
 * Receiver for int-tagged String values and boxed, possibly null, Long values.
 */
package unnamed;

public interface ValueSink {
    void recordString(final int p0, final String p1);
    
    void recordLong(final int p0, final Long p1);
}
