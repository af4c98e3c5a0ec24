/*
 * Chooses how connectivity changes are observed from whether ACCESS_NETWORK_STATE is granted. It
 * returns a broadcast-based observer when granted and a monitor that does nothing otherwise.
 */
package unnamed;

import android.content.Context;
import android.util.Log;

import androidx.core.content.ContextCompat;

public class ConnectivityMonitorFactory implements ConnectivityMonitorFactoryBase {
    @Override
    public ConnectivityMonitor create(Context context, ConnectivityMonitor.ConnectivityListener listener) {
        // 0 is PackageManager.PERMISSION_GRANTED.
        boolean hasPermission = ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_NETWORK_STATE") == 0;
        // 3 is Log.DEBUG, so the message is written only when this tag has debug logging enabled.
        if (Log.isLoggable("ConnectivityMonitor", 3)) {
            Log.d("ConnectivityMonitor", hasPermission ? "ACCESS_NETWORK_STATE permission granted, registering connectivity monitor" : "ACCESS_NETWORK_STATE permission missing, cannot register connectivity monitor");
        }
        return hasPermission ? new BroadcastLifecycleObserver(context, listener) : new NoopConnectivityMonitor();
    }
}
