/*
 * Coroutine-context key that can extend a base key: it keeps the root of the key chain and a cast
 * function, and matches either itself or that root.
 */
package unnamed;

import kotlin.jvm.functions.Function1;

public abstract class AbstractKey implements CoroutineContext.Key {
    public final Function1 safeCast;
    public final CoroutineContext.Key topmostKey;

    public AbstractKey(CoroutineContext.Key baseKey, Function1 safeCast) {
        Intrinsics.checkNotNullParameter(baseKey, "baseKey");
        Intrinsics.checkNotNullParameter(safeCast, "safeCast");
        this.safeCast = safeCast;
        boolean bl = baseKey instanceof AbstractKey;
        CoroutineContext.Key key = baseKey;
        // Taking the base's own topmostKey flattens chains, so key C built on B built on plain A
        // stores A, not B.
        if (bl) {
            key = ((AbstractKey)baseKey).topmostKey;
        }
        this.topmostKey = key;
    }

    public final boolean matchesKey(CoroutineContext.Key key) {
        Intrinsics.checkNotNullParameter(key, "key");
        return key == this || this.topmostKey == key;
    }

    public final CoroutineContext.Element tryCast(CoroutineContext.Element element) {
        Intrinsics.checkNotNullParameter(element, "element");
        return (CoroutineContext.Element)this.safeCast.invoke(element);
    }
}
