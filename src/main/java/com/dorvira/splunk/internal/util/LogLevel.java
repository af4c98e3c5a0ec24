package com.dorvira.splunk.internal.util;

/**
 * SDK 내부 로그 수준.
 */
public enum LogLevel {
    DEBUG,
    ERROR
}
