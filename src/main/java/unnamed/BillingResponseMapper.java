/*
 * Converts billing API responses into acknowledge and subscription results, turning ISO-8601
 * expiry text into epoch milliseconds. A single shared instance serves every caller, and the
 * acknowledge mapping reuses the subscription mapping for its nested result.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import com.dorvira.alsong.api.billing.ProductAcknowledgeResponse;
import com.dorvira.alsong.api.billing.SubscriptionResultResponse;

import java.time.Instant;
import java.time.ZoneOffset;
import java.time.format.DateTimeFormatter;

public final class BillingResponseMapper {
   public static final BillingResponseMapper instance = new BillingResponseMapper();

   // Returns 0 when the value is not a valid ISO-8601 instant.
   public final long parseIsoInstant(String value) {
      // Any parse failure, including a null value, lands in the catch and yields 0. So
      // "not-a-date" maps to 0 rather than throwing.
      try {
         Instant instant = Instant.from(DateTimeFormatter.ISO_INSTANT.parse(value));
         // Going through the UTC zone and back gives the same instant, so the millisecond count is
         // unchanged.
         long millis = instant.atZone(ZoneOffset.UTC).toInstant().toEpochMilli();
         return millis;
      } catch (Exception e) {
         return 0L;
      }
   }

   public final ProductAcknowledge toAcknowledgeResult(ProductAcknowledgeResponse response) {
      Intrinsics.checkNotNullParameter(response, "response");
      return new ProductAcknowledge(response.getStatus(), response.getMessage(), toSubscriptionResult(response.getResult()));
   }

   public final SubscriptionResult toSubscriptionResult(SubscriptionResultResponse response) {
      // Enum valueOf throws IllegalArgumentException when the state text matches no constant name
      // exactly.
      SubscriptionState state = SubscriptionState.valueOf(response.getSubscriptionState());
      long expiryAt = this.parseIsoInstant(response.getExpiryTime());
      return new SubscriptionResult(state, expiryAt, response.getPlanId());
   }
}
