/*
 * Declares one method that injects into a ShareActivity instance.
 */
package unnamed;

import com.dorvira.alsong.ShareActivity;

public interface ShareActivityCallback {
    void injectShareActivity(ShareActivity activity);
}
