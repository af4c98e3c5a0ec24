/*
 * Thread factory that names each thread from a prefix and a counter held in the AtomicLong it
 * extends. For example, prefix "io" gives io-1, io-2 and so on; priority is set from the field on
 * every thread.
 */
package unnamed;

import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicLong;

public final class RxThreadFactory extends AtomicLong implements ThreadFactory {
    public final boolean daemon;
    public final String namePrefix;
    public final int priority;

    public static final class NamedThread extends Thread {
        public NamedThread(Runnable runnable, String str) {
            super(runnable, str);
        }
    }

    public RxThreadFactory(String str) {
        // Priority 5 equals Thread.NORM_PRIORITY.
        this(str, 5, false);
    }

    @Override
    public Thread newThread(Runnable runnable) {
        // incrementAndGet keeps names unique across threads and starts the numbering at 1.
        String str = this.namePrefix + '-' + incrementAndGet();
        Thread namedThread = this.daemon ? new NamedThread(runnable, str) : new Thread(runnable, str);
        namedThread.setPriority(this.priority);
        namedThread.setDaemon(true);
        return namedThread;
    }

    @Override
    public String toString() {
        // Shows only the prefix, not the counter or the priority.
        return "RxThreadFactory[" + this.namePrefix + "]";
    }

    public RxThreadFactory(String str, int i) {
        this(str, i, false);
    }

    public RxThreadFactory(String str, int i, boolean z) {
        this.namePrefix = str;
        this.priority = i;
        this.daemon = z;
    }
}
