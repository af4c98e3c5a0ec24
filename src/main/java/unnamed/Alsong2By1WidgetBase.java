package unnamed;

import android.content.Context;
import android.content.Intent;

import com.dorvira.alsong.widget.Alsong2By1Widget;

public abstract class Alsong2By1WidgetBase extends AlsongWidgetProvider {

    /**
     * Double-checked locking. Because injected is volatile, the unlocked first check sees a
     * finished injection, and injection runs at most once per instance.
     */
    public void injectOnce(Context context) {
        if (!injected) {
            synchronized (injectLock) {
                if (!injected) {
                    WidgetComponent component = (WidgetComponent) ComponentFinder.find(context);
                    component.inject((Alsong2By1Widget) ActivityUnwrapper.unwrap(this));
                    injected = true;
                }
            }
        }
    }

    public volatile boolean injected = false;
    public final Object injectLock = new Object();

    @Override
    public void onReceive(Context context, Intent intent) {
        // Injects first so that dependencies are set before the superclass handles the broadcast.
        injectOnce(context);
        super.onReceive(context, intent);
    }
}
