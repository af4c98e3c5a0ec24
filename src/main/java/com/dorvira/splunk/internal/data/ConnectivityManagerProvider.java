/*
 * Supplies the system ConnectivityManager and a deduplicated connectivity flow built from
 * ConnectivityStateFlowBlock.
 */
package com.dorvira.splunk.internal.data;

import android.net.ConnectivityManager;

import com.dorvira.splunk.api.AppContext;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;
import kotlin.jvm.internal.Intrinsics;

/**
 * Provides the system ConnectivityManager and a flow of connectivity state.
 */
public final class ConnectivityManagerProvider {
    /**
     * Returns null rather than throwing in every failure case: the holder check sits inside the
     * try, so an unset AppContextHolder, a failing getSystemService call or a service of another
     * type all end in null.
     */
    public static ConnectivityManager getConnectivityManager() {
        Object result = null;
        try {
            AppContext appContext = AppContextHolder.appContext;
            if (appContext == null) {
                Intrinsics.throwUninitializedPropertyAccessException("appContext");
                appContext = null;
            }
            Object systemService = appContext.getContext().getSystemService("connectivity");
            if (systemService instanceof ConnectivityManager) {
                result = systemService;
            }
            // Still null here if the instanceof check failed.
        } catch (Throwable e) {
            result = null;
        }
        return (ConnectivityManager) result;
    }

    /**
     * Cold flow: the block runs anew for each collector, and each collector gets its own
     * deduplication.
     */
    public final Flow connectivityState;

    public ConnectivityManagerProvider() {
        // 연속된 같은 상태는 한 번만 내보낸다
        this.connectivityState = FlowKt.distinctUntilChanged(FlowKt.flow(
                new ConnectivityStateFlowBlock(this, null)));
    }
}
