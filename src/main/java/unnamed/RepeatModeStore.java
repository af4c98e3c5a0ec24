/*
 * Stores the player's repeat mode as an int in preferences under the key playerRepeatMode. An
 * in-memory copy in cachedMode means preferences are read only while that copy is empty.
 */
package unnamed;

import kotlin.NoWhenBranchMatchedException;
import kotlin.jvm.internal.Intrinsics;


public final class RepeatModeStore {

    public static final RepeatModeStore INSTANCE = new RepeatModeStore();

    public static Integer cachedMode;

    public final int getRepeatMode() {
        if (cachedMode == null) {
            // A missing preference falls back to 2.
            cachedMode = Prefs.getIntPref(AppContextProvider.getContext(), "playerRepeatMode", 2);
        }
        Integer num = cachedMode;
        Intrinsics.checkNotNull(num);
        return num.intValue();
    }

    public final void setRepeatMode(int i) {
        // The cache is updated first, so getRepeatMode returns the new value immediately.
        cachedMode = Integer.valueOf(i);
        Prefs.putIntPref(AppContextProvider.getContext(), "playerRepeatMode", i);
    }

    // Cycles the stored mode 0 -> 1 -> 2 -> 0.
    public final void cycleRepeatMode() {
        int mode = getRepeatMode();
        int next = 1;
        if (mode != 0) {
            if (mode != 1) {
                if (mode != 2) {
                    // A stored value outside 0 to 2 makes cycling throw rather than reset.
                    throw new NoWhenBranchMatchedException();
                }
                next = 0;
            } else {
                next = 2;
            }
        }
        setRepeatMode(next);
    }
}
