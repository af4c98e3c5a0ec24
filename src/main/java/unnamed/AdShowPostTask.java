/*
 * Runs on the web view's handler thread and reports a shown ad to that view's listener through
 * onAdSuccess. It passes the ad data's p() string, or an empty string when the task carries no ad
 * data.
 */
package unnamed;

public class AdShowPostTask implements Runnable {
    public final AdShowTask task;

    public AdShowPostTask(AdShowTask task) {
        this.task = task;
    }

    @Override
    public void run() {
        if (task.adData != null)
            AdWebView.getAdListener(task.adWebView).onAdSuccess(task.source, task.adData.p(), task.type, task.status, task.jsonData);
        else
            AdWebView.getAdListener(task.adWebView).onAdSuccess(task.source, "", task.type, task.status, task.jsonData);
    }
}
