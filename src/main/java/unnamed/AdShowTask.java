/*
 * Holds one show event's ad data, source, type, status and JSON. When run, it marks the web view
 * as showing and then posts an AdShowPostTask to its handler, where onAdSuccess is called.
 */
package unnamed;

import com.mmc.man.data.AdData;

public class AdShowTask implements Runnable {
    public final AdData adData;
    public final AdWebView adWebView;
    public final Object source;
    public final String type;
    public final String status;
    public final String jsonData;

    public AdShowTask(AdWebView adWebView, AdData adData, Object source, String type, String status, String jsonData) {
        this.adWebView = adWebView;
        this.adData = adData;
        this.source = source;
        this.type = type;
        this.status = status;
        this.jsonData = jsonData;
    }

    @Override
    public void run() {
        // Sets the showing flag on the calling thread before the post, so it is already true when
        // the listener runs on the handler thread.
        AdWebView.setShowing(adWebView, true);
        
        boolean bToastOnAdEvent = AdWebView.getSettings(adWebView).toastOnAdEvent;

        AdWebView.getHandler(adWebView).post(new AdShowPostTask(this));
    }
}
