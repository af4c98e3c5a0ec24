/*
 * Runs on the web view's handler thread and reports a failure to that view's listener through
 * onAdFail. It passes the ad data's p() string, or an empty string when the task carries no ad
 * data.
 */
package unnamed;

public class AdFailPostTask implements Runnable {
    public final AdFailTask task;
    
    public AdFailPostTask(AdFailTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        if (task.adData != null)
            AdWebView.getAdListener(task.adWebView).onAdFail(task.source, task.adData.p(), task.type, task.status, task.jsonData);
        else
            AdWebView.getAdListener(task.adWebView).onAdFail(task.source, "", task.type, task.status, task.jsonData);
    }
}
