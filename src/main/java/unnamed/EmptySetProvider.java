/*
 * Supplies the shared immutable empty set each time a value is requested.
 */
package unnamed;

import com.google.firebase.inject.Provider;

import java.util.Collections;

public final class EmptySetProvider implements Provider {
    @Override
    public final Object get() {
        return Collections.EMPTY_SET;
    }
}
