/*
 * Base for an EventBus subscriber index entry. It holds the subscriber class and an optional
 * chained index class, and builds SubscriberMethod records by reflective lookup.
 */
package unnamed;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

public abstract class SubscriberInfoBase implements SubscriberInfoProvider {
    public final boolean checkSuperclass;
    public final Class<?> indexClass;
    public final Class<?> subscriberClass;

    public SubscriberInfoBase(Class<?> subscriberClass, Class<?> indexClass, boolean checkSuperclass) {
        this.subscriberClass = subscriberClass;
        this.indexClass = indexClass;
        this.checkSuperclass = checkSuperclass;
    }

    @Override
    public Class<?> getSubscriberClass() {
        return this.subscriberClass;
    }

    @Override
    public SubscriberInfoProvider newSubscriberIndex() {
        // No index class means no chained index; otherwise each call creates a new instance
        // through the class's no-argument constructor.
        if (this.indexClass == null) {
            return null;
        }
        try {
            return (SubscriberInfoProvider) this.indexClass.newInstance();
        } catch (InstantiationException e) {
            throw new RuntimeException(e);
        } catch (IllegalAccessException e2) {
            throw new RuntimeException(e2);
        }
    }

    public SubscriberMethod createSubscriberMethod(String methodName, Class<?> eventType, ThreadMode threadMode, int priority, boolean sticky) {
        try {
            // getDeclaredMethod searches only the subscriber class itself, not its superclasses,
            // for a method taking exactly one eventType parameter; a miss becomes a
            // SubscriberLookupException.
            Method method = this.subscriberClass.getDeclaredMethod(methodName, eventType);
            return new SubscriberMethod(method, eventType, threadMode, priority, sticky);
        } catch (NoSuchMethodException e) {
            throw new SubscriberLookupException("Could not find subscriber method in " + this.subscriberClass + ". Maybe a missing ProGuard rule?", e);
        }
    }
}
