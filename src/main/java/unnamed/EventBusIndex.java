package unnamed;

import org.greenrobot.eventbus.meta.SubscriberInfo;
import org.greenrobot.eventbus.meta.SubscriberInfoIndex;

/**
 * The app's EventBus subscriber index. It holds no pre-built entries, so EventBus finds each
 * subscriber's @Subscribe methods by reflection when the subscriber registers.
 */
public final class EventBusIndex implements SubscriberInfoIndex {
    @Override
    public SubscriberInfo getSubscriberInfo(Class<?> subscriberClass) {
        return null;
    }
}
