/*
 * Picks one of six orderings of the delays 0, 100 and 1000 and writes it into three shared static
 * fields, which callers read after applyProfile.
 */
package unnamed;

public final class DelayProfile {
    /**
     * Static and unsynchronized, shared by every caller; all three read 0 until applyProfile first
     * assigns them.
     */
    public static int firstDelay;
    public static final DelayProfile INSTANCE = new DelayProfile();
    public static int secondDelay;
    public static int thirdDelay;

    /**
     * Each profile 0–5 sets a different permutation; for example 3 gives first 1000, second 0,
     * third 100. Any other value returns without writing, so the fields keep their earlier values.
     */
    public static final void applyProfile(int i) {
        if (i != 0) {
            if (i != 1) {
                if (i != 2) {
                    if (i != 3) {
                        if (i != 4) {
                            if (i == 5) {
                                firstDelay = 1000;
                                secondDelay = 100;
                                thirdDelay = 0;
                                return;
                            }
                            return;
                        }
                        firstDelay = 100;
                        secondDelay = 1000;
                        thirdDelay = 0;
                        return;
                    }
                    firstDelay = 1000;
                    secondDelay = 0;
                    thirdDelay = 100;
                    return;
                }
                firstDelay = 100;
                secondDelay = 0;
                thirdDelay = 1000;
                return;
            }
            firstDelay = 0;
            secondDelay = 1000;
            thirdDelay = 100;
            return;
        }
        firstDelay = 0;
        secondDelay = 100;
        thirdDelay = 1000;
    }
}
