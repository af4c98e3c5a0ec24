/*
 * Resumes a suspended caller, either directly or through a token-taking attempt that reports
 * success.
 */
package unnamed;

public interface ContinuationCallback {
   CoroutineContext getContext();

   boolean tryResumeWith(Object value, Object token);

   void resumeWith(Object value);
}
