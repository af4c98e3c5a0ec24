/*
 * Static entry points for starting coroutines that only forward their arguments: async, launch and
 * withContext go to CommonCoroutineBuilders, and runBlocking goes to BlockingCoroutineBuilders.
 */
package unnamed;

import kotlin.jvm.functions.Function2;

public abstract class CoroutineBuilders {
    public static final Deferred async(CoroutineContextProvider scope, CoroutineContext context, CoroutineStart start, Function2 block) {
        return CommonCoroutineBuilders.async(scope, context, start, block);
    }

    /**
     * The mask and trailing argument pass through unchanged, so the delegate decides which
     * parameters fall back to defaults.
     */
    public static Deferred asyncWithDefaults(CoroutineContextProvider scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object ignored) {
        return CommonCoroutineBuilders.asyncWithDefaults(scope, context, start, block, mask, ignored);
    }

    public static final Job launch(CoroutineContextProvider scope, CoroutineContext context, CoroutineStart start, Function2 block) {
        return CommonCoroutineBuilders.launch(scope, context, start, block);
    }

    public static Job launchWithDefaults(CoroutineContextProvider scope, CoroutineContext context, CoroutineStart start, Function2 block, int mask, Object ignored) {
        return CommonCoroutineBuilders.launchWithDefaults(scope, context, start, block, mask, ignored);
    }

    /**
     * The delegate's result is returned unchanged; no context or block checks happen here.
     */
    public static final Object runBlockingCoroutine(CoroutineContext context, Function2 block) {
        return BlockingCoroutineBuilders.runBlockingCoroutine(context, block);
    }

    public static Object runBlockingWithDefaults(CoroutineContext context, Function2 block, int mask, Object ignored) {
        return BlockingCoroutineBuilders.runBlockingWithDefaults(context, block, mask, ignored);
    }

    /**
     * The caller's Continuation is handed on, so suspension and resumption are handled by the
     * delegate.
     */
    public static final Object withContextCoroutine(CoroutineContext context, Function2 block, Continuation continuation) {
        return CommonCoroutineBuilders.withContextCoroutine(context, block, continuation);
    }
}
