/*
 * Mutable builder of settings for an EventHub. Its setters return this for chaining, and its
 * getters fall back to defaults when a field is unset. build passes the whole builder to the
 * EventHub constructor. setAsDefault builds a process-wide default and stores it at most once,
 * under the EventHub class lock.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ConfigBuilder {
    /**
     * One cached thread pool, created at class load and shared by every builder that keeps the
     * default executor.
     */
    public static final ExecutorService defaultExecutor = Executors.newCachedThreadPool();
    public boolean cancelEnabled;
    public boolean decodeEnabled;
    public Engine engine;
    public ComponentFactory factory;
    public ExecutorService executor = defaultExecutor;
    public boolean networkEnabled = true;
    public boolean memoryCacheEnabled = true;
    public boolean diskCacheEnabled = true;
    public boolean resizeEnabled = true;
    public boolean transformEnabled = true;
    public boolean loggingEnabled;
    /**
     * Stays null until the first addListener call, so a builder with no listeners carries null
     * rather than an empty list.
     */
    public List listeners = null;

    public ConfigBuilder setResizeEnabled(boolean z) {
        this.resizeEnabled = z;
        return this;
    }

    public ConfigBuilder setLoggingEnabled(boolean z) {
        this.loggingEnabled = z;
        return this;
    }

    public ConfigBuilder addListener(Listener listener) {
        if (this.listeners == null) {
            this.listeners = new ArrayList();
        }
        this.listeners.add(listener);
        return this;
    }

    /**
     * An unset engine falls back to Engine.Companion.getDefault on each call, without storing the
     * result.
     */
    public Engine getEngine() {
        Engine engine = this.engine;
        return engine != null ? engine : Engine.Companion.getDefault();
    }

    /**
     * Uses the platform factory when PlatformSupport is available and returns null otherwise, so
     * callers must handle null.
     */
    public ComponentFactory getFactory() {
        ComponentFactory componentFactory = this.factory;
        if (componentFactory != null) {
            return componentFactory;
        }
        if (true == PlatformSupport.isAvailable()) {
            return PlatformSupport.get().factory;
        }
        return null;
    }

    public EventHub setAsDefault() {
        EventHub build;
        // The check and the store happen under one lock, so two threads cannot both install a
        // default. Any later call throws, even after the default has been used.
        synchronized (EventHub.class) {
            if (EventHub.defaultInstance != null) {
                throw new EventHubException("Default instance already exists. It may be only set once before it's used the first time to ensure consistent behavior.");
            }
            EventHub.defaultInstance = build();
            build = EventHub.defaultInstance;
        }
        return build;
    }

    public EventHub build() {
        return new EventHub(this);
    }
}
