/*
 * A Resource around one fixed value: getSize always returns 1, a() does nothing, and b() returns
 * the value's runtime class.
 */
package unnamed;

public abstract class ConstantResource implements Resource {
    public final Object value;

    public ConstantResource(Object value) {
        this.value = Preconditions2.d(value);
    }

    @Override
    public void a() {
    }

    @Override
    public Class b() {
        return this.value.getClass();
    }

    @Override
    public final Object get() {
        return this.value;
    }

    @Override
    public final int getSize() {
        return 1;
    }
}
