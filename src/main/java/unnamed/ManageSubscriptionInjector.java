package unnamed;

/**
 * Injection entry point that the fragment component implements for ManageSubscriptionFragment.
 */
public interface ManageSubscriptionInjector {
    void injectManageSubscriptionFragment(ManageSubscriptionFragment fragment);
}
