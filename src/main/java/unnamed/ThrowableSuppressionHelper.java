/*
 * Adds a suppressed exception to a Throwable through reflection, using Method handles found once
 * when SuppressionReflection is initialized; if no matching addSuppressed exists the call does
 * nothing. Failures from the reflective call are rethrown unchecked.
 */
package unnamed;

import java.lang.reflect.Method;

public abstract class ThrowableSuppressionHelper {
    /**
     * Returns a new DefaultRandom on every call; subclasses may override it.
     */
    public RandomBase createStrategy() {
        return new DefaultRandom();
    }

    public void addSuppressed(Throwable cause, Throwable exception) {
        try {
            Intrinsics.checkNotNullParameter(cause, "cause");
            Intrinsics.checkNotNullParameter(exception, "exception");
            Method m = SuppressionReflection.addSuppressedMethod;
            if(m != null) {
                // Errors raised inside addSuppressed arrive wrapped in InvocationTargetException,
                // and that wrapper is what gets rethrown; for example, suppressing a throwable
                // into itself yields the wrapper around an IllegalArgumentException.
                m.invoke(cause, exception);
            }
        } catch (Throwable thrown) {
            throw rethrow(thrown);
        }
    }

    // Rethrows any throwable, checked or not, without declaring it
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // T is inferred at the call site and the cast is unchecked after erasure, so the original
        // throwable propagates as is; the RuntimeException return type lets callers write throw.
        throw (T) thrown;
    }

    public static final class SuppressionReflection {
        public static final Method addSuppressedMethod;
        public static final Method getSuppressedMethod;
        public static final SuppressionReflection INSTANCE;

        static {
            INSTANCE = new SuppressionReflection();
            Method[] methods = Throwable.class.getMethods();
            Method addSuppressed = null;
            Intrinsics.checkNotNull(methods);
            int len = methods.length;
            int i = 0;
            while(true) {
                // Reaching the end without a match leaves addSuppressed null, which the outer
                // addSuppressed treats as unsupported.
                if(i >= len) {
                    addSuppressed = null;
                    break;
                }
                Method m = methods[i];
                if(Intrinsics.areEqual(m.getName(), "addSuppressed")) {
                    Class[] params = m.getParameterTypes();
                    Intrinsics.checkNotNullExpressionValue(params, "getParameterTypes(...)");
                    if(Intrinsics.areEqual(ArrayHelpers.singleOrNull(params), Throwable.class)) {
                        addSuppressed = m;
                        break;
                    }
                }
                ++i;
            }
            addSuppressedMethod = addSuppressed;

            Method[] methods2 = methods;
            int len2 = methods.length;
            Method getSuppressed = null;
            for(int i2 = 0; true; ++i2) {
                if(i2 >= len2) {
                    break;
                }
                Method m2 = methods2[i2];
                // Matched by name alone, unlike the addSuppressed search, which also requires a
                // single Throwable parameter.
                if(Intrinsics.areEqual(m2.getName(), "getSuppressed")) {
                    getSuppressed = m2;
                    break;
                }
            }
            getSuppressedMethod = getSuppressed;
        }
    }
}
