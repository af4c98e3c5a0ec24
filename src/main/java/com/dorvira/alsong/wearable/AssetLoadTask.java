/*
 * Asks the Wearable DataApi for a file descriptor of the album art asset, decodes its stream into
 * a Bitmap and hands that, or null, to the sink. It goes through messenger.apiClient, so the
 * client must already be connected when run() is called.
 */
package com.dorvira.alsong.wearable;

import android.graphics.BitmapFactory;

import com.google.android.gms.common.api.ResultCallback;
import com.google.android.gms.wearable.Asset;
import com.google.android.gms.wearable.DataApi;
import com.google.android.gms.wearable.Wearable;

import java.io.InputStream;

/** Loads the album art asset once the messenger's client is connected. */
class AssetLoadTask implements Runnable {
    private final WearMessenger messenger;
    private final Asset asset;
    private final ArtSink sink;

    AssetLoadTask(WearMessenger messenger, Asset asset, ArtSink sink) {
        this.messenger = messenger;
        this.asset = asset;
        this.sink = sink;
    }

    @Override
    public void run() {
        // run() returns at once; the decoding happens later, in onResult.
        Wearable.DataApi.getFdForAsset(messenger.apiClient, asset)
                .setResultCallback(new ResultCallback<DataApi.GetFdForAssetResult>() {
                    @Override
                    public void onResult(DataApi.GetFdForAssetResult result) {
                        // When the asset could not be opened the stream is null and the sink gets
                        // null, as it also does when decodeStream cannot read an image.
                        InputStream stream = result.getInputStream();
                        try {
                            sink.onAlbumArt(stream != null ? BitmapFactory.decodeStream(stream) : null);
                        } finally {
                            // Releasing in finally frees the descriptor even if the sink throws.
                            result.release();
                        }
                    }
                });
    }
}
