/*
 * Ties a listener's registration in ReceiverRegistry to lifecycle callbacks: it is registered on
 * start, unregistered on stop, and left alone on destroy.
 */
package unnamed;

import android.content.Context;

public final class BroadcastLifecycleObserver implements LifecycleMonitor {
    public final LifecycleMonitor.Listener receiver;
    public final Context appContext;

    public BroadcastLifecycleObserver(Context context, LifecycleMonitor.Listener receiver) {
        // Only the application context is kept, so a passed Activity is not retained by this
        // observer.
        this.appContext = context.getApplicationContext();
        this.receiver = receiver;
    }

    @Override
    public void onStart() {
        this.register();
    }

    @Override
    public void onStop() {
        this.unregister();
    }

    @Override
    public void onDestroy() {
    }

    public final void register() {
        ReceiverRegistry manager = ReceiverRegistry.get(this.appContext);
        manager.register(this.receiver);
    }

    public final void unregister() {
        ReceiverRegistry manager = ReceiverRegistry.get(this.appContext);
        manager.unregister(this.receiver);
    }
}
