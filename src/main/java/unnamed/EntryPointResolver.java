/*
 * Null-checks both arguments, then resolves an object for the entry-point class through
 * EntryPointAccessors, using the component holder obtained from the context's application context.
 */
package unnamed;

import android.content.Context;

public final class EntryPointResolver {
    public static final EntryPointResolver INSTANCE;
    
    static {
        INSTANCE = new EntryPointResolver();
    }
    
    public static final Object resolveEntryPoint(final Context context, final Class clazz) {
        Intrinsics.i((Object)context, "context");
        Intrinsics.i((Object)clazz, "entryPoint");
        return EntryPointAccessors.a(ComponentHolder.fromContext(context.getApplicationContext()), clazz);
    }
}
