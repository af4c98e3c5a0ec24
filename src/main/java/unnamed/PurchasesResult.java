/*
 * Holds a BillingResult and its purchases list in final fields; the constructor rejects null for
 * either. Equality, hashing and the text form are derived from both fields.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class PurchasesResult {
    public final BillingResult billingResult;
    public final List purchasesList;
    
    public PurchasesResult(final BillingResult billingResult, final List purchasesList) {
        Intrinsics.i((Object)billingResult, "billingResult");
        Intrinsics.i((Object)purchasesList, "purchasesList");
        this.billingResult = billingResult;
        this.purchasesList = purchasesList;
    }
    
    public final BillingResult getBillingResult() {
        return this.billingResult;
    }
    
    public final List getPurchasesList() {
        return this.purchasesList;
    }
    
    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        // An object of any other class never matches, and a subclass cannot exist because the
        // class is final.
        if (!(o instanceof PurchasesResult)) {
            return false;
        }
        final PurchasesResult purchasesResult = (PurchasesResult)o;
        // Two results match only when both the billing results and the lists compare equal.
        return Intrinsics.d((Object)this.billingResult, (Object)purchasesResult.billingResult) && Intrinsics.d((Object)this.purchasesList, (Object)purchasesResult.purchasesList);
    }
    
    @Override
    public int hashCode() {
        // Combines the hashes as billingResult hash times 31 plus list hash; for example, hashes 2
        // and 5 give 67.
        return this.billingResult.hashCode() * 31 + this.purchasesList.hashCode();
    }
    
    @Override
    public String toString() {
        return "PurchasesResult(billingResult=" + this.billingResult + ", purchasesList=" + this.purchasesList + ")";
    }
}
