/*
 * Takes the result of a connected-nodes query and sends one MessageApi message per node, all with
 * the same path and bytes, without reading any send's result. The node list is fixed when the
 * result comes back, so a node that connects later does not get this message.
 */
package com.dorvira.alsong.wearable;

import com.google.android.gms.common.api.GoogleApiClient;
import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Node;
import com.google.android.gms.wearable.NodeApi;
import com.google.android.gms.wearable.Wearable;

/** Sends one message to each node connected when the node list arrives. */
class SendMessageCallback implements ResultCallback<NodeApi.GetConnectedNodesResult> {
    private final GoogleApiClient apiClient;
    private final String path;
    private final byte[] data;

    SendMessageCallback(GoogleApiClient apiClient, String path, byte[] data) {
        this.apiClient = apiClient;
        this.path = path;
        this.data = data;
    }

    SendMessageCallback(LyricsActivity activity, String path, byte[] data) {
        this(activity.apiClient, path, data);
    }

    @Override
    public void onResult(NodeApi.GetConnectedNodesResult result) {
        // With no node connected, the loop does nothing and the message is not sent.
        for (Node node : result.getNodes()) {
            Wearable.MessageApi.sendMessage(apiClient, node.getId(), path, data);
        }
    }
}
