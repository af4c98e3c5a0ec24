package unnamed;

/**
 * Callback interface whose onEvent receives a MainTabsFragment instance.
 */
public interface EventListener {
    void onEvent(MainTabsFragment mainTabsFragment);
}
