/*
 * Restates the billing client's two state callbacks: setup finished, and service disconnected.
 */
package unnamed;

public interface BillingSetupListener extends com.android.billingclient.api.BillingClientStateListener {
   void onBillingSetupFinished(com.android.billingclient.api.BillingResult result);

   void onBillingServiceDisconnected();
}
