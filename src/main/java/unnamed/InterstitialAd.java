/*
 * Identifies an interstitial ad by its unit id plus a random UUID chosen per instance. Two objects
 * built for the same unit therefore differ in equals and hashCode.
 */
package unnamed;

import java.util.UUID;

public final class InterstitialAd implements AdUnit, ReloadableAd, ShowableAd, DestroyableAd {
    public final String unitId;
    public final String instanceId;

    /**
     * A fresh instanceId is drawn on every construction, so equality holds only between references
     * that share the same instance id.
     */
    public InterstitialAd(String unitId) {
        this.unitId = unitId;
        String string = UUID.randomUUID().toString();
        this.instanceId = string;
    }

    @Override
    public String getUnitId() {
        return this.unitId;
    }

    public String getInstanceId() {
        return this.instanceId;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof InterstitialAd)) {
            return false;
        }
        InterstitialAd that = (InterstitialAd) other;
        return java.util.Objects.equals(getUnitId(), that.getUnitId()) && java.util.Objects.equals(getInstanceId(), that.getInstanceId());
    }

    @Override
    public int hashCode() {
        // Computes 31 × unitId hash + instanceId hash, which matches the two fields that equals
        // compares.
        return (getUnitId().hashCode() * 31) + getInstanceId().hashCode();
    }

    @Override
    public String toString() {
        // The instance id is left out, so two unequal ads print identically.
        return "Interstitial(unitId=" + this.unitId + ")";
    }
}
