/*
 * Declares the account operations: fetching a session yields a Result-wrapped list of subscription
 * offers, registering yields a StateFlow of Result, a password-reset request yields a Result, and
 * signing in takes the calling Activity and a BillingPlan.
 */
package unnamed;

import android.app.Activity;

import java.util.List;

import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.StateFlow;

/**
 * Every operation except signOut takes a Continuation and returns Object.
 */
public interface AccountManager {
   Object fetchSession(String value, Continuation<? super kotlin.Result<? extends List<SubscriptionOffer>>> continuation);

   Object registerAccount(String value, Continuation<? super StateFlow<? extends Result>> continuation);

   Object requestPasswordReset(String value, Continuation<? super kotlin.Result<? extends Result>> continuation);

   void signOut();

   Object signIn(Activity activity, BillingPlan plan, Continuation<? super kotlin.Unit> continuation);
}
