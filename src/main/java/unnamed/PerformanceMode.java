/*
 * Three modes; allValues builds a new array of them, in declaration order, on each call.
 */
package unnamed;

public enum PerformanceMode {
    IGNORE,
    RESPECT_PERFORMANCE,
    RESPECT_ALL;

    public static final PerformanceMode[] allValues() {
        return new PerformanceMode[]{IGNORE, RESPECT_PERFORMANCE, RESPECT_ALL};
    }
}
