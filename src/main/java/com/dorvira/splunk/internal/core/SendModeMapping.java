/*
 * IMMEDIATE maps to 1, BATCH to 2, and any other SendMode ordinal keeps 0.
 */
package com.dorvira.splunk.internal.core;

import com.dorvira.splunk.api.SendMode;

// Maps SendMode constants to switch case indices.
public abstract class SendModeMapping {
    public static final int[] sendModeIndex;

    static {
        int[] mapping = new int[SendMode.values().length];
        try {
            // A constant missing at run time raises NoSuchFieldError, which is swallowed, so its
            // entry stays 0 and class setup still succeeds.
            mapping[SendMode.IMMEDIATE.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            mapping[SendMode.BATCH.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
        sendModeIndex = mapping;
    }
}
