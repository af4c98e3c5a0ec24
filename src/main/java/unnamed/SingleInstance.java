/*
 * Keeps at most one created object per factory. getOrCreate builds it under a lock on the factory
 * the first time, and later calls return the cached object. onRelease hands the object to the
 * definition's onClose callback and then clears it, so the next getOrCreate builds a new one.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class SingleInstance extends BaseInstanceFactory {
    public Object instance;

    public SingleInstance(BeanDefinition beanDefinition) {
        super(checkBeanDefinition(beanDefinition));
    }

    private static BeanDefinition checkBeanDefinition(BeanDefinition beanDefinition) {
        Intrinsics.checkNotNullParameter(beanDefinition, "beanDefinition");
        return beanDefinition;
    }

    @Override
    public Object resolve(LogContext logContext) {
        Intrinsics.checkNotNullParameter(logContext, "context");
        // With nothing cached this defers to the base resolve to build a new object; otherwise it
        // returns the cached one.
        return this.instance == null ? super.resolve(logContext) : getInstance();
    }

    @Override
    public void onRelease(Scope scope) {
        Function1 onClose = getBeanDefinition().getCallbacks().getOnClose();
        if (onClose != null) {
            // onClose receives the current value, which is null if nothing was created.
            onClose.invoke(this.instance);
        }
        this.instance = null;
    }

    @Override
    public void release() {
        BaseInstanceFactory.release$default(this, (Scope) null, 1, (Object) null);
    }

    @Override
    public Object getOrCreate(LogContext logContext) {
        Intrinsics.checkNotNullParameter(logContext, "context");
        // Creates the instance once while holding the factory lock
        final class CreateInstanceAction extends Lambda implements Function0 {
            @Override
            public Object invoke() {
                invokeAndStore();
                return Unit.INSTANCE;
            }

            public final void invokeAndStore() {
                // Checking again inside the lock keeps two racing threads from both creating the
                // object.
                if (!SingleInstance.this.hasInstance(logContext)) {
                    SingleInstance.this.instance = SingleInstance.this.resolve(logContext);
                }
            }

            public CreateInstanceAction() {
                super(0);
            }
        }
        KoinPlatformTools koinPlatformTools = KoinPlatformTools.INSTANCE;
        koinPlatformTools.runSynchronized(this, new CreateInstanceAction());
        // Read after the lock is released; throws if creation left instance null.
        return getInstance();
    }

    public final Object getInstance() {
        Object obj = this.instance;
        if (obj != null) {
            return obj;
        }
        throw new IllegalStateException("Single instance created couldn't return value");
    }

    public boolean hasInstance(LogContext logContext) {
        return this.instance != null;
    }
}
