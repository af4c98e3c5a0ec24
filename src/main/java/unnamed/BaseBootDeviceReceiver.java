/*
 * Injects dependencies into a BootDeviceReceiver the first time it receives a broadcast, using the
 * Hilt component obtained from the receiving Context. A subclass that overrides onReceive has its
 * fields injected only if it calls this onReceive before using them.
 */
package unnamed;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dorvira.alsong.receiver.BootDeviceReceiver;

public abstract class BaseBootDeviceReceiver extends BroadcastReceiver {
    public volatile boolean injected = false;
    public final Object lock = new Object();

    public void injectIfNeeded(Context context) {
        if(!injected) {
            // Checked again under the lock with the volatile flag, so concurrent first broadcasts
            // inject only once.
            synchronized(this.lock) {
                if(injected) return;
                BootReceiverInjector injector = (BootReceiverInjector) BroadcastReceiverComponentManager.generatedComponent(context);
                injector.inject(UnsafeCasts.<BootDeviceReceiver>unsafeCast(this));
                injected = true;
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        this.injectIfNeeded(context);
    }
}
