/*
 * Immutable pair of a Play Billing BillingResult and its purchase list; both are stored exactly as
 * passed, with no copy and no null check.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;
import java.util.List;

public final class PurchaseResult {
    public final List purchases;
    public final BillingResult billingResult;

    public PurchaseResult(BillingResult billingResult, List purchases) {
        this.purchases = purchases;
        this.billingResult = billingResult;
    }

    public final BillingResult getBillingResult() {
        return this.billingResult;
    }

    public final List getPurchases() {
        return this.purchases;
    }
}
