/*
 * Creates the coroutine Main dispatcher from a factory and turns any failure into a thrown error.
 * isMissingDispatcher tests whether the immediate dispatcher is an lj3.
 */
package unnamed;

import java.util.List;

import kotlinx.coroutines.internal.MainDispatcherFactory;

public abstract class MainDispatchers {
    public static final boolean isMissingDispatcher(MainDispatcherBase mainDispatcherBase) {
        return mainDispatcherBase.getImmediate() instanceof lj3;
    }

    public static final MainDispatcherBase createDispatcherOrMissing(MainDispatcherFactory mainDispatcherFactory, List list) {
        try {
            return mainDispatcherFactory.createDispatcher(list);
        } catch (Throwable th) {
            // On failure, the factory's hint is fetched and passed along with the cause.
            return missingDispatcherError(th, mainDispatcherFactory.hintOnError());
        }
    }

    public static lj3 missingDispatcherErrorWithDefaults(Throwable th, String str, int i, Object obj) {
        // Bit 1 of i drops the throwable and bit 2 drops the string. For example, i = 3 clears
        // both, so the IllegalStateException from throwMissingMainDispatcher is thrown.
        if ((i & 1) != 0) {
            th = null;
        }
        if ((i & 2) != 0) {
            str = null;
        }
        return missingDispatcherError(th, str);
    }

    public static final lj3 missingDispatcherError(Throwable th, String str) {
        // Never returns normally: a given cause is rethrown as it is, and otherwise
        // throwMissingMainDispatcher throws.
        try {
            if (th != null) {
                throw th;
            }
            throwMissingMainDispatcher();
            throw new mk2();
        } catch (Throwable thrown) {
            throw rethrowUnchecked(thrown);
        }
    }

    private static <T extends Throwable> RuntimeException rethrowUnchecked(Throwable th) throws T {
        // The cast to T is erased at runtime, so checked throwables escape without being declared
        // or wrapped.
        throw (T) th;
    }

    public static final Void throwMissingMainDispatcher() {
        throw new IllegalStateException("Module with the Main dispatcher is missing. Add dependency providing the Main dispatcher, e.g. 'kotlinx-coroutines-android' and ensure it has the same version as 'kotlinx-coroutines-core'");
    }
}
