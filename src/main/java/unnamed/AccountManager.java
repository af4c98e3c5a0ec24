package unnamed;

import android.app.Activity;

/**
 * Every operation except signOut takes a Continuation2 and returns Object.
 */
public interface AccountManager {
   Object fetchSession(String value, Continuation2 continuation);

   Object registerAccount(String value, Continuation2 continuation);

   Object requestPasswordReset(String value, Continuation2 continuation);

   void signOut();

   Object signIn(Activity activity, BillingPlan plan, Continuation2 continuation);
}
