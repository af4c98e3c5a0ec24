package com.dorvira.splunk.internal.data;

import kotlinx.coroutines.flow.Flow;
import unnamed.FlowConversions;

public final class NetworkMonitor {
    /**
     * Built once per monitor. The emitted values come from NetworkMonitorFlowBlock.
     */
    public final Flow state = FlowConversions.flow(new NetworkMonitorFlowBlock(this, null));
}
