/*
 * Immutable set of seven fields, any of which may be null. equals and hashCode cover every field,
 * so two instances with the same values compare equal and hash alike. copy builds a new instance
 * from an existing one, choosing only uuid and userId by mask.
 */
package com.dorvira.splunk.internal.domain.entity;

import java.util.Objects;

/**
 * 모든 이벤트의 공통 속성(common_properties)이 되는 값. 값을 바꿀 때는 copy 로 새 인스턴스를 만듭니다.
 */
public final class CommonProperties {
    public final String appId;
    public final String appVersion;
    public final String platform;
    public final String osVersion;
    public final String auid;
    public final String uuid;
    public final Long userId;

    public CommonProperties(String appId, String appVersion, String platform, String osVersion, String auid,
                       String uuid, Long userId) {
        this.appId = appId;
        this.appVersion = appVersion;
        this.platform = platform;
        this.osVersion = osVersion;
        this.auid = auid;
        this.uuid = uuid;
        this.userId = userId;
    }

    /**
     * Each set bit of mask keeps that field (bit 0 appId ... bit 5 uuid, bit 6 userId) from
     * current; a clear bit takes the given value.
     */
    public static CommonProperties copy(CommonProperties current, String uuid, Long userId, int mask) {
        // Only bits 5 and 6 are tested: appId through auid always come from current. For example,
        // mask 32 keeps current.uuid and takes the given userId, mask 96 gives a copy equal to
        // current, and mask 0 takes both given values.
        return new CommonProperties(current.appId, current.appVersion, current.platform, current.osVersion,
                current.auid, (mask & 32) != 0 ? current.uuid : uuid, (mask & 64) != 0 ? current.userId : userId);
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) {
            return true;
        }
        if (!(other instanceof CommonProperties)) {
            return false;
        }
        CommonProperties that = (CommonProperties) other;
        // Objects.equals treats two nulls as equal, so instances that are missing the same fields
        // still match.
        return Objects.equals(appId, that.appId) && Objects.equals(appVersion, that.appVersion)
                && Objects.equals(platform, that.platform) && Objects.equals(osVersion, that.osVersion)
                && Objects.equals(auid, that.auid) && Objects.equals(uuid, that.uuid)
                && Objects.equals(userId, that.userId);
    }

    @Override
    public int hashCode() {
        return Objects.hash(appId, appVersion, platform, osVersion, auid, uuid, userId);
    }
}
