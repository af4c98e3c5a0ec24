/*
 * Exposes a cold flow whose body, NetworkMonitorFlowBlock, runs per collector.
 */
package com.dorvira.splunk.internal.data;

import kotlinx.coroutines.flow.Flow;
import kotlinx.coroutines.flow.FlowKt;

public final class NetworkMonitor {
    public final Flow state = FlowKt.flow(new NetworkMonitorFlowBlock(this, null));
}
