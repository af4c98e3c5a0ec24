/*
 * Base for main-thread dispatchers that can name itself after the global main dispatcher or its
 * immediate variant.
 */
package unnamed;

public abstract class MainDispatcherBase extends CoroutineContext2 {
    public abstract MainDispatcherBase getImmediate();

    @Override // unnamed.CoroutineContext2
    public CoroutineContext2 limitedParallelism(int i, String str) {
        ParallelismSupport.checkParallelism(i);
        return ParallelismSupport.withName(this, str);
    }

    public final String describeName() {
        MainDispatcherBase main;
        MainDispatcherBase mainDispatcher = DispatcherHolder.getMainDispatcher();
        if (this == mainDispatcher) {
            return "Dispatchers.Main";
        }
        try {
            main = mainDispatcher.getImmediate();
        } catch (UnsupportedOperationException unused) {
            main = null;
        }
        if (this == main) {
            return "Dispatchers.Main.immediate";
        }
        return null;
    }
}
