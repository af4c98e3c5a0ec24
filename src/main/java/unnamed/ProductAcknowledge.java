/*
 * An immutable record of a status, a message and a SubscriptionResult, all required to be
 * non-null; equals, hashCode and toString use all three.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class ProductAcknowledge {
    public final String message;
    public final SubscriptionResult result;
    public final String status;

    /**
     * Parameters come in the order status, message, result, which differs from the field
     * declarations, and positional calls must follow it.
     */
    public ProductAcknowledge(final String status, final String message, final SubscriptionResult result) {
        Intrinsics.checkNotNullParameter(status, "status");
        Intrinsics.checkNotNullParameter(message, "message");
        Intrinsics.checkNotNullParameter(result, "result");
        this.status = status;
        this.message = message;
        this.result = result;
    }

    public final SubscriptionResult getResult() {
        return this.result;
    }

    @Override
    public boolean equals(final Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof ProductAcknowledge)) {
            return false;
        }
        final ProductAcknowledge productAcknowledge = (ProductAcknowledge)o;
        return Intrinsics.areEqual(this.status, productAcknowledge.status) && Intrinsics.areEqual(this.message, productAcknowledge.message) && Intrinsics.areEqual(this.result, productAcknowledge.result);
    }

    @Override
    public int hashCode() {
        // Combines the field hashes as (status * 31 + message) * 31 + result, and int overflow
        // wraps.
        return (this.status.hashCode() * 31 + this.message.hashCode()) * 31 + this.result.hashCode();
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder();
        sb.append("ProductAcknowledge(status=");
        sb.append(this.status);
        sb.append(", message=");
        sb.append(this.message);
        sb.append(", result=");
        sb.append(this.result);
        sb.append(')');
        // Yields, for example, ProductAcknowledge(status=ok, message=done, result=...), with
        // result in its own text form.
        return sb.toString();
    }
}
