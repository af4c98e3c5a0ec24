/*
 * Tracks active resources by key through weak references, optionally keeping a strong hold on each
 * resource itself. A single background thread, started in the constructor, blocks on the reference
 * queue. When a wrapper is collected, that thread drops its entry and hands any kept resource to
 * the listener as a new wrapper. Map changes are guarded by this object's monitor.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public final class WeakResourceCache {
    public final Map<CacheKey, ResourceEntry> entries = new HashMap<>();
    public final ReferenceQueue<ResourceWrapper> queue = new ReferenceQueue<>();
    public final Executor executor;
    public ResourceWrapper.ResourceListener listener;
    public final boolean retainResources;
    public volatile boolean shutdown;

    public static final class ResourceEntry extends WeakReference<ResourceWrapper> {
        public final CacheKey key;
        public Resource resource;
        public final boolean retainResource;

        public ResourceEntry(CacheKey cacheKey, ResourceWrapper resourceWrapper, ReferenceQueue<? super ResourceWrapper> referenceQueue, boolean z) {
            super(resourceWrapper, referenceQueue);
            this.key = (CacheKey) Preconditions2.checkNotNull(cacheKey);
            // The resource is held strongly only when the wrapper is cacheable and the cache was
            // built to retain resources; otherwise it is null.
            this.resource = (!resourceWrapper.isCacheable() || !z) ? null : (Resource) Preconditions2.checkNotNull(resourceWrapper.getResource());
            this.retainResource = resourceWrapper.isCacheable();
        }

        public void clearEntry() {
            // clear() drops the referent, and the collector no longer enqueues a cleared
            // reference, so the drain thread does not see replaced or removed entries.
            this.resource = null;
            clear();
        }
    }

    public WeakResourceCache(boolean z) {
        this(z, Executors.newSingleThreadExecutor(new PriorityThreadFactory()));
    }

    public WeakResourceCache(boolean z, Executor executor) {
        this.retainResources = z;
        this.executor = executor;
        // The drain task starts as soon as the cache is built and occupies the executor's thread
        // until shutdown is set.
        executor.execute(new Runnable() {
            @Override // java.lang.Runnable
            public void run() {
                WeakResourceCache.this.processQueue();
            }
        });
    }

    public synchronized void put(CacheKey cacheKey, ResourceWrapper resourceWrapper) {
        ResourceEntry put = this.entries.put(cacheKey, new ResourceEntry(cacheKey, resourceWrapper, this.queue, this.retainResources));
        if (put != null) {
            put.clearEntry();
        }
    }

    public void processQueue() {
        while (!this.shutdown) {
            try {
                // remove() blocks until the collector enqueues a wrapper whose entry was not
                // cleared first.
                removeEntry((ResourceEntry) this.queue.remove());
            } catch (InterruptedException unused) {
                Thread.currentThread().interrupt();
            }
        }
    }

    public void removeEntry(ResourceEntry resourceEntry) {
        Resource resource;
        synchronized (this) {
            this.entries.remove(resourceEntry.key);
            if (!resourceEntry.retainResource) {
                return;
            }
            resource = resourceEntry.resource;
            // Non-retaining entries, and entries without a held resource, end here after their map
            // entry is removed.
            if (resource == null) {
                return;
            }
        }
        // The listener is notified outside the lock.
        ResourceWrapper resourceWrapper = new ResourceWrapper(resource, true, false, resourceEntry.key, this.listener);
        // The listener must be set before any retained entry is released, because it is called
        // here without a null check.
        this.listener.onResourceReleased(resourceEntry.key, resourceWrapper);
    }

    public synchronized void remove(CacheKey cacheKey) {
        ResourceEntry remove = this.entries.remove(cacheKey);
        if (remove != null) {
            remove.clearEntry();
        }
    }

    public synchronized ResourceWrapper get(CacheKey cacheKey) {
        ResourceEntry resourceEntry = this.entries.get(cacheKey);
        if (resourceEntry == null) {
            return null;
        }
        ResourceWrapper resourceWrapper = resourceEntry.get();
        if (resourceWrapper == null) {
            // A wrapper that was already collected is purged at once; this path runs removeEntry,
            // including the listener call, while holding this cache's monitor.
            removeEntry(resourceEntry);
        }
        return resourceWrapper;
    }

    public void setListener(ResourceWrapper.ResourceListener resourceListener) {
        // Locks the listener first and then this cache, in that order.
        synchronized (resourceListener) {
            synchronized (this) {
                this.listener = resourceListener;
            }
        }
    }
}
