/*
 * Callback that receives a Play Billing result together with the list of purchases it returned.
 */
package unnamed;

import java.util.List;

public interface PurchaseResponseListener {
    void onPurchasesResponse(com.android.billingclient.api.BillingResult billingResult, List purchases);
}
