/*
 * Runs on the web view's handler thread and reports a click-type event to that view's listener
 * through onAdEvent. It passes the ad data's p() string, or an empty string when the task carries
 * no ad data.
 */
package unnamed;

public class AdClickPostTask implements Runnable {
    public final AdClickTask task;
    
    public AdClickPostTask(AdClickTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        if (task.adData != null)
            AdWebView.getAdListener(task.adWebView).onAdEvent(task.source, task.adData.p(), task.type, task.status, task.jsonData);
        else
            AdWebView.getAdListener(task.adWebView).onAdEvent(task.source, "", task.type, task.status, task.jsonData);
    }
}
