/*
 * Holds three static values computed once at class load: a stack frame built by
 * ArtificialFrameFactory, and the canonical names of CoroutineImpl and of this class. unwrap
 * returns its argument as is.
 */
package unnamed;

public abstract class StackTraceRecoveryKt {
   public static final StackTraceElement artificialFrame = (new ArtificialFrameFactory()).create();
   public static final String baseContinuationImplClassName;
   public static final String stackTraceRecoveryClassName;

   public static final Throwable unwrap(Throwable exception) {
      return exception;
   }

   static {
      // Each name lookup is wrapped so that a thrown Throwable becomes a failure value.
      // exceptionOrNull then selects the fixed fallback name instead of the lookup result.
      Object result;
      try {
         Result2.Companion companion = Result2.Companion;
         result = Result2.success(CoroutineImpl.class.getCanonicalName());
      } catch (Throwable e) {
         Result2.Companion companion = Result2.Companion;
         result = Result2.success(ResultKt.createFailure(e));
      }

      baseContinuationImplClassName = (String)(Result2.exceptionOrNull(result) != null ? "kotlin.coroutines.jvm.internal.BaseContinuationImpl" : result);

      Object ownResult;
      try {
         ownResult = Result2.success(StackTraceRecoveryKt.class.getCanonicalName());
      } catch (Throwable e) {
         Result2.Companion companion = Result2.Companion;
         ownResult = Result2.success(ResultKt.createFailure(e));
      }

      stackTraceRecoveryClassName = (String)(Result2.exceptionOrNull(ownResult) != null ? "kotlinx.coroutines.internal.StackTraceRecoveryKt" : ownResult);
   }
}
