/*
 * Supplies the billing session manager, built by AcknowledgeFactory's shared instance from a
 * context and an acknowledge repository.
 */
package unnamed

import android.content.Context

object BillingSessionModule {
    @JvmStatic
    fun provideBillingSessionManager(
        context: Context,
        acknowledgeRepository: AcknowledgeRepository,
    ): BillingSessionManager = AcknowledgeFactory.INSTANCE.create(context, acknowledgeRepository)
}
