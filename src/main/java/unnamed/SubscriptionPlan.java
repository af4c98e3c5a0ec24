/*
 * Immutable value holding a plan's id, code, name, price and interval in months. Equality compares
 * all five fields, and the hash mixes the same fields, so equal plans always hash alike.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class SubscriptionPlan {
    public final long id;
    public final String code;
    public final String name;
    public final int price;
    public final int intervalMonth;

    public SubscriptionPlan(long id, String code, String name, int price, int intervalMonth) {
        // Only code and name are checked, and only for null; id, price and intervalMonth take any
        // value, including zero or negative.
        Intrinsics.checkNotNullParameter(code, "code");
        Intrinsics.checkNotNullParameter(name, "name");
        this.id = id;
        this.code = code;
        this.name = name;
        this.price = price;
        this.intervalMonth = intervalMonth;
    }

    @Override
    public boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (!(object instanceof SubscriptionPlan)) {
            return false;
        }
        SubscriptionPlan gatewaySubscriptionPlan = (SubscriptionPlan) object;
        if (this.id != gatewaySubscriptionPlan.id) {
            return false;
        }
        // Intrinsics.areEqual compares the strings by content, not by reference.
        if (!Intrinsics.areEqual(this.code, gatewaySubscriptionPlan.code)) {
            return false;
        }
        if (!Intrinsics.areEqual(this.name, gatewaySubscriptionPlan.name)) {
            return false;
        }
        if (this.price != gatewaySubscriptionPlan.price) {
            return false;
        }
        return this.intervalMonth == gatewaySubscriptionPlan.intervalMonth;
    }

    @Override
    public int hashCode() {
        // The fields are folded in declaration order as h = h * 31 + next, starting from the id's
        // hash. If the id hashed to 1, code to 2, name to 3, price were 4 and months 5, the steps
        // give 33, 1026, 31810, and finally 986115. Large values wrap around silently in int
        // arithmetic.
        return Integer.hashCode(this.intervalMonth) + (((Integer.hashCode(this.price) + ((this.name.hashCode() + ((this.code.hashCode() + (Long.hashCode(this.id) * 31)) * 31)) * 31)) * 31));
    }

    @Override
    public String toString() {
        // Lists every field in declaration order, with the strings printed without quotes.
        return "SubscriptionPlan(id=" + this.id + ", code=" + this.code + ", name=" + this.name + ", price=" + this.price + ", intervalMonth=" + this.intervalMonth + ")";
    }
}
