package com.facebook.ads;

import java.util.LinkedHashSet;
import java.util.Set;

/**
 * A stand-in for the Facebook Audience Network's AdSettings (not served here): it keeps the test
 * device ids it is given.
 */
public final class AdSettings {
    private static final Set<String> testDevices = new LinkedHashSet<>();

    private AdSettings() {}

    public static void addTestDevice(String deviceIdHash) {
        testDevices.add(deviceIdHash);
    }
}
