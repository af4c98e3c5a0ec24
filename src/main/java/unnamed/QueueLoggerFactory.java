/*
 * SLF4J logger factory that caches one QueuedLogger per name, with all loggers sharing a single
 * event queue. Each logger receives the value queueEnabled had when it was created, so enableQueue
 * affects only loggers created after it. reset drops every cached logger and pending event.
 */
package unnamed;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;

import org.slf4j.ILoggerFactory;

public class QueueLoggerFactory implements ILoggerFactory {
    public final LinkedBlockingQueue eventQueue;
    public final Map loggers;
    public boolean queueEnabled = false;

    public QueueLoggerFactory() {
        this.loggers = new HashMap();
        this.eventQueue = new LinkedBlockingQueue();
    }

    @Override
    public synchronized NamedItem getLogger(String str) {
        QueuedLogger logger;
        logger = (QueuedLogger) this.loggers.get(str);
        // A repeated name returns the cached logger; the synchronized method keeps two threads
        // from creating two loggers for the same name.
        if (logger == null)  {
            logger = new QueuedLogger(str, this.eventQueue, this.queueEnabled);
            this.loggers.put(str, logger);
        }
        return logger;
    }

    public synchronized void reset() {
        this.loggers.clear();
        this.eventQueue.clear();
    }

    public LinkedBlockingQueue getEventQueue() {
        return this.eventQueue;
    }

    public synchronized List getLoggers() {
        // Returns a copy, so loggers created later do not show up in the returned list.
        return new ArrayList(this.loggers.values());
    }

    public void enableQueue() {
        this.queueEnabled = true;
    }
}
