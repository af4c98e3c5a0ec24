/*
 * Immutable value pairing a required BillingResult with a product details list that may be null.
 * Its equals, hashCode and toString are value-based over both fields.
 */
package unnamed;

import com.android.billingclient.api.BillingResult;

import java.util.List;

public final class ProductDetailsResult {

    public final BillingResult billingResult;
    public final List productDetailsList;

    /**
     * Only billingResult is null-checked; the list may be null.
     */
    public ProductDetailsResult(BillingResult billingResult, List list) {
        Checks.checkParameter(billingResult, "billingResult");
        this.billingResult = billingResult;
        this.productDetailsList = list;
    }

    public final BillingResult getBillingResult() {
        return this.billingResult;
    }

    public final List getProductDetailsList() {
        return this.productDetailsList;
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ProductDetailsResult)) {
            return false;
        }
        ProductDetailsResult productDetailsResult = (ProductDetailsResult) obj;
        return Checks.areEqual(this.billingResult, productDetailsResult.billingResult) && Checks.areEqual(this.productDetailsList, productDetailsResult.productDetailsList);
    }

    @Override
    public int hashCode() {
        // Multiplies by 31, and a null list adds 0; for example, a billing hash of 2 with a null
        // list gives 62.
        int hashCode = this.billingResult.hashCode() * 31;
        List list = this.productDetailsList;
        return hashCode + (list == null ? 0 : list.hashCode());
    }

    @Override
    public String toString() {
        return "ProductDetailsResult(billingResult=" + this.billingResult + ", productDetailsList=" + this.productDetailsList + ")";
    }
}
