/*
 * Recycles resources either at once on the calling thread or later on the main thread through a
 * handler whose callback recycles messages with what 1.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public class MainThreadDispatcher {
    public final Handler handler;
    public boolean running;

    public MainThreadDispatcher() {
        this.handler = new Handler(Looper.getMainLooper(), new MessageCallback());
    }

    public static final class MessageCallback implements Handler.Callback {
        @Override
        public boolean handleMessage(Message message) {
            if (message.what == 1) {
                ((Resource) message.obj).recycle();
                return true;
            }
            return false;
        }
    }

    public synchronized void dispatch(
            Resource resource,
            boolean sync
    ) {
        // Inline recycling happens only when not nested and sync is false; running marks a recycle
        // in progress, so a dispatch re-entered from inside recycle on the same thread is posted
        // instead.
        if (!running && !sync) {
            running = true;
            resource.recycle();
            running = false;
        } else {
            Message message = this.handler.obtainMessage(1, resource);
            message.sendToTarget();
        }
    }
}
