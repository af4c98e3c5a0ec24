/*
 * Callbacks for service connection and authentication; the failure and authentication callbacks
 * receive a string identifier.
 */
package unnamed;

import android.content.ComponentName;
import android.os.IBinder;

public interface IgniteServiceListener {
    void onIgniteServiceConnected(ComponentName name, IBinder binder);
    void onIgniteServiceConnectionFailed(String pidOrUuid);
    void onIgniteServiceAuthenticated(String pidOrUuid);
    void onIgniteServiceAuthenticationFailed(String pidOrUuid);
    void onOdtUnsupported();
}
