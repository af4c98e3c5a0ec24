/*
 * Holds a connection, a component name and a binder so that onServiceConnected can run later on
 * whichever thread executes this Runnable; the fields are fixed at construction.
 */
package unnamed;

import android.content.ComponentName;
import android.os.IBinder;

public final class ServiceConnectedRunnable implements Runnable
{
    public final ServiceConnectionHandler connection;
    public final ComponentName name;
    public final IBinder binder;

    public ServiceConnectedRunnable(final ServiceConnectionHandler connection, final ComponentName name, final IBinder binder) {
        this.connection = connection;
        this.name = name;
        this.binder = binder;
    }

    @Override
    public final void run() {
        this.connection.onServiceConnected(this.name, this.binder);
    }
}
