/*
 * Enumerates one mode, CUSTOM_TABS; allValues returns a new one-element array each call.
 */
package unnamed;

public enum CustomTabsMode {
    CUSTOM_TABS;

    public static final CustomTabsMode[] allValues() {
        return new CustomTabsMode[]{CUSTOM_TABS};
    }
}
