/*
 * Collects float samples per key while enabled, and forwards samples recorded under "__container"
 * to frame listeners.
 */
package unnamed;

import androidx.collection.ArraySet;
import com.airbnb.lottie.PerformanceTracker;
import androidx.core.util.Pair;

import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class MetricsRecorder {

    /**
     * Starts false, so record ignores every call until setEnabled(true).
     */
    public boolean enabled = false;
    public final Set listeners = new ArraySet();
    public final Map statsByKey = new HashMap();

    public void record(String key, float timestamp) {
        if (enabled) {
            // A FloatStats is created the first time a key is seen and reused after that.
            FloatStats stats = (FloatStats) statsByKey.get(key);
            if (stats == null) {
                stats = new FloatStats();
                statsByKey.put(key, stats);
            }

            stats.add(timestamp);
            // Only the "__container" key notifies listeners; samples under other keys are only
            // accumulated.
            if (key.equals("__container")) {
                for (Object listener: listeners) {
                    ObjectChecks.checkNotNull(listener);
                    ((PerformanceTracker.FrameListener) listener).onFrameRendered(timestamp);
                }
            }
        }
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }


    // Orders pairs by their Float value, largest first.
    public final Comparator pairComparator =
            new Comparator() {
                // Sorts in descending order: (a, 3.0) comes before (b, 1.5) because compare
                // returns 1 when the right value is larger, and equal values give 0.
                public int compare(Pair left, Pair right) {
                    float leftValue = (Float) left.second;
                    float rightValue = (Float) right.second;
                    if (rightValue > leftValue) {
                        return 1;
                    } else {
                        return leftValue > rightValue ? -1 : 0;
                    }
                }

                @Override
                public int compare(Object o1, Object o2) {
                    // Both arguments are cast to Pair, so any other element type throws
                    // ClassCastException.
                    return compare((Pair) o1, (Pair) o2);
                }
            };



}
