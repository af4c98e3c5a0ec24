/*
 * Widget provider base that injects Hilt dependencies into Alsong2By1Widget the first time a
 * broadcast arrives, before the parent provider handles it.
 */
package unnamed;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.content.Intent;

import com.dorvira.alsong.widget.Alsong2By1Widget;

public abstract class Widget2By1Receiver extends AlsongWidgetProvider {

    public void injectOnce(Context context) {
        // Double-checked: the volatile flag skips the lock after the first injection, and the
        // recheck inside the lock keeps concurrent broadcasts from injecting twice.
        if (!injected) {
            synchronized (injectLock) {
                if (!injected) {
                    AppComponentBase component = (AppComponentBase) BroadcastReceiverComponentManager.generatedComponent(context);
                    component.injectAlsong2By1Widget(UnsafeCasts.<Alsong2By1Widget>unsafeCast(this));
                    // The flag is set only after injection returns, so an injection that throws is
                    // attempted again on the next broadcast.
                    injected = true;
                }
            }
        }
    }

    public volatile boolean injected = false;
    public final Object injectLock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection comes before super.onReceive so the parent's handling of this broadcast
        // already sees the injected fields.
        injectOnce(context);
        super.onReceive(context, intent);
    }
}
