/*
 * Base for property references that take two receivers. It is built with no bound receiver and
 * forwards getDelegate and getGetter to the reflected property obtained from getReflected.
 */
package unnamed;

import kotlin.reflect.KCallable;
import kotlin.reflect.KProperty2;

public abstract class PropertyReference2Base extends PropertyReferenceBase implements KProperty2
{
    public PropertyReference2Base(final Class clazz, final String name, final String signature, final int flags) {
        super(CallableReferenceBase.NO_RECEIVER, clazz, name, signature, flags);
    }
    
    @Override
    public KCallable computeReflected() {
        return ReflectionFactory.j(this);
    }
    
    @Override
    public Object getDelegate(final Object o, final Object o2) {
        return ((KProperty2)this.getReflected()).getDelegate(o, o2);
    }
    
    @Override
    public KProperty2.Getter getGetter() {
        return ((KProperty2)this.getReflected()).getGetter();
    }
    
    @Override
    public Object invoke(final Object o, final Object o2) {
        // Lets the reference be called as a two-argument function; the result is whatever get
        // returns.
        return this.get(o, o2);
    }
}
