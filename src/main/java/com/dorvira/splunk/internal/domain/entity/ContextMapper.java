/*
 * Turns a CommonProperties into a map keyed by snake_case names. LinkedHashMap keeps the field
 * order when the map is iterated.
 */
package com.dorvira.splunk.internal.domain.entity;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * CommonProperties 를 이벤트에 싣는 공통 속성 맵으로 바꿉니다. 값이 없는(null) 항목은 넣지 않습니다.
 */
public abstract class ContextMapper {
    public static Map<String, Object> toMap(CommonProperties context) {
        Map<String, Object> map = new LinkedHashMap<>();
        putIfPresent(map, "app_id", context.appId);
        putIfPresent(map, "app_version", context.appVersion);
        putIfPresent(map, "platform", context.platform);
        putIfPresent(map, "os_version", context.osVersion);
        putIfPresent(map, "auid", context.auid);
        putIfPresent(map, "uuid", context.uuid);
        // userId goes in as a Long, so it keeps its numeric type. If every field is null, the
        // result is an empty map.
        putIfPresent(map, "user_id", context.userId);
        return map;
    }

    private static void putIfPresent(Map<String, Object> map, String key, Object value) {
        if (value != null) {
            map.put(key, value);
        }
    }
}
