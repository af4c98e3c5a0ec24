/*
 * Gives a home-screen lyrics widget its dependencies before it handles broadcasts: onReceive calls
 * inject, which has the application's broadcast-receiver component inject this instance, then
 * passes the broadcast on to AlsongWidgetProvider.
 */
package unnamed;

import dagger.hilt.android.internal.managers.BroadcastReceiverComponentManager;
import dagger.hilt.internal.UnsafeCasts;

import android.content.Context;
import android.content.Intent;

import com.dorvira.alsong.widget.Alsong4By2Widget3LineLyrics;

public abstract class Widget4By2Receiver extends AlsongWidgetProvider {
    public volatile boolean injected = false;
    public final Object lock = new Object();

    // injects the widget's dependencies once, on the first broadcast
    public void inject(Context context) {
        if (!injected) {
            synchronized (lock) {
                // Second check under the lock, so two racing broadcasts that both read false still
                // inject only once.
                if (!injected) {
                    ((AppComponentBase) BroadcastReceiverComponentManager.generatedComponent(context))
                            .injectAlsong4By2Widget3LineLyrics(UnsafeCasts.<Alsong4By2Widget3LineLyrics>unsafeCast(this));
                    injected = true;
                }
            }
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injection runs first so the provider's broadcast handling already sees its injected
        // members.
        inject(context);
        super.onReceive(context, intent);
    }
}
