/*
 * Builds a new BillingSessionManager from a context and an AcknowledgeRepository through one
 * shared singleton instance.
 */
package unnamed;

import android.content.Context;

public final class AcknowledgeFactory {
    public static final AcknowledgeFactory INSTANCE = new AcknowledgeFactory();

    public final BillingSessionManager create(Context context, AcknowledgeRepository acknowledgeRepository) {
        return new BillingSessionManager(context, acknowledgeRepository);
    }
}
