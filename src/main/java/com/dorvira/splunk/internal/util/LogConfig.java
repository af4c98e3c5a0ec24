package com.dorvira.splunk.internal.util;

/**
 * SDK 내부 로그 출력 여부.
 * <p>
 * Splunk.initialize 가 SplunkConfig.enableLogging 값으로 설정하며, 초기화 이전에는 기본값(true)을 따릅니다.
 */
public abstract class LogConfig {
    /**
     * Volatile, so a value set during initialize is seen by the SDK's worker threads.
     */
    public static volatile boolean isEnabled = true;
}
