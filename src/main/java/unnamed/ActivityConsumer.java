/*
 * Single-method callback that takes an Activity, so a lambda can implement it.
 */
package unnamed;

import android.app.Activity;

public interface ActivityConsumer {
    void accept(Activity activity);
}
