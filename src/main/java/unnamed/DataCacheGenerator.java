/*
 * Searches the disk cache for data stored under each source key and starts loading the first
 * cached file that has a usable model loader. Results reach callback tagged DATA_DISK_CACHE.
 * startNext keeps two cursors between calls: sourceIndex over sourceKeys and modelLoaderIndex over
 * the loaders for the current file. The started fetcher then calls back onDataReady or
 * onLoadFailed, and cancel stops the fetch in flight.
 */
package unnamed;

import java.io.File;
import java.util.List;

public class DataCacheGenerator implements DataFetcherGenerator, DataFetcher.Callback {
    public final DataFetcherGenerator.Callback callback;
    public CacheKey currentKey;
    /**
     * Volatile so that cancel, called from another thread, sees the LoadData most recently set by
     * startNext.
     */
    public volatile ModelLoader.LoadData currentLoadData;
    public File downloadedFile;
    public int modelLoaderIndex;
    public List modelLoaders;
    public int sourceIndex;
    public final List sourceKeys;
    public final DecodeHelper helper;

    public DataCacheGenerator(DecodeHelper decodeHelper, DataFetcherGenerator.Callback callback) {
        this(decodeHelper.getCacheKeys(), decodeHelper, callback);
    }

    private boolean hasNextModelLoader() {
        return this.modelLoaderIndex < this.modelLoaders.size();
    }

    @Override
    public void cancel() {
        // Read once into a local, because startNext can null the field between the check and the
        // call.
        ModelLoader.LoadData data = this.currentLoadData;
        if (data != null) {
            data.fetcher.cancel();
        }
    }

    @Override
    public void onDataReady(Object obj) {
        // Reads currentLoadData, so it is valid only after startNext has started a fetch.
        this.callback.onDataFetcherReady(this.currentKey, obj, this.currentLoadData.fetcher, DataSource.DATA_DISK_CACHE, this.currentKey);
    }

    @Override
    public void onLoadFailed(Exception exc) {
        this.callback.onDataFetcherFailed(this.currentKey, exc, this.currentLoadData.fetcher, DataSource.DATA_DISK_CACHE);
    }

    @Override
    public boolean startNext() {
        Tracing.beginSection("DataCacheGenerator.startNext");
        try {
            while (true) {
                List list = this.modelLoaders;
                boolean z = false;
                // Loaders left for the current file are tried before moving on to another key.
                if (list != null && hasNextModelLoader()) {
                    this.currentLoadData = null;
                    while (!z && hasNextModelLoader()) {
                        List list2 = this.modelLoaders;
                        int i = this.modelLoaderIndex;
                        // The index advances before the build, so a later call resumes with the
                        // next loader rather than retrying this one.
                        this.modelLoaderIndex = i + 1;
                        this.currentLoadData = ((ModelLoader) list2.get(i)).buildLoadData(this.downloadedFile, this.helper.getWidth(), this.helper.getHeight(), this.helper.getOptions());
                        ModelLoader.LoadData data = this.currentLoadData;
                        // A loader counts only if it yields LoadData and the helper has a load
                        // path for its data class. For example, with loaders [L0, L1] where L0
                        // returns null, L0 is skipped and L1 starts loading.
                        if (data != null && this.helper.hasLoadPath(data.fetcher.getDataClass())) {
                            this.currentLoadData.fetcher.loadData(this.helper.getPriority(), this);
                            z = true;
                        }
                    }
                    // Returns false when every remaining loader for this file was rejected, even
                    // if later keys exist; the next call finds no loader left and moves on to the
                    // next key.
                    return z;
                }
                int i2 = this.sourceIndex + 1;
                this.sourceIndex = i2;
                if (i2 >= this.sourceKeys.size()) {
                    return false;
                }
                CacheKey key = (CacheKey) this.sourceKeys.get(this.sourceIndex);
                // The disk entry key joins the source key with the request signature, so the same
                // source under another signature misses.
                DataCacheKey cacheKey = new DataCacheKey(key, this.helper.getSignature());
                File b = this.helper.getDiskCache().get(cacheKey);
                this.downloadedFile = b;
                // On a miss, modelLoaders keeps the previous, exhausted list, so the loop carries
                // on to the next key.
                if (b != null) {
                    this.currentKey = key;
                    this.modelLoaders = this.helper.getModelLoaders(b);
                    this.modelLoaderIndex = 0;
                }
            }
        } finally {
            // Ends the trace section on every return path.
            Tracing.endSection();
        }
    }

    public DataCacheGenerator(List list, DecodeHelper decodeHelper, DataFetcherGenerator.Callback callback) {
        // Starts at -1 so the first increment in startNext checks key 0.
        this.sourceIndex = -1;
        this.sourceKeys = list;
        this.helper = decodeHelper;
        this.callback = callback;
    }
}
