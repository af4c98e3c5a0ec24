/*
 * Describes one subscriber method with its event type, thread mode, priority and sticky flag;
 * equality rests on a text key built on first use.
 */
package unnamed;

import java.lang.reflect.Method;

import org.greenrobot.eventbus.ThreadMode;

public class SubscriberMethod {
    public final Class<?> eventType;

    public final Method method;
    public String methodString;
    public final int priority;
    public final boolean sticky;
    public final ThreadMode threadMode;

    public SubscriberMethod(Method method2, Class<?> cls, ThreadMode threadMode2, int i, boolean z) {
        this.method = method2;
        this.threadMode = threadMode2;
        this.eventType = cls;
        this.priority = i;
        this.sticky = z;
    }

    /**
     * Builds the key once from the declaring class, '#', the method name, '(' and the event type
     * name, e.g. a.B#onEvent(a.Ev; synchronized so concurrent callers share one build.
     */
    public final synchronized void initMethodString() {
        if (this.methodString == null) {
            StringBuilder sb = new StringBuilder(64);
            sb.append(this.method.getDeclaringClass().getName());
            sb.append('#');
            sb.append(this.method.getName());
            sb.append('(');
            sb.append(this.eventType.getName());
            this.methodString = sb.toString();
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (!(obj instanceof SubscriberMethod)) {
            return false;
        }
        // Both sides build their key first, so two objects naming the same class, method and event
        // type are equal.
        initMethodString();
        SubscriberMethod other = (SubscriberMethod) obj;
        other.initMethodString();
        return this.methodString.equals(other.methodString);
    }

    @Override
    public int hashCode() {
        // Uses the Method's hash, which matches for any two objects whose keys are equal.
        return this.method.hashCode();
    }
}
