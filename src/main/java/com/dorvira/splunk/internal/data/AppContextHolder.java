/*
 * Process-wide holder for the AppContext, read without locking.
 */
package com.dorvira.splunk.internal.data;

import com.dorvira.splunk.api.AppContext;

public abstract class AppContextHolder {
    public static volatile AppContext appContext;
}
