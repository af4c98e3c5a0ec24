/*
 * Immutable value holding a subscription state, an expiry time and a plan ID, with equality,
 * hashing and a text form over all three fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionResult {
    public final SubscriptionState subscriptionState;
    public final long expiryTime;
    public final String planId;

    public SubscriptionResult(SubscriptionState subscriptionState, long expiryTime, String planId) {
        Intrinsics.checkNotNullParameter(subscriptionState, "subscriptionState");
        Intrinsics.checkNotNullParameter(planId, "planId");
        this.subscriptionState = subscriptionState;
        this.expiryTime = expiryTime;
        this.planId = planId;
    }

    public final long getExpiryTime() {
        return this.expiryTime;
    }

    public final String getPlanId() {
        return this.planId;
    }

    public final SubscriptionState getSubscriptionState() {
        return this.subscriptionState;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof SubscriptionResult)) {
            return false;
        }
        SubscriptionResult subscriptionResult = (SubscriptionResult) obj;
        // The state is compared by reference with !=, while planId goes through a null-aware
        // equality check.
        if (this.subscriptionState != subscriptionResult.subscriptionState) {
            return false;
        }
        if (this.expiryTime != subscriptionResult.expiryTime) {
            return false;
        }
        if (!Intrinsics.areEqual(this.planId, subscriptionResult.planId)) {
            return false;
        }
        return true;
    }

    public int hashCode() {
        // Uses the standard multiply-by-31 combination. Long.hashCode folds the high 32 bits into
        // the low ones, so an expiryTime of 5 contributes 5. Equal objects therefore give equal
        // hashes.
        return (((this.subscriptionState.hashCode() * 31) + Long.hashCode(this.expiryTime)) * 31) + this.planId.hashCode();
    }

    public String toString() {
        SubscriptionState subscriptionState = this.subscriptionState;
        long expiryTime = this.expiryTime;
        String planId = this.planId;
        // Prints all three fields, for example SubscriptionResult(subscriptionState=...,
        // expiryTime=0, planId=basic).
        return "SubscriptionResult(subscriptionState=" + subscriptionState + ", expiryTime=" + expiryTime + ", planId=" + planId + ")";
    }
}
