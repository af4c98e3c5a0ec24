/*
 * Maps each Lifecycle.Event ordinal to a case number for switch dispatch: ON_STOP is 1, ON_START
 * is 2, and every other event stays 0.
 */
package com.dorvira.splunk.internal.data;

import androidx.lifecycle.Lifecycle;

public abstract class LifecycleEventMappings {
    public static final int[] lifecycleEventIndex;

    static {
        int[] mapping = new int[Lifecycle.Event.values().length];
        try {
            mapping[Lifecycle.Event.ON_STOP.ordinal()] = 1;
        } catch (NoSuchFieldError e) {
        }
        try {
            mapping[Lifecycle.Event.ON_START.ordinal()] = 2;
        } catch (NoSuchFieldError e) {
        }
        lifecycleEventIndex = mapping;
    }
}
