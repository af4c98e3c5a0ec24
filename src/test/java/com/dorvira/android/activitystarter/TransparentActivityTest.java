/*
 * Drives ActivityResultDispatcher, which runs a request from a plain Application context inside a
 * TransparentActivity and routes its result by a long session code. startRequest launches
 * TransparentActivity with FLAG_ACTIVITY_NEW_TASK, which Android needs when starting from a
 * non-activity context. The starter callback receives that activity and may call
 * startActivityForResult on it. The result goes to the listener registered under the same code,
 * and the activity then finishes. A result that arrives before any listener is held until one
 * registers. Recreating the activity must not run the starter again. Each test uses its own code,
 * because the dispatcher's registrations are static.
 */
package com.dorvira.android.activitystarter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import java.util.ArrayList;
import java.util.List;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import unnamed.ActivityResultDispatcher;

/**
 * A request started from the application context runs in a TransparentActivity, whose result
 * reaches the listener registered under the same session code.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class TransparentActivityTest {

    @Test
    public void requestRunsInTheTransparentActivityAndItsResultReachesTheListener() {
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> starters = new ArrayList<>();
        List<int[]> results = new ArrayList<>();
        // The listener flattens each result into requestCode, resultCode and the "n" extra, with 0
        // when absent.
        ActivityResultDispatcher.registerResultListener(7L, (requestCode, resultCode, data) ->
                results.add(new int[] {requestCode, resultCode, data.getIntExtra("n", 0)}));

        ActivityResultDispatcher.startRequest(7L, app, activity -> {
            starters.add(activity);
            activity.startActivityForResult(new Intent("some.SCREEN"), 1000);
        });
        // Robolectric only records the start, so the test builds the activity itself from this
        // intent below.
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(TransparentActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);

        ActivityController<TransparentActivity> c = Robolectric.buildActivity(TransparentActivity.class, started).setup();
        TransparentActivity starter = c.get();
        // The starter callback must have received this exact activity instance.
        assertSame(starter, starters.get(0));
        Intent forResult = Shadows.shadowOf(starter).getNextStartedActivityForResult().intent;
        assertEquals("some.SCREEN", forResult.getAction());

        // Feeds a result back to request 1000, so the listener should see 1000, RESULT_OK and 5.
        Shadows.shadowOf(starter).receiveResult(forResult, Activity.RESULT_OK, new Intent().putExtra("n", 5));
        assertEquals(1, results.size());
        assertEquals(1000, results.get(0)[0]);
        assertEquals(Activity.RESULT_OK, results.get(0)[1]);
        assertEquals(5, results.get(0)[2]);
        // Delivering the result also finishes the transparent activity.
        assertTrue(starter.isFinishing());
        ActivityResultDispatcher.unregisterResultListener(7L);
    }

    @Test
    public void aResultWithoutListenerIsKeptUntilOneRegisters() {
        // No listener is registered under 8 yet; the null data is fine because this listener only
        // records the request code.
        ActivityResultDispatcher.dispatchResult(8L, 1001, Activity.RESULT_CANCELED, null);
        List<Integer> got = new ArrayList<>();
        ActivityResultDispatcher.registerResultListener(8L, (requestCode, resultCode, data) -> got.add(requestCode));
        // Registering delivers the held result at once.
        assertEquals(List.of(1001), got);
        ActivityResultDispatcher.unregisterResultListener(8L);
    }

    @Test
    public void aRecreatedTransparentActivityDoesNotStartTheRequestAgain() {
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> starters = new ArrayList<>();
        // This starter only records the activity and starts nothing, so only the recreate
        // behaviour is tested.
        ActivityResultDispatcher.startRequest(9L, app, starters::add);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<TransparentActivity> c = Robolectric.buildActivity(TransparentActivity.class, started).setup();
        // recreate destroys the instance and builds a new one from saved state; the request must
        // not be handed out again.
        c.recreate();
        assertEquals(1, starters.size());
        assertNotNull(c.get());
        try {
            // The request was already handed out, so a second completeRequest must throw
            // IllegalStateException.
            ActivityResultDispatcher.completeRequest(9L, c.get());
            fail("a completed request is not handed out twice");
        } catch (IllegalStateException expected) {
        }
    }

    @Test
    public void aTransparentActivityRecreatedTwiceStillDoesNotStartTheRequestAgain() {
        Application app = RuntimeEnvironment.getApplication();
        List<Activity> starters = new ArrayList<>();
        ActivityResultDispatcher.startRequest(10L, app, starters::add);
        Intent started = Shadows.shadowOf(app).getNextStartedActivity();
        ActivityController<TransparentActivity> c = Robolectric.buildActivity(TransparentActivity.class, started).setup();
        c.recreate();
        // A second recreate also takes the saved state path, and the starter count must still be
        // 1.
        c.recreate();
        assertEquals(1, starters.size());
    }
}
