/*
 * Holds one load event's ad data, source, type, status and JSON. When run, it posts an
 * AdLoadPostTask to the web view's handler, so the listener is called on that handler's thread
 * instead of the thread that ran this task.
 */
package unnamed;

import com.mmc.man.data.AdData;

public class AdLoadTask implements Runnable {
    public final AdData adData;
    public final AdWebView adWebView;
    public final Object source;
    public final String type;
    public final String status;
    public final String jsonData;
    
    public AdLoadTask(AdWebView adWebView, AdData adData, Object source, String type, String status, String jsonData) {
        this.adWebView = adWebView;
        this.adData = adData;
        this.source = source;
        this.type = type;
        this.status = status;
        this.jsonData = jsonData;
    }

    @Override
    public void run() {
        // Passes itself to the posted runnable, which reads these final fields later, on the
        // handler thread.
        AdWebView.getHandler(adWebView).post(new AdLoadPostTask(this));
    }
}
