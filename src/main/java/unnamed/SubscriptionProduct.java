/*
 * Reads a subscription product from a JSON object. productId uses getString and throws
 * JSONException when missing, while the other strings use optString, which does not throw for a
 * missing key. pricingPhase is null unless its key holds a JSON object, which is parsed into a
 * PricingPhase.
 */
package unnamed;

import org.jetbrains.annotations.NotNull;
import org.jetbrains.annotations.Nullable;
import org.json.JSONException;
import org.json.JSONObject;

public final class SubscriptionProduct {
  @NotNull
  public final String productId;
  @Nullable
  public final String title;
  @Nullable
  public final String name;
  @Nullable
  public final String description;
  @Nullable
  public final String basePlanId;
  @Nullable
  public final PricingPhase pricingPhase;

  public SubscriptionProduct(@NotNull JSONObject jsonObject) throws JSONException {
    super();
    this.productId = jsonObject.getString("productId");
    this.title = jsonObject.optString("title");
    this.name = jsonObject.optString("name");
    this.description = jsonObject.optString("description");
    this.basePlanId = jsonObject.optString("basePlanId");
    JSONObject pricingPhaseJson = jsonObject.optJSONObject("pricingPhase");
    this.pricingPhase = pricingPhaseJson == null ? null : new PricingPhase(pricingPhaseJson);
  }
}
