/*
 * Runs on the web view's handler thread and reports a close to that view's listener through
 * onAdClose. It passes the ad data's p() string, or an empty string when the task carries no ad
 * data.
 */
package unnamed;

public class AdClosePostTask implements Runnable {
    public final AdCloseTask task;
    
    public AdClosePostTask(AdCloseTask task) {
        this.task = task;
    }
    
    @Override
    public void run() {
        if (task.adData != null)
            AdWebView.getAdListener(task.adWebView).onAdClose(task.source, task.adData.p(), task.type, task.status, task.jsonData);
        else
            AdWebView.getAdListener(task.adWebView).onAdClose(task.source, "", task.type, task.status, task.jsonData);
    }
}
