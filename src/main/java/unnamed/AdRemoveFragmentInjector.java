package unnamed;

/**
 * Injection entry point that the fragment component implements for AdRemoveFragment, and the
 * members injector it calls.
 */
public interface AdRemoveFragmentInjector {
    void injectAdRemoveFragment(AdRemoveFragment fragment);

    static void injectMembers(AdRemoveFragment fragment, BillingSessionManager billingSessionManager) {
        fragment.billingSessionManager = billingSessionManager;
    }
}
