/*
 * A rewarded ad placement keyed by its unit ID plus a random per-object instance ID; readiness is
 * asked of MaxAdManager with this object.
 */
package unnamed;

import java.util.UUID;

/**
 * AppLovin MAX rewarded ad placement (RewardedAdCache keeps its ad).
 */
public final class RewardAd implements AdUnit, ReloadableAd, ShowableAd, DestroyableAd {
    public final String unitId;
    public final String instanceId;

    public RewardAd(String unitId) {
        this.unitId = unitId;
        // A fresh random ID for each object means two placements of one unit never compare equal.
        this.instanceId = UUID.randomUUID().toString();
    }

    @Override
    public String getUnitId() {
        return this.unitId;
    }

    /**
     * Whether its ad is loaded and can be shown now.
     */
    public boolean isReady() {
        return MaxAdManager.isReady(this);
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof RewardAd)) {
            return false;
        }
        RewardAd that = (RewardAd) other;
        return unitId.equals(that.unitId) && instanceId.equals(that.instanceId);
    }

    @Override
    public int hashCode() {
        // Mixes the same two fields that equals compares, so equal objects hash alike.
        return (unitId.hashCode() * 31) + instanceId.hashCode();
    }

    @Override
    public String toString() {
        // Leaves out the instance ID, so two placements of one unit print the same.
        return "Reward(unitId=" + this.unitId + ")";
    }
}
