/*
 * Runs on the web view's handler thread and reports a load-type event to that view's listener
 * through onAdEvent. It passes the ad data's p() string, or an empty string when the task carries
 * no ad data.
 */
package unnamed;

public class AdLoadPostTask implements Runnable {
    public final AdLoadTask task;
    
    public AdLoadPostTask(AdLoadTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.adData != null)
            AdWebView.getAdListener(task.adWebView).onAdEvent(task.source, task.adData.p(), task.type, task.status, task.jsonData);
        else {
            AdWebView.getAdListener(task.adWebView).onAdEvent(task.source, "", task.type, task.status, task.jsonData);
        }
    }
}
