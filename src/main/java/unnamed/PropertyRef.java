/*
 * Property reference whose get calls its getter with no arguments; the first constructor uses
 * CallableRef.NO_RECEIVER.
 */
package unnamed;

public class PropertyRef extends BasePropertyRef {
    public PropertyRef(Class cls, String str, String str2, int i) {
        super(CallableRef.NO_RECEIVER, cls, str, str2, i);
    }
    public PropertyRef(Object obj, Class cls, String str, String str2, int i) {
        super(obj, cls, str, str2, i);
    }
    @Override
    public Object get() {
        return getGetter().call();
    }
}
