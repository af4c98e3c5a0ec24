/*
 * Identifies one MREC placement by its unit id plus a random per-object instance id, so each
 * object can serve as its own map key, as in MrecAdManager.jobs; equality and hashing use both
 * ids, while toString shows only the unit id.
 */
package unnamed;

import java.util.UUID;

/**
 * AppLovin MAX MREC (300x250) placement (MrecAdManager keeps its view).
 */
public final class MrecAd implements AdUnit, ReloadableAd, DestroyableAd, RefreshableAd, SourceMarker {
    public final String unitId;
    public final String instanceId;

    public MrecAd(String unitId) {
        this.unitId = unitId;
        // A fresh random id per construction means two MrecAd objects with the same unit id never
        // compare equal.
        this.instanceId = UUID.randomUUID().toString();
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
        if (!(other instanceof MrecAd)) {
            return false;
        }
        MrecAd that = (MrecAd) other;
        return unitId.equals(that.unitId) && instanceId.equals(that.instanceId);
    }

    @Override
    public int hashCode() {
        return (unitId.hashCode() * 31) + instanceId.hashCode();
    }

    @Override
    public String toString() {
        return "Mrec(unitId=" + this.unitId + ")";
    }
}
